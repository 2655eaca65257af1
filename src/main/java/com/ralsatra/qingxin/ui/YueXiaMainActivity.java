package com.ralsatra.qingxin.ui;

import android.view.View;

import com.ralsatra.qingxin.R;
import com.ralsatra.qingxin.base.YueXiaBaseFullModeActivity;
import com.ralsatra.qingxin.fragment.YueXiaShortVideoFragment;

/** 登录后的首页：短视频页加底部标签栏，列表上滑时收起标签栏，下滑时放出 */
public class YueXiaMainActivity extends YueXiaBaseFullModeActivity {
    private View mTabHost;

    @Override
    protected int getLayoutId() {
        return R.layout.yue_xia_activity_main;
    }

    @Override
    public void initView() {
        mTabHost = findViewById(R.id.ll_tab_host);
        findViewById(R.id.tv_tab_home).setSelected(true);
        if (getSupportFragmentManager().findFragmentById(R.id.fl_main_content) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_main_content, new YueXiaShortVideoFragment()).commit();
        }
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
