/*
 * Page template on top of the full-screen base. onCreate sets the subclass layout, binds views,
 * optionally pads for the status bar and wires the back button, then hands over to the subclass
 * hooks. onDestroy releases the bindings.
 */
package com.ralsatra.qingxin.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ralsatra.qingxin.R;
import com.ralsatra.qingxin.utils.YueXiaAppUtil;
import com.ralsatra.qingxin.vchat.YueXiaXTemplateTitle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/** 页面模板：载入 getLayoutId() 的布局，绑定 ButterKnife，再依次 initView()、initData() */
public abstract class YueXiaBaseFullModeActivity extends YueXiaFullScreenModeActivity {
    private Unbinder mUnbinder;

    protected abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    protected boolean hasActionBar() {
        return false;
    }

    protected boolean hasBackButton() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding needs the inflated layout, so it comes after setContentView, and the bound
        // fields are ready when initView runs.
        mUnbinder = ButterKnife.bind(this);
        // The base class lets content draw under the status bar. fitsSystemWindows on the layout
        // root pads it so its top sits below the status bar.
        if (hasActionBar()) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setFitsSystemWindows(true);
        View title = findViewById(R.id.title_layout);
        // The back button is wired only when hasBackButton() is true and title_layout is a
        // YueXiaXTemplateTitle; otherwise taps on it do nothing here.
        if (hasBackButton() && title instanceof YueXiaXTemplateTitle) {
            ((YueXiaXTemplateTitle) title).setLeftBtnListener(v -> finish());
        }
        initView();
        initData();
    }

    /** 权限申请的结果交给 YueXiaAppUtil */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        YueXiaAppUtil.getInstance().onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUnbinder.unbind();
    }
}
