/*
 * Phone number plus SMS code login screen. Two text watchers cache the phone and code text and
 * enable the login button only while both are non-empty. Tapping the countdown label validates the
 * number and requests an SMS. Only a successful send starts the 60-second TimeCountUtil, whose
 * ticks relabel and disable the label until it finishes. Login calls phoneLogin, and loginLiveData
 * handles the result the same way the guest login does, then calls ActivityManger.finishAll before
 * opening MainActivity.
 */
package com.fenterex.video

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.fenterex.video.base.BaseActivity
import com.fenterex.video.util.ActivityManger
import com.fenterex.video.util.AppCache
import com.fenterex.video.util.CommonTipDialog
import com.fenterex.video.util.LogUtil
import com.fenterex.video.util.SpUtil
import com.fenterex.video.util.TimeCountUtil
import com.fenterex.video.util.ToastUtil
import com.fenterex.video.util.VerificationUtils
import com.fenterex.video.util.asToast
import com.galmeto.base.helper.UserInfoManager

class LoginByCodeActivity : BaseActivity(), View.OnClickListener {

    val viewModel: CommonViewModel by lazy {
        ViewModelProvider(this).get(CommonViewModel::class.java)
    }

    private var phoneNum = ""
    private var codeNum = ""
    /**
     * 60000 ms gives a 60-second resend countdown. It is registered with this activity's lifecycle
     * in setViewData.
     */
    private var timeCountUtil = TimeCountUtil(60000)


    /**
     * Watches the phone field and checkCodeEditText watches the code field. Both end up
     * re-evaluating the login button.
     */
    private val mTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            checkEditText()
        }
    }

    private val codeTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            checkCodeEditText()
        }
    }

    override fun observeLiveData() {
        viewModel.smsLiveData.observe(this) {
            hideLoadDialog()
            // Only success acts; on failure the dialog is just hidden, the countdown never starts
            // and the resend label stays tappable.
            if (it) {
                ToastUtil.show(AppCache.context, "验证码发送成功")
                findViewById<EditText>(R.id.etCode).requestFocus()
                timeCountUtil.start()
            }
        }
        viewModel.loginLiveData.observe(this) {
            hideLoadDialog2()
            // A null result only logs, leaving the user on this screen to retry.
            if (it == null) {
                LogUtil.e("登录异常！")
                return@observe
            }
            if (it.deleteAccount == 1) {
                ToastUtil.show(AppCache.context, "账号已注销")
                return@observe
            }
            if (it.account_state == 1) {
                CommonTipDialog.newInstance("提示", "您的账号已被封禁，详情可联系客服！", false, "确定").show(this)
                return@observe
            }
            SpUtil.saveString(this@LoginByCodeActivity, "account", it.userId)
            SpUtil.saveString(this@LoginByCodeActivity, "password", it.psword)
            UserInfoManager.updateUserInfo(it)
            // finishAll runs before gotoMain, so MainActivity is started after it, and gotoMain
            // then finishes this activity as well.
            ActivityManger.finishAll()
            gotoMain()
        }
    }

    override fun initView(contentView: View) {
        super.initView(contentView)
        // Same edge-to-edge setup as the login screen, applied without a version check here.
        val decorView: View = this.getWindow().getDecorView()
        val option = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        decorView.systemUiVisibility = option
        this.getWindow().setStatusBarColor(Color.TRANSPARENT)
    }


    override fun setViewData(savedInstanceState: Bundle?) {
        lifecycle.addObserver(timeCountUtil)
        findViewById<EditText>(R.id.etUserId).addTextChangedListener(mTextWatcher)
        findViewById<EditText>(R.id.etCode).addTextChangedListener(codeTextWatcher)
        findViewById<Button>(R.id.btn_login_code).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_time_count).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivAccountDel).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_login_byaccount).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        timeCountUtil.setTimeCountUtilListener(object : TimeCountUtil.TimeCountUtilListener {
            // Re-enables the label so another code can be requested.
            override fun onFinish() {
                findViewById<TextView>(R.id.tv_time_count).text = "重新发送"
                findViewById<TextView>(R.id.tv_time_count).isEnabled = true
            }

            // Integer division truncates, so 45300 ms left shows "45s后重新发送". The label stays
            // disabled for every tick.
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.tv_time_count).isEnabled = false
                findViewById<TextView>(R.id.tv_time_count).text =
                    (millisUntilFinished / 1000).toString() + "s后重新发送"
                findViewById<Button>(R.id.btn_login_code).visibility = View.VISIBLE
            }
        })
    }

    /*******
     * 逻辑判断
     */
    private fun checkEditText() {
        // Cached here because onClick later uses phoneNum instead of reading the field again.
        phoneNum = findViewById<EditText>(R.id.etUserId).text.toString()
        if (phoneNum.length > 0) {
            findViewById<ImageView>(R.id.ivAccountDel).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.ivAccountDel).visibility = View.GONE
        }
        // The button depends on both fields, so a phone edit must re-check the code too.
        checkCodeEditText()
    }

    private fun checkCodeEditText() {
        codeNum = findViewById<EditText>(R.id.etCode).text.toString()
        // For example, a typed phone number with an empty code gives a disabled button.
        findViewById<Button>(R.id.btn_login_code).isEnabled = codeNum.length > 0 && phoneNum.length > 0
        // The text color follows the enabled state just set: white when enabled, gray otherwise.
        findViewById<Button>(R.id.btn_login_code).setTextColor(if (findViewById<Button>(R.id.btn_login_code).isEnabled) resources.getColor(
            R.color.white
        ) else resources.getColor(R.color.color_bfbfbf))
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_login_code -> {
                // This local value shadows the cached field and is read fresh. The empty guard
                // adds a toast, although the button is already disabled when empty.
                val codeNum = findViewById<EditText>(R.id.etCode).text.toString()
                if (TextUtils.isEmpty(codeNum)) {
                    ToastUtil.show(this, "请输入验证码")
                    return
                }
                showLoadDialog2("正在登录...")
                // Uses the cached phoneNum, which is only required to be non-empty here; it is not
                // run through machPhoneNum.
                viewModel.phoneLogin(phoneNum, codeNum)
            }
            R.id.ivAccountDel -> {
                // Clearing fires mTextWatcher, which hides this icon and disables login.
                findViewById<EditText>(R.id.etUserId).text.clear()
            }
            R.id.tv_login_byaccount -> {
                startActivity(Intent(this, LoginByPhoneActivity::class.java))
            }
            R.id.tv_time_count -> {
                // The number is validated before any request; the countdown only starts after
                // smsLiveData reports success.
                if (!VerificationUtils.machPhoneNum(phoneNum)) {
                    "请输入正确的手机号".asToast()
                } else {
                    showLoadDialog("请稍后...")
                    viewModel.sendSms(phoneNum)
                }
            }
        }
    }

    /*****登陆成功进入首页*/
    private fun gotoMain() {
        startActivity(Intent(this@LoginByCodeActivity, MainActivity::class.java))
        finish()
    }

    override fun requestLayoutId() = R.layout.activity_login_code
}
