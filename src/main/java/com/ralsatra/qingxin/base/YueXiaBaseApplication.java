/*
 * Application entry point that sets up shared services in onCreate and exposes one Glide-backed
 * image loader.
 */
package com.ralsatra.qingxin.base;

import android.app.Application;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenterex.video.CommonViewModel;
import com.fenterex.video.R;
import com.fenterex.video.util.AppCache;
import com.galmeto.base.helper.UserInfoManager;
import com.quararen.readerAds.AdsManager;
import com.ralsatra.qingxin.YueXiaAppContext;
import com.ralsatra.qingxin.interf.YueXiaIImageLoader;

public class YueXiaBaseApplication extends Application {
    /** 广告 SDK 的应用 id */
    public static final String AD_APP_ID = "5139001";

    /**
     * One loader shared by the whole process; each call loads the url with Glide, centre-cropped
     * to fill the ImageView.
     */
    private static final YueXiaIImageLoader IMAGE_LOADER = new YueXiaIImageLoader() {
        @Override
        public void loadImage_glide(Context context, String url, ImageView view) {
            Glide.with(context).load(url).centerCrop().into(view);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        AppCache.context = this;
        UserInfoManager.INSTANCE.init();
        CommonViewModel.fetchConfig();
        AdsManager.INSTANCE.init(this, getString(R.string.app_name), AD_APP_ID, false, false, false);
        // Runs on every process start, so YueXiaAppContext.getContext() returns the application
        // context before any activity asks for it.
        YueXiaAppContext.getInstance().init(this);
    }

    public static YueXiaIImageLoader getImageLoaderUtil() {
        return IMAGE_LOADER;
    }
}
