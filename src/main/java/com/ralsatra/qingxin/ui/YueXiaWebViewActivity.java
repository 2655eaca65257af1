/*
 * Hosts a WebFragment from its layout and feeds it the page to show. initData reads a URL, a title
 * and a showTitle flag from the "URL_INFO" bundle of the launching intent. It applies the title
 * and visibility to the title bar and hands the same values to the fragment in a
 * WebTransportModel. The title bar's left button asks the fragment to handle going back.
 * webFragment is assigned only in initData, so that button depends on initData having run first.
 */
package com.ralsatra.qingxin.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.ralsatra.qingxin.R;
import com.ralsatra.qingxin.base.WebTransportModel;
import com.ralsatra.qingxin.base.YueXiaBaseFullModeActivity;
import com.ralsatra.qingxin.utils.YueXiaTLog;
import com.ralsatra.qingxin.vchat.YueXiaXTemplateTitle;

public class YueXiaWebViewActivity extends YueXiaBaseFullModeActivity implements View.OnClickListener {

    private static final String TAG = YueXiaWebViewActivity.class.getSimpleName();

    WebFragment webFragment;

    @BindView(R.id.title_layout)
    YueXiaXTemplateTitle titleLayout;

    @Override
    protected int getLayoutId() {
        // Fresco is set up before the layout id is returned, so it is ready when the layout
        // holding the fragment is built.
        Fresco.initialize(this);
        return R.layout.yue_xia_activity_webview;
    }

    @JavascriptInterface
    @Override
    public void initView() {
        titleLayout.setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webFragment.keyBack();
            }
        });
    }

    @Override
    public void initData() {

        // If the intent has no "URL_INFO" extra, bundle is null and the next line throws; a
        // missing URL or TITLE key just gives null.
        Bundle bundle = getIntent().getBundleExtra("URL_INFO");
        String url = bundle.getString("URL");
        String title = bundle.getString("TITLE");

        // Without the key the title bar is hidden.
        boolean showTitle = bundle.getBoolean("showTitle", false);
        titleLayout.setTitleText(title);
        if (showTitle) {
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
        YueXiaTLog.debug("load web view Url:" + url);

        WebTransportModel transportModel = new WebTransportModel();
        transportModel.setUrl(url);
        transportModel.setTitle(title);
        // The same flag goes to the model as its trans value, so the fragment sees whether the
        // title bar is shown.
        transportModel.setTrans(showTitle);

        // The cast throws unless the layout's webFragment id holds a WebFragment.
        webFragment = (WebFragment) getSupportFragmentManager().findFragmentById(R.id.webFragment);
        webFragment.setWebTransportModel(transportModel);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }
}
