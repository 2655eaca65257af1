/*
 * Small device helpers: the app's version name, plus conversions based on the system display
 * metrics.
 */
package com.ralsatra.qingxin.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.ralsatra.qingxin.YueXiaAppContext;

public class YueXiaTDevice {
    public static String getVersionName() {
        Context context = YueXiaAppContext.getInstance().getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup yields an empty version name rather than an exception.
            return "";
        }
    }

    public static float dpToPixel(float dp) {
        // For example, 16 dp at density 2.75 gives 44 px.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static float getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
