// A small stand-in for the NexusDialog form library, written for this project.
package com.github.dkharrat.nexusdialog.controllers;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.github.dkharrat.nexusdialog.FormElementController;
import com.github.dkharrat.nexusdialog.FormModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled group of form elements. Its own view is the header shown above the elements; the
 * elements share the section's model.
 */
public class FormSectionController extends FormElementController {

    private final String title;
    private final String message;
    private final List<FormElementController> elements = new ArrayList<>();

    public FormSectionController(Context context, String title, String message) {
        super(context, title);
        this.title = title;
        this.message = message;
    }

    public FormSectionController(Context context, String title) {
        this(context, title, null);
    }

    public FormSectionController(Context context) {
        this(context, null);
    }

    public String getTitle() {
        return title;
    }

    public void addElement(FormElementController element) {
        element.setModel(getModel());
        elements.add(element);
    }

    public List<FormElementController> getElements() {
        return elements;
    }

    public FormElementController getElement(int index) {
        return elements.get(index);
    }

    @Override
    public void setModel(FormModel model) {
        super.setModel(model);
        for (FormElementController element : elements) {
            element.setModel(model);
        }
    }

    @Override
    protected View createView() {
        TextView header = new TextView(getContext());
        header.setPadding(16, 24, 16, 8);
        header.setTypeface(Typeface.DEFAULT_BOLD);
        header.setText(message == null ? title : title + "\n" + message);
        return header;
    }

    @Override
    public void refresh() {
    }
}
