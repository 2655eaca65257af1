// Stand-in for Android-PickerView 4.x (not served here): a bottom dialog, cancel, title and submit over wheels.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

public abstract class BasePickerView {
    protected final PickerOptions options;
    protected final LinearLayout wheels;
    private final TextView title;
    private final Dialog dialog;

    protected BasePickerView(PickerOptions o) {
        options = o;
        Context c = o.context;
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(c);
        TextView cancel = text(o.textContentCancel, o.textColorCancel, o.textSizeSubmitCancel);
        title = text(o.textContentTitle, o.textColorTitle, o.textSizeTitle);
        title.setSingleLine();
        TextView submit = text(o.textContentConfirm, o.textColorConfirm, o.textSizeSubmitCancel);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, -2, 1));
        bar.addView(submit);
        wheels = new LinearLayout(c);
        root.addView(bar);
        root.addView(wheels);
        // The picker shows as a Dialog in this stub, which is what ShadowDialog.getLatestDialog
        // finds. By default the library attaches its view to the activity's decor view instead.
        dialog = new Dialog(c);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(o.cancelable);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            onSubmit(v);
        });
    }

    private TextView text(String text, int color, int size) {
        TextView view = new TextView(options.context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(size);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * options.context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    /**
     * The wheels here are platform NumberPickers, not the library's WheelView.
     */
    protected NumberPicker wheel(boolean cyclic) {
        NumberPicker wheel = new NumberPicker(options.context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(cyclic);
        // Below API 29 the content text size is not applied, because NumberPicker.setTextSize only
        // exists from API 29 on. The library applies the size on every level.
        if (Build.VERSION.SDK_INT >= 29) wheel.setTextSize(options.textSizeContent * options.context.getResources().getDisplayMetrics().scaledDensity);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, -2, 1));
        return wheel;
    }

    /** shows labels on the wheel and selects the given index (kept in range) */
    protected static void fill(NumberPicker wheel, String[] labels, int index) {
        if (labels.length == 0) labels = new String[]{""};
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(Math.max(0, Math.min(index, labels.length - 1)));
    }

    public void setTitleText(String text) { title.setText(text); }

    public void show() { dialog.show(); }

    protected abstract void onSubmit(View v);
}
