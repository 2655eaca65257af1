// Replacement for Android-PickerView 4.x's TimePickerView: the platform's date picker dialog within the given range;
// confirming hands the chosen day to the listener.
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {
    private final DatePickerDialog dialog;
    private final TimePickerBuilder options;

    public TimePickerView(final TimePickerBuilder options) {
        this.options = options;
        Calendar c = options.date != null ? options.date : Calendar.getInstance();
        dialog = new DatePickerDialog(options.context, (view, year, month, day) -> {
            Calendar chosen = Calendar.getInstance();
            chosen.clear();
            chosen.set(year, month, day);
            options.listener.onTimeSelect(chosen.getTime(), view);
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        if (options.startDate != null) dialog.getDatePicker().setMinDate(options.startDate.getTimeInMillis());
        if (options.endDate != null) dialog.getDatePicker().setMaxDate(options.endDate.getTimeInMillis());
    }

    public void show() {
        dialog.show();
        if (options.submitColor != 0) dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(options.submitColor);
        if (options.cancelColor != 0) dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(options.cancelColor);
    }
}
