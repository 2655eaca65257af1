/*
 * Lets content draw behind a transparent status bar, using stable layout flags and dark status-bar
 * icons. Content therefore starts at the very top of the screen unless a view fits system windows.
 */
package com.ralsatra.qingxin.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/** 全屏页面：内容铺到透明状态栏下，状态栏用深色图标 */
public class YueXiaFullScreenModeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
