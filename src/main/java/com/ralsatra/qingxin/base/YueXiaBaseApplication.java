package com.ralsatra.qingxin.base;

import android.app.Application;

import com.fenterex.video.CommonViewModel;
import com.fenterex.video.R;
import com.fenterex.video.util.AppCache;
import com.galmeto.base.helper.UserInfoManager;
import com.quararen.readerAds.AdsManager;

public class YueXiaBaseApplication extends Application {
    /** 广告 SDK 的应用 id */
    public static final String AD_APP_ID = "5139001";

    @Override
    public void onCreate() {
        super.onCreate();
        AppCache.context = this;
        UserInfoManager.INSTANCE.init();
        CommonViewModel.fetchConfig();
        AdsManager.INSTANCE.init(this, getString(R.string.app_name), AD_APP_ID, false, false, false);
    }
}
