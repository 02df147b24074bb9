/*
 * Builds the header view for a nexusdialog form section: a titled header row when the section has
 * a title, otherwise a plain separator. Only createView is overridden, and each constructor passes
 * straight to FormSectionController.
 */
package com.velrania.counterpoint.activities;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.github.dkharrat.nexusdialog.controllers.FormSectionController;
import com.velrania.counterpoint.R;

class FormSectionControllerCustom extends FormSectionController {

    public FormSectionControllerCustom(Context context, String title, String message) {
        super(context, title, message);
    }

    public FormSectionControllerCustom(Context context, String title) {
        super(context, title);
    }

    public FormSectionControllerCustom(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        // Views are inflated with a null parent, so the XML root's layout parameters are not
        // applied here.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View section;
        if (!TextUtils.isEmpty(getTitle())) {
            section = inflater.inflate(R.layout.sample_form_section, null);
            // Click and long-click handling is cleared so the header row does not react to taps.
            section.setOnClickListener(null);
            section.setOnLongClickListener(null);
            section.setLongClickable(false);

            AppCompatTextView titleView = section.findViewById(R.id.section_textview);
            titleView.setText(getTitle());
        } else {
            // simple separator for section without titles
            section = inflater.inflate(R.layout.separator, null);
        }
        return section;
    }
}
