/*
 * Shows the app's statement screen, with entries that open the privacy policy or user agreement in
 * WebSubActivity, open the permission settings, or cancel the account. Cancelling goes through a
 * confirmation dialog. Its positive choice replaces the value stored under "getUUID" with a new
 * random 20-character string, finishes every activity and starts LoginActivity.
 */
package com.fenterex.video

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenterex.video.base.BaseActivity
import com.fenterex.video.util.ActivityManger
import com.fenterex.video.util.AppCache
import com.fenterex.video.util.DialogUtil
import com.fenterex.video.util.RandomUtil
import com.fenterex.video.util.SpUtil
import com.fenterex.video.view.CancellationDialog

class PrivacyActivity : BaseActivity() {

    override fun requestLayoutId(): Int {

        return R.layout.activity_privacy

    }
    lateinit var cancellationDialog: CancellationDialog
    override fun initView(contentView: View?) {
    }
    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("软件声明")
        // Created once when the screen is set up and reused for each tap on the cancellation
        // entry.
        cancellationDialog = CancellationDialog()

        findViewById<ConstraintLayout>(R.id.policy).setOnClickListener {
            WebSubActivity.start(this,"http://www.vendor.example/paivate/private.html","隐私政策")
        }
        findViewById<ConstraintLayout>(R.id.agreement).setOnClickListener {
            WebSubActivity.start(this,"https://www.vendor.example/register_yu.html","用户协议")
        }
        findViewById<ConstraintLayout>(R.id.cancellation).setOnClickListener {


            cancellationDialog.show(this, object : DialogUtil.BaseDialogListener{
                override fun onDialogPositiveClick(dialog: Dialog?, msg: String?) {
                    SpUtil.saveString(AppCache.getContext(), "getUUID",
                        RandomUtil.getNumSmallLetter(20))
                    ActivityManger.finishAll()
                    // Because all activities were finished first, LoginActivity is the only screen
                    // left after cancellation.
                    startActivity(Intent(this@PrivacyActivity, LoginActivity::class.java))
                }

                // Declining changes no stored data.
                override fun onDialogNegativeClick(dialog: Dialog?, msg: String?) {

                }
            })
        }
        findViewById<ConstraintLayout>(R.id.clPrivate).setOnClickListener {
            startActivity(Intent(this, PermissonSettingActivity::class.java))

        }

    }


}
