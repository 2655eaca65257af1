// Stand-in for Android-PickerView 4.x (not served here): what a builder sets for its picker.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnOptionsSelectChangeListener optionsSelectChangeListener;
    public OnTimeSelectListener timeSelectListener;
    public String textContentConfirm = "确定", textContentCancel = "取消", textContentTitle = "";
    public int textColorTitle = Color.BLACK, textColorConfirm = Color.BLUE, textColorCancel = Color.BLUE;
    public int textSizeSubmitCancel = 17, textSizeTitle = 18, textSizeContent = 18;
    public boolean cyclic1, cyclic2, cancelable = true, isRestoreItem;
    /**
     * There is no option3 here, unlike the library's PickerOptions, which also keeps an index for
     * a third wheel.
     */
    public int option1, option2;
    public Calendar date, startDate, endDate;
}
