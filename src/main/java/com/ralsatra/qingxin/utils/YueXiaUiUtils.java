/*
 * Sets visibility null-tolerantly: a null view is ignored instead of throwing.
 */
package com.ralsatra.qingxin.utils;

import android.view.View;

public class YueXiaUiUtils {
    public static void setVisibility(View view, int visibility) {
        if (view != null) view.setVisibility(visibility);
    }
}
