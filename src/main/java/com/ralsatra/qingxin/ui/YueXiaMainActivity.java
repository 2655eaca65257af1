/*
 * Hosts the logged-in home screen, where fl_main_content holds the home page (a short-video
 * fragment added once) and the message page (added on the first switch to it). The two are
 * switched by hiding and showing rather than replacing, so both stay alive. The mine tab opens a
 * separate activity and the setting tab opens a dialog fragment; neither touches the content area.
 * hideTabHost and showTabHost are public so other code can toggle the bar.
 */
package com.ralsatra.qingxin.ui;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralsatra.qingxin.R;
import com.ralsatra.qingxin.base.YueXiaBaseFullModeActivity;
import com.ralsatra.qingxin.fragment.YueXiaSettingDialogFragment;
import com.ralsatra.qingxin.fragment.YueXiaShortVideoFragment;
import com.ralsatra.qingxin.hyphenate.YueXiaConversationMainFragment;

/**
 * 登录后的首页：短视频页加底部标签栏（首页、消息两页互换，我的、设置在首页之上打开），
 * 列表上滑时收起标签栏，下滑时放出
 */
public class YueXiaMainActivity extends YueXiaBaseFullModeActivity {
    private View mTabHost;
    private View mTabHome;
    private View mTabMessage;

    @Override
    protected int getLayoutId() {
        return R.layout.yue_xia_activity_main;
    }

    @Override
    public void initView() {
        mTabHost = findViewById(R.id.ll_tab_host);
        mTabHome = findViewById(R.id.tv_tab_home);
        mTabMessage = findViewById(R.id.tv_tab_message);
        mTabHome.setSelected(true);
        // After a configuration change the restored home fragment is already in place, so it is
        // added only when the container is empty.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_main_content) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_main_content, new YueXiaShortVideoFragment(), "home").commit();
        }
        mTabHome.setOnClickListener(v -> showPage("home"));
        mTabMessage.setOnClickListener(v -> showPage("message"));
        findViewById(R.id.tv_tab_mine).setOnClickListener(v -> startActivity(new Intent(this, YueXiaMyInfoDetailActivity.class)));
        findViewById(R.id.tv_tab_setting).setOnClickListener(v -> new YueXiaSettingDialogFragment().show(getSupportFragmentManager(), "settings"));
    }

    /** shows the page under this tag (首页 or 消息) in fl_main_content, keeping the other one */
    private void showPage(String tag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Only fragments in the content container are hidden, so the settings dialog fragment,
        // which has no container, is left alone.
        for (Fragment page : fm.getFragments()) {
            if (page.getId() == R.id.fl_main_content) transaction.hide(page);
        }
        Fragment page = fm.findFragmentByTag(tag);
        if (page != null) {
            transaction.show(page);
        } else {
            // Home is always added in initView, so only the message page is ever created here.
            transaction.add(R.id.fl_main_content, new YueXiaConversationMainFragment(), tag);
        }
        transaction.commit();
        mTabHome.setSelected("home".equals(tag));
        mTabMessage.setSelected(!"home".equals(tag));
    }

    @Override
    public void initData() {
    }

    public void hideTabHost() {
        mTabHost.setVisibility(View.GONE);
    }

    public void showTabHost() {
        mTabHost.setVisibility(View.VISIBLE);
    }
}
