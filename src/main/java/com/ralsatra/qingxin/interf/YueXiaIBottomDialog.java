/*
 * Callbacks for a bottom dialog's confirm, with free-form args, and cancel.
 */
package com.ralsatra.qingxin.interf;

import android.app.Dialog;

/** 底部选择框的确定与取消 */
public interface YueXiaIBottomDialog {
    void determineDialog(Dialog dialog, Object... args);

    void cancelDialog(Dialog dialog);
}
