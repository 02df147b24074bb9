/*
 * Builds a display-only form row. createView inflates a container layout and appends one text
 * view, styled from the alignment and size fields. refresh then writes the label text into that
 * view.
 */
package com.velrania.counterpoint.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.github.dkharrat.nexusdialog.FormElementController;
import com.velrania.counterpoint.R;

/**
 * Read-only form element that shows a text label, centered unless setTextAlignment is given
 * another alignment before createView. It takes no input, so setError ignores errors.
 */
public class LabelNexusDialogFormElementController extends FormElementController {

    protected AppCompatTextView labelTextView = null;
    protected CharSequence labelText;
    protected int textAlignment = View.TEXT_ALIGNMENT_CENTER;
    /**
     * Passed to TextView.setTextSize(float), which reads it as sp.
     */
    protected float textSize = 15;


    public LabelNexusDialogFormElementController(Context context, String name, CharSequence label) {
        super(context, name);
        this.labelText = label;
    }

    /**
     * Read only in createView, so a call made after the view is built leaves the shown text
     * unchanged.
     */
    public void setTextAlignment(int textAlignment) {
        this.textAlignment = textAlignment;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    @Override
    protected View createView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The container comes from the checkbox layout with no parent yet, and the label is added
        // to it as its last child.
        ViewGroup inflatedView = (ViewGroup) inflater.inflate(R.layout.form_checkbox_container, null);
        labelTextView = new AppCompatTextView(getContext());
        labelTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        labelTextView.setPadding(10, 0, 10, 0);
        labelTextView.setTextAlignment(textAlignment);
        labelTextView.setTextSize(textSize);

        inflatedView.addView(labelTextView);
        // refresh dereferences labelTextView, so it works only after createView has set that view;
        // before that it throws NullPointerException.
        refresh();

        return inflatedView;
    }

    @Override
    public void refresh() {
        labelTextView.setText(labelText);
    }

    @Override
    public void setError(String error) { }
}
