/*
 * Callbacks for a confirm dialog's cancel and confirm clicks, with the clicked view.
 */
package com.ralsatra.qingxin.interf;

import android.app.Dialog;
import android.view.View;

/** 确认框的取消与确定 */
public interface YueXiaINormalDialog {
    void cancelDialog(View v, Dialog dialog);

    void determineDialog(View v, Dialog dialog);
}
