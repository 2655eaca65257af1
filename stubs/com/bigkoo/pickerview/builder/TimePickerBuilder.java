// Stand-in for Android-PickerView 4.x (not served here).
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

/**
 * Gathers every setting into one PickerOptions, which build passes to a new TimePickerView; each
 * setter returns this so calls chain.
 */
public class TimePickerBuilder {
    private final PickerOptions o = new PickerOptions();

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        o.context = context;
        o.timeSelectListener = listener;
    }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) { o.startDate = startDate; o.endDate = endDate; return this; }
    public TimePickerBuilder setDate(Calendar date) { o.date = date; return this; }
    public TimePickerBuilder isCyclic(boolean cyclic) { o.cyclic1 = cyclic; return this; }
    public TimePickerBuilder setCancelColor(int color) { o.textColorCancel = color; return this; }
    public TimePickerBuilder setSubmitColor(int color) { o.textColorConfirm = color; return this; }
    /** the wheels keep the platform's text colour */
    public TimePickerBuilder setTextColorCenter(int color) { return this; }
    /** the dialog's window keeps the platform's dim */
    public TimePickerBuilder setOutSideColor(int color) { return this; }
    public TimePickerView build() {
        return new TimePickerView(o);
    }
}
