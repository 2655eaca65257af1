// Stand-in for Android-PickerView 4.x (not served here): year, month and day wheels inside a range.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class TimePickerView extends BasePickerView {
    private final Calendar start, end;
    /**
     * Only year, month and day wheels exist here, while the library can also show hour, minute and
     * second wheels.
     */
    private final NumberPicker year, month, day;

    public TimePickerView(PickerOptions o) {
        super(o);
        start = o.startDate != null ? o.startDate : new GregorianCalendar(1900, 0, 1);
        end = o.endDate != null ? o.endDate : new GregorianCalendar(2100, 11, 31);
        Calendar date = o.date != null ? o.date : Calendar.getInstance();
        year = wheel(o.cyclic1);
        month = wheel(o.cyclic1);
        day = wheel(o.cyclic1);
        year.setMinValue(start.get(Calendar.YEAR));
        year.setMaxValue(end.get(Calendar.YEAR));
        year.setValue(date.get(Calendar.YEAR));
        limit();
        month.setValue(date.get(Calendar.MONTH) + 1);
        limit();
        day.setValue(date.get(Calendar.DAY_OF_MONTH));
        NumberPicker.OnValueChangeListener update = (p, old, now) -> limit();
        year.setOnValueChangedListener(update);
        month.setOnValueChangedListener(update);
    }

    /** months of the chosen year and days of the chosen month that lie in the range */
    private void limit() {
        int y = year.getValue();
        boolean first = y == start.get(Calendar.YEAR), last = y == end.get(Calendar.YEAR);
        month.setMinValue(first ? start.get(Calendar.MONTH) + 1 : 1);
        month.setMaxValue(last ? end.get(Calendar.MONTH) + 1 : 12);
        int m = month.getValue();
        first &= m == start.get(Calendar.MONTH) + 1;
        last &= m == end.get(Calendar.MONTH) + 1;
        day.setMinValue(first ? start.get(Calendar.DAY_OF_MONTH) : 1);
        day.setMaxValue(last ? end.get(Calendar.DAY_OF_MONTH) : new GregorianCalendar(y, m - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void onSubmit(View v) {
        Calendar chosen = Calendar.getInstance();
        // Clearing first leaves the submitted Date at midnight local time on the chosen day.
        chosen.clear();
        chosen.set(year.getValue(), month.getValue() - 1, day.getValue());
        if (options.timeSelectListener != null) options.timeSelectListener.onTimeSelect(chosen.getTime(), v);
    }
}
