/*
 * Shows a full-fragment WebView with JavaScript enabled, loads a given URL and steps back through
 * its history before closing the activity.
 */
package com.ralsatra.qingxin.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.ralsatra.qingxin.base.WebTransportModel;

/** 在页面内打开网页，链接也在这里打开 */
public class WebFragment extends Fragment {
    private WebView mWebView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = new WebView(requireContext());
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes link taps load in this view instead of leaving the app.
        mWebView.setWebViewClient(new WebViewClient());
        return mWebView;
    }

    /**
     * Uses mWebView, so it works only after onCreateView has run.
     */
    public void setWebTransportModel(WebTransportModel model) {
        mWebView.loadUrl(model.getUrl());
    }

    public void keyBack() {
        // Back walks page history first; with none left the whole host activity finishes.
        if (mWebView.canGoBack()) mWebView.goBack();
        else requireActivity().finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mWebView.destroy();
    }
}
