// A small stand-in for the NexusDialog form library, written for this project.
package com.github.dkharrat.nexusdialog.controllers;

import android.content.Context;

import com.github.dkharrat.nexusdialog.FormElementController;
import com.github.dkharrat.nexusdialog.FormModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled group of form elements. Its own view, which the subclass builds, is the header shown
 * above the elements; the elements share the section's model.
 */
public abstract class FormSectionController extends FormElementController {

    private final String title;
    private final List<FormElementController> elements = new ArrayList<>();

    /**
     * The subclass's header shows no message, so it is not kept.
     */
    public FormSectionController(Context context, String title, String message) {
        this(context, title);
    }

    public FormSectionController(Context context, String title) {
        super(context, title);
        this.title = title;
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
    public void refresh() {
    }
}
