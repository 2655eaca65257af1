/*
 * Sets up the ad SDK for the whole process. init configures and starts the SDK with the app id,
 * name, notification and debug flags and a custom controller. getManager lazily fetches the SDK's
 * ad manager and caches it for later callers such as AdsHelper.
 */
package com.quararen.readerAds

import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.quararen.readerAds.impl.PrivateCustomController

/**
 * ClassName:AdsManager
 * Pkg name：com.quararen.readerAds
 * 广告管理器
 */
object AdsManager {

    private var _manager: TTAdManager? = null

    fun init(context: Context, appName: String, adAppId: String, allowShowNotify: Boolean, isDebug: Boolean, asyncInit: Boolean){


        //初始化SDK...请在应用启动时（如Application中）调用该方法。
        TTAdSdk.init(
            context,
            TTAdConfig.Builder()
                .appId(adAppId)
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName(appName)
                .titleBarTheme(1)
                .allowShowNotify(allowShowNotify) //是否允许sdk展示通知栏提示
                .debug(isDebug) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .directDownloadNetworkType(4) //允许直接下载的网络状态集合
                .supportMultiProcess(false) //是否支持多进程
                .customController(PrivateCustomController())
                .build(),
            object : TTAdSdk.InitCallback {
                override fun success() {
                }

                override fun fail(code: Int, msg: String?) {
                }
            }
        )

    }



    fun getManager(): TTAdManager {
        // Locks on the class object so that concurrent first calls fetch the manager only once;
        // later calls reuse the cached value.
        synchronized(AdsManager::class.java) {
            if(_manager == null) {
              _manager = TTAdSdk.getAdManager()
            }
        }
        // If the SDK returned null, `!!` throws a NullPointerException here instead of returning.
        return _manager!!
    }



}
