// A small stand-in for the NexusDialog form library, written for this project.
package com.github.dkharrat.nexusdialog.controllers;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A date field whose model value is a java.util.Date; picking a day keeps the value's time of day.
 */
public class DatePickerController extends DateTimeFieldController {

    public DatePickerController(Context context, String name, String labelText) {
        super(context, name, labelText);
    }

    @Override
    protected void showPicker(final Calendar calendar) {
        new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(year, month, dayOfMonth);
                setDate(calendar);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    protected String format(Date date) {
        return DateFormat.getDateInstance().format(date);
    }
}
