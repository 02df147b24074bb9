// A small stand-in for the NexusDialog form library, written for this project.
package com.github.dkharrat.nexusdialog.controllers;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A time field whose model value is a java.util.Date; picking a time keeps the value's day.
 */
public class TimePickerController extends DateTimeFieldController {

    public TimePickerController(Context context, String name, String labelText) {
        super(context, name, labelText);
    }

    @Override
    protected void showPicker(final Calendar calendar) {
        new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                setDate(calendar);
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), android.text.format.DateFormat.is24HourFormat(getContext())).show();
    }

    @Override
    protected String format(Date date) {
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(date);
    }
}
