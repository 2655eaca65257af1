/*
 * Sets a no-title full-screen style in onCreate, which runs before the dialog is built, so the
 * style applies to it.
 */
package com.ralsatra.qingxin.fragment;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.ralsatra.qingxin.R;

/** 铺满屏幕的对话框页面 */
public class YueXiaBaseDialogFragment extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.yue_xia_FullScreenDialog);
    }
}
