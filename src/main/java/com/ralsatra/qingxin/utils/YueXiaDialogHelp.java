/*
 * Builds the profile pickers and the confirmation dialogs. showPicker puts a NumberPicker over a
 * list of display strings inside a bottom-aligned AlertDialog, and each picker starts at a fixed
 * index. Most pickers hand back the chosen string, while the 星座 picker hands back its index.
 */
package com.ralsatra.qingxin.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.NumberPicker;

import com.ralsatra.qingxin.R;
import com.ralsatra.qingxin.YueXiaAppContext;
import com.ralsatra.qingxin.interf.YueXiaIBottomDialog;
import com.ralsatra.qingxin.interf.YueXiaINormalDialog;
import com.ralsatra.qingxin.proto.YueXiaApiProtoHelper;

/** 资料选择框与确认框。选择框的确定键把所选的值交给回调，由回调关闭；取消键自己关闭。 */
public class YueXiaDialogHelp {
    public static void showHeightDialog(Activity activity, YueXiaIBottomDialog callback) {
        // range gives 140CM to 210CM, which is 71 values, and index 25 starts the wheel at 165CM.
        showPicker(activity, "身高", range(140, 210, "CM"), 25, false, callback);
    }

    public static void showWeightDialog(Activity activity, YueXiaIBottomDialog callback) {
        // 35KG to 120KG gives 86 values, and index 15 starts the wheel at 50KG.
        showPicker(activity, "体重", range(35, 120, "KG"), 15, false, callback);
    }

    public static void showSignDialog(Activity activity, YueXiaIBottomDialog callback) {
        // answerIndex is true only here, so the callback gets the Integer position in R.array.sign
        // rather than its text.
        showPicker(activity, "星座", activity.getResources().getStringArray(R.array.sign), 0, true, callback);
    }

    public static void showCityDialog(Activity activity, YueXiaIBottomDialog callback) {
        showPicker(activity, "城市", activity.getResources().getStringArray(R.array.yue_xia_cities), 0, false, callback);
    }

    public static void cancelAccountDialog(Activity activity, YueXiaApiProtoHelper.ResultCallback callback) {
        YueXiaAppContext app = YueXiaAppContext.getInstance();
        new AlertDialog.Builder(activity).setMessage(R.string.yue_xia_cancel_account_confirm).setNegativeButton("取消", null)
                .setPositiveButton("注销", (d, w) -> YueXiaApiProtoHelper.sendACCancelAccountReq(activity, app.getLoginUid(), app.getToken(), callback))
                .show();
    }

    public static void showDialog(Context context, String message, YueXiaINormalDialog callback) {
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage(message)
                .setNegativeButton("取消", null).setPositiveButton("确定", null).show();
        // Listeners set after show() replace the buttons' default dismissal, so both buttons leave
        // the dialog open and the callback receives it to close.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> callback.cancelDialog(v, dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> callback.determineDialog(v, dialog));
    }

    private static void showPicker(Activity activity, String title, String[] values, int initial, boolean answerIndex,
                                   YueXiaIBottomDialog callback) {
        NumberPicker picker = new NumberPicker(activity);
        picker.setMinValue(0);
        // Wheel indexes 0 to length-1 map one-to-one onto values, and wrapping is off so the wheel
        // stops at both ends.
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setWrapSelectorWheel(false);
        picker.setValue(initial);
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setView(picker)
                .setNegativeButton("取消", (d, w) -> callback.cancelDialog((Dialog) d)).setPositiveButton("确定", null).create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v ->
                callback.determineDialog(dialog, answerIndex ? (Object) picker.getValue() : values[picker.getValue()]));
    }

    private static String[] range(int from, int to, String unit) {
        // Both ends are included, and each value is the number followed by unit with no space.
        String[] values = new String[to - from + 1];
        for (int i = 0; i < values.length; i++) values[i] = (from + i) + unit;
        return values;
    }
}
