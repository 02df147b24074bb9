// A small stand-in for the NexusDialog form library, written for this project.
package com.github.dkharrat.nexusdialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.github.dkharrat.nexusdialog.controllers.FormSectionController;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds a form's sections and its model, and lays them out. Every element whose view exists is
 * refreshed when the model reports a change to its value.
 */
public class FormController {

    private final FormModel model;
    private final List<FormSectionController> sections = new ArrayList<>();

    public FormController(Context context, FormModel formModel) {
        this.model = formModel;
        model.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent event) {
                for (FormSectionController section : sections) {
                    for (FormElementController element : section.getElements()) {
                        if (element.isViewCreated() && element.getName() != null && element.getName().equals(event.getPropertyName())) {
                            element.refresh();
                        }
                    }
                }
            }
        });
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    public List<FormSectionController> getSections() {
        return sections;
    }

    public void addSection(FormSectionController section) {
        section.setModel(model);
        sections.add(section);
    }

    public FormModel getModel() {
        return model;
    }

    /**
     * Empties the container and adds each section's view followed by its elements' views.
     */
    public void recreateViews(ViewGroup formContainer) {
        formContainer.removeAllViews();
        for (FormSectionController section : sections) {
            addView(formContainer, section.getView());
            for (FormElementController element : section.getElements()) {
                addView(formContainer, element.getView());
            }
        }
    }

    private void addView(ViewGroup formContainer, View view) {
        // A view kept from an earlier layout is taken out of its old container first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        formContainer.addView(view);
    }
}
