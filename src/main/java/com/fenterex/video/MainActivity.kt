/*
 * Hosts the app's three main pages in a swipeable pager with a bottom tab bar: page 0 is a
 * LocalPlayFragment, page 1 a HomeFragmentSub and page 2 a LocalMineFragment. Tapping a tab sets
 * the pager's current item, and the pager's page change listener restyles the tab bar through
 * selectTab, which first resets every tab with clearSelect and then highlights one. The same
 * listener starts playback in localPlayFragment when page 0 is shown and pauses it for any other
 * page. onResume restarts playback when the user comes back while on page 0. initView must run
 * before onResume, because localPlayFragment is a lateinit assigned there.
 */
package com.fenterex.video

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.fenterex.video.base.BaseActivity
import com.fenterex.video.fragment.HomeFragmentSub
import com.fenterex.video.fragment.LocalMineFragment
import com.fenterex.video.fragment.LocalPlayFragment
import com.fenterex.video.util.StatusBarUtil
import com.fenterex.video.util.UpdateHelper
import com.fenterex.video.view.ViewPagerSlide
import com.galmeto.base.CommonPagerAdapter
import androidx.viewpager.widget.ViewPager

class MainActivity : BaseActivity() {
    private lateinit var pageAdapter: CommonPagerAdapter
    /**
     * The order of the list fixes each page's index: 0, 1 and 2 match the cases in selectTab and
     * the tab click handlers.
     */
    private val pageList = ArrayList<Fragment>()
    lateinit var localPlayFragment:LocalPlayFragment
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }
    override fun requestLayoutId(): Int {
        return R.layout.activity_main
    }



    override fun setViewData(savedInstanceState: Bundle?) {
    }
    override fun initView(contentView: View?) {
        val decorView: View = window.decorView
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.TRANSPARENT
        UpdateHelper.startCheck(this)
        StatusBarUtil.transparentStatusBar(this)
        localPlayFragment= LocalPlayFragment()
        pageList.add(localPlayFragment)
        pageList.add(HomeFragmentSub())
        pageList.add(LocalMineFragment())
        // With a limit of 3 the pager keeps all three pages alive, so switching tabs does not
        // recreate localPlayFragment or lose its playback state.
        findViewById<ViewPagerSlide>(R.id.mainPager).offscreenPageLimit = pageList.size
        pageAdapter = CommonPagerAdapter(pageList, supportFragmentManager)
        findViewById<ViewPagerSlide>(R.id.mainPager).adapter = pageAdapter
        findViewById<ViewPagerSlide>(R.id.mainPager).currentItem = 0
        //首页
        findViewById<LinearLayout>(R.id.llComunity).setOnClickListener {
            // selectTab is also called directly, so the tab styling is applied even when the
            // tapped page is already showing and no page change fires.
            findViewById<ViewPagerSlide>(R.id.mainPager).currentItem = 0
            selectTab(0)
        }
        //订制
        findViewById<LinearLayout>(R.id.llHome).setOnClickListener {
            findViewById<ViewPagerSlide>(R.id.mainPager).currentItem = 1
            selectTab(1)
        }
        //我的
        findViewById<LinearLayout>(R.id.llMe).setOnClickListener {
            findViewById<ViewPagerSlide>(R.id.mainPager).currentItem = 2
            selectTab(2)
        }
        findViewById<ViewPagerSlide>(R.id.mainPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
            // Fires for both taps and swipes, which keeps the tab bar and playback in step with
            // the visible page.
            override fun onPageSelected(position: Int) {
                selectTab(position)
                if(position==0){
                    localPlayFragment.startPlay()
                }else{
                    localPlayFragment.pausePlay()
                }
            }
            override fun onPageScrollStateChanged(state: Int) {
            }

        })
    }

    private fun showTabSelectAnima(view: View){
        // Scales the view from 80% to full size on both axes at once over 500 ms.
        val scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0.8f,1f)
        val scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0.8f,1f)
        val animatorSet= AnimatorSet()
        animatorSet.play(scaleXAnimator).with(scaleYAnimator)
        animatorSet.duration=500
        animatorSet.start()
    }

    /**
     * Positions outside 0 to 2 match no case and leave the tab bar untouched.
     */
    private fun selectTab(position:Int){
        when(position){
            0 -> {
                clearSelect()
                findViewById<ImageView>(R.id.ivComunity).setImageResource(R.drawable.shouye_on)
                findViewById<TextView>(R.id.tvComunity).setTextColor(resources.getColor(R.color.color_8514ff))
            }
            1->{
                clearSelect()
                findViewById<ImageView>(R.id.ivHomeUn).setImageResource(R.drawable.dingzhi_on)
                findViewById<TextView>(R.id.tvHome).setTextColor(resources.getColor(R.color.color_8514ff))

            }
            2->{
                clearSelect()
                findViewById<ImageView>(R.id.ivMe).setImageResource(R.drawable.wode_on)
                findViewById<TextView>(R.id.tvMe).setTextColor(resources.getColor(R.color.color_8514ff))
            }

        }

    }
    /**
     * Restores every tab's normal icon and grey text plus the footer background, so only the tab
     * styled afterwards appears selected.
     */
    fun clearSelect(){
        findViewById<ImageView>(R.id.ivFootBack).setBackgroundResource(R.color.color_main_back)
        findViewById<ImageView>(R.id.ivHomeUn).setImageResource(R.drawable.tab_btn_home_normal)
        findViewById<TextView>(R.id.tvHome).setTextColor(resources.getColor(R.color.color_a8a8a8))
        findViewById<ImageView>(R.id.ivComunity).setImageResource(R.drawable.tab_btn_comunity_normal)
        findViewById<TextView>(R.id.tvComunity).setTextColor(resources.getColor(R.color.color_a8a8a8))
        findViewById<ImageView>(R.id.ivMe).setImageResource(R.drawable.tab_btn_mine_normal)
        findViewById<TextView>(R.id.tvMe).setTextColor(resources.getColor(R.color.color_a8a8a8))
    }


    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        // Resumes playback only when the play page is the current one, for example after returning
        // from another activity while on page 0.
        if(findViewById<ViewPagerSlide>(R.id.mainPager).currentItem==0){
            localPlayFragment.startPlay()
        }
    }
    override fun onPause() {
        super.onPause()
    }
    override fun onStop() {
        super.onStop()
    }
    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onRestart() {
        super.onRestart()

    }

    /**
     * Does not call super, so the back key does nothing on this screen.
     */
    override fun onBackPressed() {

    }
}
