// A small stand-in for the NexusDialog form library, written for this project.
package com.github.dkharrat.nexusdialog;

import android.content.Context;
import android.view.View;

/**
 * One element of a form: it has a name, under which its value lives in the form's model, and a
 * view that is built once, on the first getView.
 */
public abstract class FormElementController {

    private final Context context;
    private final String name;
    private FormModel model;
    private View view;

    protected FormElementController(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public Context getContext() {
        return context;
    }

    public String getName() {
        return name;
    }

    public FormModel getModel() {
        return model;
    }

    /**
     * Called by the form controller when the element's section joins it.
     */
    public void setModel(FormModel model) {
        this.model = model;
    }

    public View getView() {
        if (view == null) {
            view = createView();
        }
        return view;
    }

    /**
     * False while createView runs, so a value stored during it does not refresh a half-built view.
     */
    public boolean isViewCreated() {
        return view != null;
    }

    protected abstract View createView();

    /**
     * Shows the model's current value in the view.
     */
    public abstract void refresh();

    /**
     * Shows an error message on the element, or hides it when null. Elements without input ignore
     * it.
     */
    public void setError(String message) {
    }
}
