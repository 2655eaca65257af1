/*
 * Static entry points that create dialog fragments and show them under fixed tags.
 */
package com.ralsatra.qingxin.ui.dialog;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.ralsatra.qingxin.vchat.YueXiaVChatOtherInfoDialogFragment;

/** 弹出对话框页面 */
public class YueXiaDialogHelper {
    public static void showBindPhoneDialogFragment(FragmentManager fm) {
        new YueXiaBindPhoneDialogFragment().show(fm, "YueXiaBindPhoneDialogFragment");
    }

    public static void showVchatOtherInfoDialogFragment(FragmentManager fm, String uid) {
        YueXiaVChatOtherInfoDialogFragment fragment = new YueXiaVChatOtherInfoDialogFragment();
        Bundle args = new Bundle();
        // The uid travels in the fragment's arguments under "uid", so it survives the system
        // recreating the fragment.
        args.putString("uid", uid);
        fragment.setArguments(args);
        fragment.show(fm, "YueXiaVChatOtherInfoDialogFragment");
    }
}
