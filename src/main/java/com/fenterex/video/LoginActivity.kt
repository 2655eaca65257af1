/*
 * Entry login screen offering guest login and phone-code login, both gated on the agreement
 * checkbox. A guest tap shows a loading dialog and calls touristLogin. The result comes back
 * through loginLiveData: deleted or banned accounts are stopped there. Any other account has its
 * credentials saved, UserInfoManager updated, and MainActivity opened in place of this screen. The
 * agreement state persists under "isAgreeProtocol", defaulting to true.
 */
package com.fenterex.video

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.fenterex.video.base.BaseActivity
import com.fenterex.video.util.AppCache
import com.fenterex.video.util.CommonTipDialog
import com.fenterex.video.util.SpUtil
import com.fenterex.video.util.ToastUtil
import com.galmeto.base.helper.UserInfoManager

class LoginActivity : BaseActivity(), View.OnClickListener {
    /**
     * Built on first access and scoped to this activity through ViewModelProvider, so it survives
     * configuration changes.
     */
    val viewModel: CommonViewModel by lazy {
        ViewModelProvider(this).get(CommonViewModel::class.java)
    }
    override fun observeLiveData() {
        viewModel.loginLiveData.observe(this, Observer {
            // Hidden before any branch, so every outcome dismisses the dialog shown by
            // registerUser.
            hideLoadDialog2()
            // The deletion check runs before the ban check, so an account flagged both ways only
            // gets the deletion toast. Both branches return without saving anything.
            if (it.deleteAccount == 1) {
                ToastUtil.show(AppCache.context, "账号已注销")
                return@Observer
            }
            if (it.account_state == 1) {
                CommonTipDialog.newInstance("提示", "您的账号已被封禁，详情可联系客服！", false, "确定").show(this)
                return@Observer
            }
            // Credentials are stored only for accounts that pass both checks.
            SpUtil.saveString(this@LoginActivity, "account", it.userId)
            SpUtil.saveString(this@LoginActivity, "password", it.psword)
            UserInfoManager.updateUserInfo(it)
            gotoMain()
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From Lollipop on, content is drawn behind a transparent status bar. Older versions hide
        // the status bar with the fullscreen flag instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            var decorView = getWindow().getDecorView();
            var option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.systemUiVisibility = option;
            window.statusBarColor = Color.TRANSPARENT;
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        }
        // Both policy links route to onClick, which tells them apart by view.
        findViewById<TextView>(R.id.tvUserPrivate).setOnClickListener(this)
        findViewById<TextView>(R.id.tvUserAgreement).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ivLoginTourist).setOnClickListener {
            // The checkbox is read at tap time, so toggling it just before a tap takes effect.
            if (findViewById<CheckBox>(R.id.cbAgree).isChecked) {
                registerUser()
            } else {
                ToastUtil.show(
                    AppCache.context,
                    "请先同意下方的《用户协议》和《隐私政策》"
                )
            }
        }
        findViewById<LinearLayout>(R.id.ivLoginPhone).setOnClickListener(View.OnClickListener {
            if (findViewById<CheckBox>(R.id.cbAgree).isChecked) {
                startActivity(
                    Intent(
                        this@LoginActivity,
                        LoginByCodeActivity::class.java
                    )
                )
            } else {
                ToastUtil.show(
                    AppCache.context,
                    "请先同意下方的《用户协议》和《隐私政策》"
                )
            }
        })
        // The listener is registered before the initial value is set, so restoring the stored
        // state re-saves it whenever it changes the checkbox. With the true default, a first
        // launch shows the box already ticked.
        findViewById<CheckBox>(R.id.cbAgree).setOnCheckedChangeListener { buttonView, isChecked ->
            SpUtil.saveBoolean(this, "isAgreeProtocol", isChecked)
        }
        findViewById<CheckBox>(R.id.cbAgree).isChecked =
            SpUtil.readBoolean(this, "isAgreeProtocol", true)
    }

    /**
     * The dialog shown here is dismissed by the loginLiveData observer.
     */
    fun registerUser() {
        showLoadDialog2("正在登陆...")
        viewModel.touristLogin()
    }

    private fun gotoMain() {
        startActivity(Intent(this@LoginActivity, MainActivity::class.java))
        // Finishing removes the login screen, so Back from the main screen does not return here.
        finish()
    }

    override fun initView(contentView: View) {
    }

    override fun setViewData(savedInstanceState: Bundle?) {}
    override fun onPause() {
        super.onPause()
    }

    override fun requestLayoutId(): Int {
        return R.layout.login_activity
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Returns the checkbox state, the same check the click handlers perform inline.
     */
    fun checkProtocol(): Boolean {
        var b = false
        if (findViewById<CheckBox>(R.id.cbAgree).isChecked) {
            b = true
        }
        return b
    }

    override fun onClick(v: View?) {
        // Compares against the views found again here; findViewById returns the same instances
        // that received the listener. Each link opens WebSubActivity with a page and title.
        if (v == findViewById<TextView>(R.id.tvUserPrivate)) {
            WebSubActivity.start(
                this@LoginActivity,
                "http://www.video-app.example/paivate/private.html",
                "隐私政策"
            )
        } else if (v == findViewById<TextView>(R.id.tvUserAgreement)) {
            WebSubActivity.start(
                this@LoginActivity,
                "https://www.video-app.example/register_yu.html",
                "用户协议"
            )
        }
    }
}
