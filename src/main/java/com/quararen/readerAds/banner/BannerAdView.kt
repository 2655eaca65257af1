/*
 * Custom layout that stays hidden until a banner loads into its card container, then shows itself
 * and a close control that hides it again. init must run before anything touches the helper, since
 * the lazy helper reads the activity and lifecycle owner with !!. After init registers this view
 * as an observer, the first ON_RESUME with ads enabled triggers one load; later reloads come from
 * the helper through onNeedRefreshLoad.
 */
package com.quararen.readerAds.banner

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.quararen.readerAds.AdsHelper
import com.quararen.readerAds.R
import com.quararen.readerAds.ScreenUtil
import com.quararen.readerAds.ViewUtil

/**
 * des: 长图广告布局
 */
class BannerAdView : FrameLayout, LifecycleObserver {
    private lateinit var bannerContainer: CardView
    private lateinit var rlAd: RelativeLayout
    private lateinit var vClose: View
    private var appKey: String = ""
    var isInit = false
    private var mLifecycleOwner: LifecycleOwner? = null

    private var mActivity: Activity? = null
    private var mIsShowAd = false
    /**
     * Created on first use; 30 * 1000 is the carousel interval in ms, and its refresh hook points
     * back to loadBannerAd.
     */
    private val mBannerAdHelper: BannerAdHelper by lazy {
        BannerAdHelper(
            mActivity!!,
            30 * 1000,
            mLifecycleOwner!!.lifecycle,
            appKey,
            handler = object : AdsHelper.OnLoadAdSimpleHandler {
                override fun onLoadAdSuccess() {
                    // The close control and the view itself become visible only after a successful
                    // load.
                    vClose.visibility = View.VISIBLE
                    this@BannerAdView.visibility = View.VISIBLE
                    Log.d("TAG", "onLoadAdSuccess: key-->$appKey")
                }

                override fun onLoadAdError() {
                    Log.d("TAG", "onLoadAdSuccess: key-->$appKey")
                }
            }
        ).also { it.onNeedRefreshLoad = { loadBannerAd() } }
    }

    //左右填充尺寸dp
    var adPaddingHorizontal: Int = 15


    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {

        // Hidden from construction until an ad loads.
        visibility = View.GONE

        initView(context, attrs)
    }


    fun init(
        activity: Activity,
        lifecycleOwner: LifecycleOwner,
        adKey: String,
        isShowAd: Boolean
    ) {
        mActivity = activity
        mLifecycleOwner = lifecycleOwner
        appKey = adKey
        mIsShowAd = isShowAd
        // Once added, the observer also receives ON_RESUME straight away if the owner is already
        // resumed.
        lifecycleOwner?.lifecycle?.addObserver(this)
    }

    /**
     * 加载广告
     */
    private fun loadBannerAd() {
        //宽度
        val widthDp = (ViewUtil.px2dip(ScreenUtil.getScreenWidth()) - adPaddingHorizontal * 2)
        // Width is screen width in dp minus both side paddings: a 360dp screen with padding 15
        // gives 330dp, and the 2.30769 ratio makes it about 143dp tall.
        mBannerAdHelper?.loadBannerAd(
            widthDp.toFloat(),
            2.30769,
            bannerContainer,
            mActivity!!
        )
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        val view = LayoutInflater.from(context).inflate(R.layout.incl_banner_ad, this, true)
        vClose = view.findViewById(R.id.vClose)
        bannerContainer = view.findViewById(R.id.bannerContainer)
        rlAd = view.findViewById(R.id.rlAd)
        // Closing only hides the view; the banner stays in the container.
        vClose.setOnClickListener {
            visibility = View.GONE
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // isInit limits this to one load per view, however often the owner resumes.
        if (mIsShowAd && !isInit) {
            isInit = true
            loadBannerAd()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Stops this view receiving further events from the owner.
        mLifecycleOwner?.lifecycle?.removeObserver(this)
    }
}
