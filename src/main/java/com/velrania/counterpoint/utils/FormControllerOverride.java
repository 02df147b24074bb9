/*
 * FormController variant whose recreateViews does nothing when given a null container instead of
 * passing null to the base implementation.
 */
package com.velrania.counterpoint.utils;

import android.content.Context;
import android.view.ViewGroup;

import com.github.dkharrat.nexusdialog.FormController;
import com.github.dkharrat.nexusdialog.FormModel;

public class FormControllerOverride extends FormController
{
    public FormControllerOverride(Context context, FormModel formModel)
    {
        super(context, formModel);
    }

    @Override
    public void recreateViews(ViewGroup formContainer)
    {
        if(formContainer == null) return;
        super.recreateViews(formContainer);
    }

}
