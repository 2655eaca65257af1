/*
 * Runs each backend request of the app's screens on a new background thread and hands the parsed
 * answer to the screen through LiveData. Every public method names a path, the type the answer is
 * parsed into and its parameters, then passes them to call, whose callback decides what gets
 * posted. Some methods post only on success; others post null or false so the screen can react to
 * a failure. The signed-in user's id is read from UserInfoManager at each call, and answers that
 * change the profile are written back there first.
 */
package com.fenterex.video

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenterex.video.bean.ConfigBean
import com.fenterex.video.bean.MeNumBean
import com.fenterex.video.bean.MomentVideo
import com.fenterex.video.bean.ShortVideoBean
import com.fenterex.video.bean.UserInfoSubBean
import com.fenterex.video.util.AppCache
import com.fenterex.video.util.HttpHelper
import com.fenterex.video.util.RandomUtil
import com.fenterex.video.util.SpUtil
import com.galmeto.base.helper.UserInfoManager
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlin.concurrent.thread

/** the app's backend calls; each answer, or null (false) where the screen handles a failure, goes to its LiveData */
class CommonViewModel : ViewModel() {
    val loginLiveData = MutableLiveData<UserInfoSubBean>()
    val smsLiveData = MutableLiveData<Boolean>()
    val userInfoUpdateLiveData = MutableLiveData<UserInfoSubBean?>()
    val userInfoLiveData = MutableLiveData<UserInfoSubBean>()
    val hostConfigLiveData = MutableLiveData<ConfigBean>()
    val meNumLiveData = MutableLiveData<MeNumBean>()
    val momentListLiveData = MutableLiveData<List<MomentVideo>?>()
    val videoListLiveData = MutableLiveData<List<ShortVideoBean>?>()
    val reportLiveData = MutableLiveData<Boolean>()
    val publishLiveData = MutableLiveData<Boolean>()

    private fun uid() = UserInfoManager.getSubUserInfo()?.userId

    /** a guest account tied to this device's id (made on first use; cancelling the account replaces it) */
    fun touristLogin() {
        val ctx = AppCache.getContext()
        // Created once as 20 random characters and saved under getUUID; later calls reuse the
        // saved value, so every guest login sends the same uuid.
        val uuid = SpUtil.readString(ctx, "getUUID") ?: RandomUtil.getNumSmallLetter(20).also { SpUtil.saveString(ctx, "getUUID", it) }
        // Posts only on success, unlike phoneLogin and accountLogin, which also post null when the
        // login fails.
        call<UserInfoSubBean>("login/guest", USER, "uuid" to uuid) { it?.let(loginLiveData::postValue) }
    }

    /**
     * javaObjectType asks for the boxed Boolean, which can come back null; only an explicit true
     * posts true, and null or false both post false.
     */
    fun sendSms(phone: String) = call<Boolean>("sms/send", Boolean::class.javaObjectType, "phone" to phone) { smsLiveData.postValue(it == true) }

    fun phoneLogin(phone: String, code: String) = call<UserInfoSubBean>("login/phone", USER, "phone" to phone, "code" to code) { loginLiveData.postValue(it) }

    fun accountLogin(account: String, psd: String) =
        call<UserInfoSubBean>("login/account", USER, "account" to account, "password" to psd) { loginLiveData.postValue(it) }

    fun setPassword(psd: String) = call<UserInfoSubBean>("user/password", USER, "userId" to uid(), "password" to psd) { updated(it) }

    fun getConfig() = call<ConfigBean>("config", ConfigBean::class.java) { it?.let(hostConfigLiveData::postValue) }

    fun updateUserInfo(
        birthday: String?, address: String?, sex: String?, myTag: String?, height: String?, weight: String?, preference: String?,
        qinggan: String?, purpose: String?, lookFor: String?, aboutMe: String?, weChatId: String?, nickName: String?
    ) = call<UserInfoSubBean>(
        "user/update", USER, "userId" to uid(), "birthday" to birthday, "address" to address, "sex" to sex, "myTag" to myTag,
        "height" to height, "weight" to weight, "preference" to preference, "qinggan" to qinggan, "purpose" to purpose,
        "lookFor" to lookFor, "aboutMe" to aboutMe, "we_chat_id" to weChatId, "nickName" to nickName
    ) { updated(it) }

    /** other: another user's public profile rather than one's own */
    fun getUserInfo(userId: String?, other: Boolean) =
        call<UserInfoSubBean>("user/info", USER, "userId" to userId, "other" to other) { it?.let(userInfoLiveData::postValue) }

    fun getSubMeInfoNum() = call<MeNumBean>("user/num", MeNumBean::class.java, "userId" to uid()) { it?.let(meNumLiveData::postValue) }

    /**
     * A TypeToken subclass keeps the list's element type, which a plain Class loses to erasure; a
     * failed page posts null here.
     */
    fun getMomentList(page: Int, size: Int) =
        call<List<MomentVideo>>("moments", object : TypeToken<List<MomentVideo>>() {}.type, "page" to page, "size" to size) { momentListLiveData.postValue(it) }

    /** a failed page arrives empty: the feed's ad step needs a list */
    fun getVideoList(page: Int, size: Int) = call<List<ShortVideoBean>>(
        "videos", object : TypeToken<List<ShortVideoBean>>() {}.type, "page" to page, "size" to size, "userId" to uid()
    ) { videoListLiveData.postValue(it ?: emptyList()) }

    fun like(id: Int, type: Int) = call<Any>("like", Any::class.java, "userId" to uid(), "id" to id, "type" to type) {}

    /**
     * Any non-null answer counts as success, whatever its body. The reported user travels as
     * targetId, while userId carries the reporter's own id.
     */
    fun report(userId: String?, videoId: String?, type: String, content: String) = call<Any>(
        "report", Any::class.java, "userId" to uid(), "targetId" to userId, "videoId" to videoId, "type" to type, "content" to content
    ) { reportLiveData.postValue(it != null) }

    /**
     * Picture addresses go as one comma-joined string: the list [a, b] becomes a,b.
     */
    fun publish(content: String, pics: List<String>) =
        call<Any>("publish", Any::class.java, "userId" to uid(), "content" to content, "pics" to pics.joinToString(",")) { publishLiveData.postValue(it != null) }

    /**
     * Stores a successful answer in UserInfoManager before posting, so it is stored before any
     * observer runs; null is still posted so observers can tell that the change failed.
     */
    private fun updated(user: UserInfoSubBean?) {
        user?.let(UserInfoManager::updateUserInfo)
        userInfoUpdateLiveData.postValue(user)
    }

    /**
     * done runs on the worker thread, which is why every callback uses postValue rather than
     * setValue.
     */
    private fun <T> call(path: String, type: Type, vararg params: Pair<String, Any?>, done: (T?) -> Unit) {
        thread { done(HttpHelper.getInstance().api(path, params.toMap(), type)) }
    }

    companion object {
        private val USER = UserInfoSubBean::class.java

        /** the app config, fetched once at start, for the update check and the moderation keys */
        @JvmStatic
        fun fetchConfig() = thread {
            // The answer goes to UserInfoManager rather than to a LiveData, so no ViewModel
            // instance is needed; a failed fetch changes nothing.
            HttpHelper.getInstance().api<ConfigBean>("config", emptyMap(), ConfigBean::class.java)?.let(UserInfoManager::updateConfig)
        }
    }
}
