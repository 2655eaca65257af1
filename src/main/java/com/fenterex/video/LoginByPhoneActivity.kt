/*
 * Signs a user in with an account and password: the login button validates the two fields, shows a
 * loading dialog and asks CommonViewModel to log in, and the loginLiveData observer later hides
 * that dialog and acts on the returned user. A null user means the login failed, and a deleted or
 * banned account only gets a message. Any other user has its id and password stored through SpUtil
 * and is handed to UserInfoManager, then every open activity is finished and MainActivity is
 * started. showLoadDialog2 in the click handler and hideLoadDialog2 in the observer pair up for
 * each request.
 */
package com.fenterex.video

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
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
import com.fenterex.video.util.SpUtil
import com.fenterex.video.util.ToastUtil
import com.galmeto.base.helper.UserInfoManager

class LoginByPhoneActivity :BaseActivity() {


    /**
     * Created on first access, so the observer and the click handler share one ViewModel instance
     * and its LiveData.
     */
    val viewModel: CommonViewModel by lazy {
        ViewModelProvider(this).get(CommonViewModel::class.java)
    }

    override fun observeLiveData() {
        viewModel.loginLiveData.observe(this@LoginByPhoneActivity) {
            hideLoadDialog2()
            if (it == null) {
                ToastUtil.show(AppCache.getContext(),
                    "账号或密码错误")

            } else {
                // The deleted flag is checked before the ban state, so an account that is both
                // deleted and banned only gets the deleted message.
                if (it?.deleteAccount == 1) {
                    //账号已注销
                    ToastUtil.show(AppCache.getContext(),
                        "账号已注销")
                } else if (it?.account_state == 1) {
                    val tipDialog = CommonTipDialog.newInstance("提示",
                        "您的账号已被封禁，详情可联系客服！",
                        false,
                        "确定")
                    tipDialog.show(this)
                } else {

                    SpUtil.saveString(this,"account",it?.userId)
                    SpUtil.saveString(this,"password",it?.psword)
                    UserInfoManager.updateUserInfo(it)
                    // Clears the activity stack before MainActivity starts, so back navigation
                    // cannot return to the login screens.
                    ActivityManger.finishAll()
                    gotoMain()
                    finish()

                }
            }
        }
    }
    override fun requestLayoutId(): Int {

        return R.layout.login_phone_activity

    }
    private fun gotoMain(){
        var intent= Intent(this,MainActivity::class.java)
        startActivity(intent)
        finish()
    }


    override fun initView(contentView: View?) {
        super.initView(contentView)
        val decorView: View = window.decorView
        // Lets the layout draw under the status bar, which the next line makes transparent.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.TRANSPARENT
    }
    override fun setViewData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tvForget).setOnClickListener {
        }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.tvLogin).setOnClickListener {
            var account=findViewById<EditText>(R.id.etAccount).text.toString()
            var psd=findViewById<EditText>(R.id.etPsd).text.toString()
            // Checks run in this order: password minimum, password maximum, then account; the
            // first failure shows its toast and stops. The password must be 6 to 20 characters
            // inclusive, so 5 characters are rejected and 6 accepted, and the account needs at
            // least 6 characters.
            if(!TextUtils.isEmpty(account)&&!TextUtils.isEmpty(psd)){
                if(psd.length<6){
                    ToastUtil.show(AppCache.getContext(), "密码需大于6位")
                    return@setOnClickListener
                }
                if(psd.length>20){
                    ToastUtil.show(AppCache.getContext(), "密码需小于20位")
                    return@setOnClickListener
                }
                if(account.length<6){
                    ToastUtil.show(AppCache.getContext(), "请输入正确的账号")
                    return@setOnClickListener
                }
                showLoadDialog2("正在登录...")
                viewModel.accountLogin(account,psd)
            }else{
                ToastUtil.show(AppCache.getContext(), "请输入您的账号和密码")

            }
        }
    }

}
