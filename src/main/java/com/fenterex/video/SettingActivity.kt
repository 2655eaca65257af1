/*
 * A settings screen that shows the version and links to feedback, password change, update check,
 * logout and account deletion. The update check follows the same round trip as the about screen.
 * The click calls viewModel.getConfig(), and hostConfigLiveData delivers the config to an observer
 * that saves it and runs UpdateHelper.startCheck. Logout and deletion both end with
 * ActivityManger.finishAll() and a fresh LoginActivity. Logout blanks the stored password.
 * Deletion first asks for confirmation through CancellationDialog and replaces the stored id.
 */
package com.fenterex.video

import android.content.Intent
import android.app.Dialog
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.fenterex.video.base.BaseActivity
import com.fenterex.video.util.ActivityManger
import com.fenterex.video.util.AppCache
import com.fenterex.video.util.DialogUtil
import com.fenterex.video.util.LogUtil
import com.fenterex.video.util.RandomUtil
import com.fenterex.video.util.SpUtil
import com.fenterex.video.util.ToastUtil
import com.fenterex.video.util.UpdateHelper
import com.fenterex.video.view.CancellationDialog
import com.galmeto.base.helper.UserInfoManager

class SettingActivity : BaseActivity() {

    /**
     * Assigned in setViewData before the delete button's listener exists, so the listener never
     * meets it uninitialized.
     */
    lateinit var cancellationDialog: CancellationDialog

    val viewModel: CommonViewModel by lazy {
        ViewModelProvider(this)[CommonViewModel::class.java]
    }


    override fun requestLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun observeLiveData() {
        // Saves each delivered config before the update check; a false result from startCheck
        // shows a toast.
        viewModel.hostConfigLiveData.observe(this) { bean ->
            UserInfoManager.updateConfig(bean)
            if (!UpdateHelper.startCheck(this)) {
                ToastUtil.show(AppCache.getContext(), "当前已是最新版本！")
            }
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {

        setTitle("设置")

        val versionName = packageManager.getPackageInfo(packageName, 0).versionName

        val tvVersionNum = findViewById<TextView>(R.id.tvVersionNum)

        tvVersionNum.text ="Ver${versionName}"

        LogUtil.d("setViewDatasetViewData")

        val flFeelBack = findViewById<FrameLayout>(R.id.flFeelBack)

        flFeelBack.setOnClickListener {

            val intent = Intent(this, FeedbackActivity::class.java)

            startActivity(intent)

        }

        val flCheckVersion = findViewById<FrameLayout>(R.id.flCheckVersion)

        flCheckVersion.setOnClickListener {

            viewModel.getConfig()

        }

        val llLoginOut = findViewById<TextView>(R.id.llLoginOut)

        llLoginOut.setOnClickListener {

            // The password key is overwritten with an empty string rather than removed.
            SpUtil.saveString(this, "password", "")

            // LoginActivity is started after this call, so it is not among the activities this
            // call closes.
            ActivityManger.finishAll()

            val intent = Intent(this, LoginActivity::class.java)

            startActivity(intent)

        }

        cancellationDialog = CancellationDialog()

        val fmDeleteAccount = findViewById<FrameLayout>(R.id.fmDeleteAccount)

        fmDeleteAccount.setOnClickListener {

            cancellationDialog.show(this, object : DialogUtil.BaseDialogListener {
                // Only the positive button acts; the negative callback below is empty.
                override fun onDialogPositiveClick(dialog: Dialog?, msg: String) {

                    // Replace the stored device id with a fresh random one.
                    // This is saved under the application context, so the write does not depend on
                    // this activity still being alive.
                    SpUtil.saveString(AppCache.getContext(), "getUUID", RandomUtil.getNumSmallLetter(20))

                    // Unlike logout, the stored password is left untouched here.
                    ActivityManger.finishAll()

                    // The outer activity is named explicitly because a bare this inside the
                    // listener object refers to the listener.
                    val intent = Intent(this@SettingActivity, LoginActivity::class.java)

                    startActivity(intent)

                }

                override fun onDialogNegativeClick(dialog: Dialog?, msg: String?) {

                }
            })

        }

        val fmReportMe = findViewById<FrameLayout>(R.id.fmReportMe)

        // A second entry point to the same FeedbackActivity that flFeelBack opens.
        fmReportMe.setOnClickListener {

            val intent = Intent(this, FeedbackActivity::class.java)

            startActivity(intent)

        }

        val fmPsd = findViewById<FrameLayout>(R.id.fmPsd)

        fmPsd.setOnClickListener {
            startActivity(Intent(this,PasswordActivity::class.java))
        }

    }

    override fun onResume() {

        super.onResume()
    }
}
