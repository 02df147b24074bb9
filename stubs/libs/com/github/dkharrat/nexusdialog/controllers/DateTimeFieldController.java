// A small stand-in for the NexusDialog form library, written for this project.
package com.github.dkharrat.nexusdialog.controllers;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * The shared part of the date and time fields: the model value is a java.util.Date, shown as text;
 * a tap opens the subclass's picker on that value (or now, when there is none).
 */
abstract class DateTimeFieldController extends LabeledFieldController {

    private TextView valueView;

    DateTimeFieldController(Context context, String name, String labelText) {
        super(context, name, labelText, false);
    }

    /**
     * Opens the picker; on a pick it changes the calendar's fields and calls setDate.
     */
    protected abstract void showPicker(Calendar calendar);

    protected abstract String format(Date date);

    protected void setDate(Calendar calendar) {
        getModel().setValue(getName(), calendar.getTime());
    }

    @Override
    protected View createFieldView() {
        valueView = new TextView(getContext());
        valueView.setPadding(0, 16, 0, 16);
        valueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                Date date = (Date) getModel().getValue(getName());
                if (date != null) {
                    calendar.setTime(date);
                }
                showPicker(calendar);
            }
        });
        refresh();
        return valueView;
    }

    @Override
    public void refresh() {
        Date date = (Date) getModel().getValue(getName());
        valueView.setText(date == null ? "" : format(date));
    }
}
