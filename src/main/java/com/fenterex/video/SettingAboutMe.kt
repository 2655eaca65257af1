package com.fenterex.video

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.fenterex.video.base.BaseActivity
import com.fenterex.video.util.AppCache
import com.fenterex.video.util.ToastUtil
import com.fenterex.video.util.UpdateHelper
import com.galmeto.base.helper.UserInfoManager

class SettingAboutMe :BaseActivity(){
    /**
     * Filled from the package info in setViewData.
     */
    private var versionCode: Int = 0
    /**
     * Created lazily with this activity as owner, so the observer and the click listener share one
     * instance.
     */
    val viewModel: CommonViewModel by lazy {
        ViewModelProvider(this)[CommonViewModel::class.java]
    }

    override fun initView(contentView: View) {

    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_setting_about_me
    }

    override fun observeLiveData() {
        // Bound to this activity's lifecycle; for each delivered config it saves it before
        // UpdateHelper.startCheck runs, and a false result means a toast is shown instead of an
        // update prompt.
        viewModel.hostConfigLiveData.observe(this) { bean ->
            UserInfoManager.updateConfig(bean)
            if (!UpdateHelper.startCheck(this)) {
                ToastUtil.show(AppCache.getContext(), "当前已是最新版本！")
            }
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {

        setTitle("关于我们")
        val versionName = packageManager.getPackageInfo(packageName, 0).versionName
        versionCode = packageManager.getPackageInfo(packageName, 0).versionCode

        val tvVersionNum = findViewById<TextView>(R.id.tvVersionNum)

        // For a versionName of 1.2.0 this reads Ver1.2.0.
        tvVersionNum.text ="Ver${versionName}"

        val flRegisterInfor = findViewById<FrameLayout>(R.id.flRegisterInfor)

        flRegisterInfor.setOnClickListener {

            WebSubActivity.start(this,"https://www.service.example/register.html","用户协议")

        }

        val flUserPrivacyInfor = findViewById<FrameLayout>(R.id.flUserPrivacyInfor)

        flUserPrivacyInfor.setOnClickListener {

            WebSubActivity.start(this,"http://www.service.example/private/private.html","隐私政策")

        }

        val flCheckVersion = findViewById<FrameLayout>(R.id.flCheckVersion)

        flCheckVersion.setOnClickListener {

            // Returns nothing here; the outcome reaches the observer in observeLiveData.
            viewModel.getConfig()

        }

        val flFeedBack = findViewById<FrameLayout>(R.id.flFeedBack)

        flFeedBack.setOnClickListener {

            val intent = Intent(this, FeedbackActivity::class.java)
            startActivity(intent)

        }

        val tvName = findViewById<TextView>(R.id.tvName)


        // The year is fixed in the text; only the app name comes from resources.
        tvName.text = "©Copyright 2024 ${getString(R.string.app_name)}"

    }


}
