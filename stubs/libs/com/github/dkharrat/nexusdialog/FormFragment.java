// A small stand-in for the NexusDialog form library, written for this project.
package com.github.dkharrat.nexusdialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A fragment that shows a form in a scrolling column. It builds its controller and model when
 * created; each time its view is built it lets the subclass fill the form (initForm) and lays the
 * sections out.
 */
public abstract class FormFragment extends Fragment {

    private FormController formController;
    private LinearLayout formContainer;

    public abstract void initForm(FormController formController);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        formController = new FormController(getContext(), new FormModel());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(getContext());
        formContainer = new LinearLayout(getContext());
        formContainer.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(formContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return scrollView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initForm(formController);
        formController.recreateViews(formContainer);
    }

    public FormController getFormController() {
        return formController;
    }

    public FormModel getModel() {
        return formController == null ? null : formController.getModel();
    }
}
