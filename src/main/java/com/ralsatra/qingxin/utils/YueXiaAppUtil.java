/*
 * Shared singleton that runs a permission check and reports pass or refusal through
 * IPermissionsResult. checkPermissions calls pass at once when every permission is already held.
 * Otherwise it keeps the callback and asks the system for the whole set, and the answer arrives
 * later through onRequestPermissionsResult. Only one request can be pending, because a new one
 * replaces the stored callback.
 */
package com.ralsatra.qingxin.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/** 运行时权限：已有权限直接通过，否则向用户申请，结果由 Activity 的 onRequestPermissionsResult 转给这里 */
public class YueXiaAppUtil {
    private static final YueXiaAppUtil INSTANCE = new YueXiaAppUtil();
    private static final int REQUEST_CODE = 1001;
    private IPermissionsResult mResult;

    public interface IPermissionsResult {
        void passPermissons();

        void forbitPermissons();
    }

    public static YueXiaAppUtil getInstance() {
        return INSTANCE;
    }

    public void checkPermissions(Activity activity, String[] permissions, IPermissionsResult result) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                mResult = result;
                // All the requested permissions are asked for again, not just the first missing
                // one.
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
                return;
            }
        }
        result.passPermissons();
    }

    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CODE || mResult == null) return;
        IPermissionsResult result = mResult;
        // The callback is cleared before use, so a repeated or stale result cannot fire it twice.
        mResult = null;
        for (int g : grantResults) {
            if (g != PackageManager.PERMISSION_GRANTED) {
                result.forbitPermissons();
                return;
            }
        }
        // An empty result array, which Android delivers when the request is interrupted, counts as
        // refusal.
        if (grantResults.length > 0) result.passPermissons();
        else result.forbitPermissons();
    }

    public void showSystemPermissionsSettingDialog(Activity activity, String msg, boolean cancelable) {
        new AlertDialog.Builder(activity).setMessage(msg).setCancelable(cancelable)
                .setPositiveButton("去设置", (d, w) -> activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + activity.getPackageName()))))
                .setNegativeButton("取消", null).show();
    }
}
