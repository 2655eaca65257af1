/*
 * Lets the user set a new password: the confirm button validates the two entries and calls
 * CommonViewModel.setPassword behind a loading dialog. The userInfoUpdateLiveData observer then
 * closes that dialog, and on success it stores the returned password through SpUtil and finishes
 * the screen.
 */
package com.fenterex.video

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.fenterex.video.base.BaseActivity
import com.fenterex.video.util.AppCache
import com.fenterex.video.util.SpUtil
import com.fenterex.video.util.ToastUtil
import com.fenterex.video.util.Utility
import com.fenterex.video.view.ConnectingDialog

class PasswordActivity : BaseActivity() {


    val viewModel: CommonViewModel by lazy {
        ViewModelProvider(this).get(CommonViewModel::class.java)
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_password
    }

    override fun setViewData(savedInstanceState: Bundle?) {

        findViewById<Button>(R.id.btnSure).setOnClickListener {

            var psd = findViewById<EditText>(R.id.etPsd).getText().toString()
            var psdAgain = findViewById<EditText>(R.id.etPsdAgain).getText().toString()
            // An accepted password is 6 to 15 characters, contains neither '&' nor '?', and
            // matches the confirmation. The checks run in that order and only the first failure is
            // reported, so 'ab?' fails on length before the character check.
            if (psd.isNotEmpty() && psdAgain.isNotEmpty()) {
                if (psd.length < 6) {
                    ToastUtil.show(AppCache.getContext(), "密码不能小于6位")
                } else if (psd.length > 15) {
                    ToastUtil.show(AppCache.getContext(), "密码不能超过15位")
                } else if (!checkPsd(psd)) {
                    ToastUtil.show(AppCache.getContext(), "密码不能包含特殊字符")
                } else if (!psd.equals(psdAgain)) {
                    ToastUtil.show(AppCache.getContext(), "两次输入密码不一致")
                } else {
                    ConnectingDialog.getInstance().showLoadingDialog(this, "正在修改")
                    viewModel.setPassword(psd)
                }
            } else {
                ToastUtil.show(AppCache.getContext(), "请输入密码")
            }
            // Runs after every tap, valid or not, so the keyboard is hidden whether or not a
            // request was sent.
            Utility.closeKeybord(findViewById<EditText>(R.id.etPsd), this)
        }
    }

    fun checkPsd(msg:String):Boolean{
       return if(msg.contains("&")||msg.contains("?")){
            false
        }else{
            true
        }
    }



    override fun observeLiveData() {
        viewModel.userInfoUpdateLiveData.observe(this@PasswordActivity) {
            ConnectingDialog.getInstance().cancelLoadingDialog()
            // A null result only closes the dialog, which leaves the user on this screen to try
            // again.
            if(it!=null){
                SpUtil.saveString(this,"password",it?.psword)
                ToastUtil.show(AppCache.getContext(), "修改成功")
                finish()
            }
        }
    }


}
