/*
 * Adds an empty full-width gap of the given height, in pixels, between form elements.
 */
package com.velrania.counterpoint.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.github.dkharrat.nexusdialog.FormElementController;
import com.velrania.counterpoint.R;

public class SpacerNexusDialogFormElementController extends FormElementController {
    protected View spacerView = null;
    protected int height = 20;

    public SpacerNexusDialogFormElementController(Context context, String name, int height) {
        super(context, name);

        this.height = height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    protected View createView() {
        ViewGroup container = (ViewGroup) ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.form_checkbox_container, null);
        spacerView = new View(getContext());
        // These params are replaced in refresh; setHeight takes effect only at the next refresh.
        spacerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        container.addView(spacerView);

        refresh();
        return container;
    }

    @Override
    public void refresh() {
        // Needs createView first, since spacerView is created there.
        spacerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    @Override
    public void setError(String s) {

    }

}
