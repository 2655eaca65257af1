/*
 * Requests another user's profile for the userId extra with other set to true. When
 * CommonViewModel posts the answer, it fills the avatar, the name and a text block of fields.
 * Nothing is posted when the request fails, so the views keep their layout defaults.
 */
package com.fenterex.video

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.fenterex.video.base.BaseActivity
import com.fenterex.video.util.ImageLoader

/** another user's public profile */
class UserInfoActivity : BaseActivity() {
    private val viewModel by lazy { ViewModelProvider(this)[CommonViewModel::class.java] }

    override fun requestLayoutId() = R.layout.video_activity_user_info

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("个人资料")
        viewModel.getUserInfo(intent.getStringExtra("userId"), true)
    }

    override fun observeLiveData() {
        viewModel.userInfoLiveData.observe(this) {
            // The default image appears when the avatar can't be loaded; a missing text field
            // appears as null in the block below.
            ImageLoader.with(this).url(it.avatar).error(R.drawable.default_circle_small).intoRound(findViewById<ImageView>(R.id.ivUserAvatar))
            findViewById<TextView>(R.id.tvUserName).text = it.nickName
            findViewById<TextView>(R.id.tvUserInfo).text =
                "ID：${it.userId}\n性别：${it.sex}\n地址：${it.address}\n情感状态：${it.qinggan}\n自我介绍：${it.aboutMe}"
        }
    }

    companion object {
        fun startActivity(context: Context, userId: String?) =
            context.startActivity(Intent(context, UserInfoActivity::class.java).putExtra("userId", userId))
    }
}
