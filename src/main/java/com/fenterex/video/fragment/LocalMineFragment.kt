/*
 * Shows the profile screen: the sub-user's avatar, name and ID, like and fan counts, the app
 * version, a banner ad, and entries that open settings, about and profile-edit screens. onResume
 * redraws the profile from UserInfoManager and asks CommonViewModel for fresh counts, which return
 * through meNumLiveData. Tapping the version row calls getConfig. Its result arrives through
 * hostConfigLiveData, which stores the config and then runs the update check. The banner is
 * created in setViewData and must be released in onDestroy.
 */
package com.fenterex.video.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.fenterex.video.CommonViewModel
import com.fenterex.video.R
import com.fenterex.video.SettingAboutMe
import com.fenterex.video.SettingActivity
import com.fenterex.video.SubUserEditActivity
import com.fenterex.video.adHelper.BannerHelper
import com.fenterex.video.base.BaseFragment
import com.fenterex.video.base.EnvironmentConfig
import com.fenterex.video.util.AppCache
import com.fenterex.video.util.ImageLoader
import com.fenterex.video.util.ScreenUtils
import com.fenterex.video.util.ToastUtil
import com.fenterex.video.util.UpdateHelper
import com.galmeto.base.helper.UserInfoManager

import de.hdodenhof.circleimageview.CircleImageView

public class LocalMineFragment : BaseFragment() {
    lateinit var bannerHelper: BannerHelper
    val viewModel: CommonViewModel by lazy {
        ViewModelProvider(this).get( CommonViewModel::class.java)
    }

    override fun observeLiveData() {
        // likesNum is written into the tvFollowNumber view. A count is written only when it is
        // above zero; otherwise the view keeps whatever text it already shows.
        viewModel.meNumLiveData.observe(this) {
            if (it.likesNum>0) {
                requireView().findViewById<TextView>(R.id.tvFollowNumber).text = "${it.likesNum}"
            }
            if (it.fansNum>0) {
                requireView().findViewById<TextView>(R.id.tvFansNumber).text = "${it.fansNum}"
            }
        }
        viewModel.hostConfigLiveData.observe(this) {
            // The config is stored before the update check runs, so UpdateHelper.startCheck can
            // see the new values. When startCheck returns false, a toast reports that there is no
            // newer version.
            UserInfoManager.updateConfig(it)
            if (!UpdateHelper.startCheck(requireActivity())) {
                ToastUtil.show(AppCache.getContext(), "当前已是最新版本！")
            }
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        val screenW = ScreenUtils.getScreenW(context)
        val dip = ScreenUtils.px2dip(context,screenW)

        bannerHelper = BannerHelper(activity as Activity, requireView().findViewById<FrameLayout>(R.id.flAd))
        // The banner is screen-width in dp, with half that height, as on the home tab, but it uses
        // the TT_AD_BANBER2 slot.
        bannerHelper.loadExpressAd(EnvironmentConfig.TT_AD_BANBER2,dip,dip/2)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Works only if setViewData has already assigned bannerHelper.
        bannerHelper.destroy()
    }

    override fun initView(rootView: View?) {
        requireView().findViewById<FrameLayout>(R.id.flSetting).setOnClickListener {
            startActivity(Intent(requireActivity(), SettingActivity::class.java))
        }
        val versionName = requireActivity().packageManager.getPackageInfo(requireActivity().packageName, 0).versionName
        // The label is "Ver" followed by the installed package's versionName, read from
        // PackageManager.
        requireView().findViewById<TextView>(R.id.tvVersionNum).text = "Ver${versionName}"
        requireView().findViewById<FrameLayout>(R.id.flVer).setOnClickListener {
            // Only requests the config; the outcome is handled by the hostConfigLiveData observer.
            viewModel.getConfig()
        }
        requireView().findViewById<FrameLayout>(R.id.fmAboutMe).setOnClickListener {
            startActivity(Intent(requireContext(),SettingAboutMe::class.java))
        }
        requireView().findViewById<FrameLayout>(R.id.fmClear).setOnClickListener {
            ToastUtil.show(AppCache.getContext(),"清理成功")
        }
        requireView().findViewById<LinearLayout>(R.id.llEdit).setOnClickListener {
            startActivity(Intent(requireContext(),SubUserEditActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so changes made in screens opened from here, such as
        // SubUserEditActivity, show up on return.
        updataInfoView()
        viewModel.getSubMeInfoNum()
    }

    fun updataInfoView() {
        // The block is skipped when there is no stored sub-user info, and the views keep their
        // layout defaults. The same drawable serves as both placeholder and error image.
        UserInfoManager.getSubUserInfo()?.run {
            ImageLoader.with(context).url(avatar).placeHolder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small)
                .into(requireView().findViewById<CircleImageView>(R.id.ivAvatar))
            requireView().findViewById<TextView>(R.id.tvName).text = nickName
            requireView().findViewById<TextView>(R.id.tvUserId).text = "ID："+userId
        }
    }

    override fun initData(argments: Bundle?) {
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_local_mine_new
    }
}
