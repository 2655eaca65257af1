/*
 * Lets a sub-user edit their profile. Pickers and text fields write into one shared
 * UserInfoSubBean, and tvOver sends its fields plus the typed nickname and intro through
 * CommonViewModel.updateUserInfo. The bean starts as the value held by UserInfoManager and is
 * replaced by the first userInfoLiveData result after onResume calls getUserInfo. Nickname text
 * and chosen avatar files each pass a boolean check on a background thread, and the result is
 * handled back on the UI thread before anything is sent or uploaded. A non-null update result
 * closes the screen.
 */
package com.fenterex.video

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.contrarywind.interfaces.IPickerViewData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenterex.video.base.BaseActivity
import com.fenterex.video.base.BaseDialogFragment
import com.fenterex.video.base.Constant
import com.fenterex.video.bean.UserInfoSubBean
import com.fenterex.video.util.AppCache
import com.fenterex.video.util.BaiduAudioManger
import com.fenterex.video.util.CommonTipDialog
import com.fenterex.video.util.ImageLoader
import com.fenterex.video.util.LogUtil
import com.fenterex.video.util.PhotoUtil
import com.fenterex.video.util.ToastUtil
import com.fenterex.video.util.UploadHelper
import com.fenterex.video.util.Utility
import com.fenterex.video.view.PickPhotoDialog
import com.galmeto.base.helper.UserInfoManager
import kotlinx.android.synthetic.main.activity_user_edit_sub.*
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.ArrayList
import java.util.Calendar
import java.util.regex.Pattern

/**
 * Every picker listener and the save handler read or write the single userInfoSubBean, so a picked
 * value is only sent when tvOver is tapped.
 */
@SuppressLint("SetTextI18n")
class SubUserEditActivity : BaseActivity() {

    /**
     * Two-level address picker built once by initAddressPicker. setViewData calls
     * initAddressPicker before adding the tvAddress listener, so op is assigned before any tap can
     * use it.
     */
    lateinit var op: OptionsPickerView<AddressInfoPO>
    /**
     * Created lazily on first use and scoped to this activity, so onResume, observeLiveData and
     * the save handler share one instance and its LiveData.
     */
    val viewModel: CommonViewModel by lazy {  ViewModelProvider(this).get(CommonViewModel::class.java) }
    lateinit var userInfoSubBean: UserInfoSubBean
    /**
     * Set on the first userInfoLiveData result and never reset, so the form is filled at most once
     * per activity instance.
     */
    private var formFilled = false

    override fun requestLayoutId(): Int {
        return R.layout.activity_user_edit_sub
    }


    /**
     * The three calendars are built once here and reused by every birthday tap, so the picker
     * always opens on selectedDate rather than on the current birthday.
     */
    override fun setViewData(savedInstanceState: Bundle?) {




        // Throws if UserInfoManager holds no sub-user info. initAddressPicker reads its default
        // selection from this bean, before any server result arrives.
        userInfoSubBean = UserInfoManager.getSubUserInfo()!!
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        val selectedDate = Calendar.getInstance()
        // These bound the birthday picker: dates outside startDate to endDate cannot be chosen.
        startDate.set(1970, Calendar.FEBRUARY, 2);
        endDate.set(2004, Calendar.FEBRUARY, 1);
        selectedDate.set(2000, Calendar.FEBRUARY, 1);

        tvAboutMe.setOnClickListener {

        }



        ivBack.setOnClickListener {
            // Leaving always asks for confirmation, because picker choices live only in
            // userInfoSubBean until tvOver saves them. Only the positive button finishes.
            CommonTipDialog.newInstance("", "资料未保存，是否退出？", true, "确定")
                    .setDefaultListener(object : BaseDialogFragment.SimpleDialogListener() {
                        override fun onDialogPositiveClick(dialog: Dialog, any: String) {
                            finish()
                        }
                    }).show(this@SubUserEditActivity)

        }

        // Checks run in this order: empty nickname, then checkName's character and length rules,
        // then the background text check. Any failure stops before updateUserInfo is called.
        tvOver.setOnClickListener {
            val name = etName.text.toString()
            val tvAboutMeStr = tvAboutMe.text.toString()


            if(TextUtils.isEmpty(name)){
                ToastUtil.show(AppCache.getContext(), "请输入您的昵称")
                return@setOnClickListener
            }

            if(!checkName(name)){
                return@setOnClickListener
            }

            // audioText runs on a new thread. Its boolean is handed back to the UI thread, where
            // true sends the update and false shows the sensitive-word toast.
            Thread(Runnable {
                val isOk = BaiduAudioManger.getInstance().audioText(name)
                runOnUiThread {
                    if(isOk) {
                        // Every argument except the intro and nickname comes from userInfoSubBean.
                        // Each one holds the latest picker choice or, if none was made, the loaded
                        // profile value.
                        viewModel.updateUserInfo(
                                userInfoSubBean.birthday,
                                userInfoSubBean.address,
                                userInfoSubBean.sex,
                                userInfoSubBean.myTag,
                                userInfoSubBean.height,
                                userInfoSubBean.weight,
                                userInfoSubBean.preference,
                                userInfoSubBean.qinggan,
                                userInfoSubBean.purpose,
                                userInfoSubBean.lookFor,
                                tvAboutMeStr,
                                userInfoSubBean.we_chat_id,
                                name
                        )
                    }else{
                        ToastUtil.show(AppCache.getContext(),
                                "您的昵称或自我介绍含有敏感词，请修改后重试")
                    }
                }
            }).start()



        }

        // Both options pass this activity to PhotoUtil. onActivityResult below asks
        // PhotoUtil.onActivityResult for the resulting file.
        ivEditAvatar.setOnClickListener {
            PickPhotoDialog().setDefaultListener(object : PickPhotoDialog.onClickListener{

                override fun onTakePhoto() {
                    PhotoUtil.requestPermissionCamera(this@SubUserEditActivity, true)
                }

                override fun onPickPhoto() {
                    PhotoUtil.getPhotoLib(this@SubUserEditActivity, true, "上传头像需要获取您手机的文件夹读取权限")
                }

            }).show(this@SubUserEditActivity)

        }

        tvBirthday.setOnClickListener {
            // A fresh picker is built on each tap. The chosen Date's millisecond value is passed
            // as a string to Utility.getStrTime, and the returned text becomes both the stored
            // birthday and the label.
            val timePv = TimePickerBuilder(this, OnTimeSelectListener { date, v ->
                val strTime = Utility.getStrTime(date!!.time.toString())
                LogUtil.d("getStrTime--> ")
                LogUtil.d("getStrTime--> $strTime")
                userInfoSubBean.birthday = strTime
                tvBirthday.text = "我的生日：$strTime"
            }).setRangDate(startDate, endDate).setDate(selectedDate)
                    .build()
            timePv.show()
        }

        initAddressPicker()
        // Reuses the single picker built by initAddressPicker, unlike the other fields, which
        // build a picker on each tap.
        tvAddress.setOnClickListener {
            op.show()
        }

        // options1 indexes sexL, so position 0 stores the first entry and position 1 the second.
        tvSex.setOnClickListener {
            val sexL = ArrayList<String>()
            sexL.add("男")
            sexL.add("女")
            val p = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->

                userInfoSubBean.sex = sexL[options1]
                tvSex.text = "性别：${sexL[options1]}"

            }).build<String>()

            p.setTitleText("选择性别")
            p.setPicker(sexL)
            p.show()
        }

        // Same pattern as the sex picker. options1 indexes the same list that was given to
        // setPicker, so the stored value and the label always show one entry of Constant.tagLists.
        tvTag.setOnClickListener {

            val p = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
                userInfoSubBean.myTag = Constant.tagLists[options1]
                tvTag.text = "标签：${Constant.tagLists[options1]}"

            }).build<String>()

            p.setTitleText("我的标签")
            p.setPicker(Constant.tagLists)
            p.show()
        }

        tvInterest.setOnClickListener {
            val p = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
                userInfoSubBean.preference = Constant.interestLists[options1]
                tvInterest.text = "我擅长的运动：${Constant.interestLists[options1]}"

            }).build<String>()

            p.setTitleText("我擅长的运动")
            p.setPicker(Constant.interestLists)
            p.show()
        }

        tvLookFor.setOnClickListener {
            val p = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
                userInfoSubBean.lookFor = Constant.lookForLists[options1]
                tvLookFor.text = "我的意中人：${Constant.lookForLists[options1]}"

            }).build<String>()

            p.setTitleText("我的意中人")
            p.setPicker(Constant.lookForLists)
            p.show()
        }

        // The stored height is the chosen entry of Constant.heightList as it stands, and the
        // weight picker below works the same way with weightList.
        tvHeight.setOnClickListener {
            val p = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
                userInfoSubBean.height = Constant.heightList[options1]
                tvHeight.text = "身高：${Constant.heightList[options1]}"

            }).build<String>()

            p.setTitleText("我的身高")
            p.setPicker(Constant.heightList)
            p.show()
        }


        tvWeight.setOnClickListener {
            val p = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
                userInfoSubBean.weight = Constant.weightList[options1]
                tvWeight.text = "体重：${Constant.weightList[options1]}"

            }).build<String>()

            p.setTitleText("我的体重")
            p.setPicker(Constant.weightList)
            p.show()
        }


        // tvMudi writes purpose and tvQingGan writes qinggan. tvOver sends both exactly as they
        // were picked.
        tvMudi.setOnClickListener {
            val p = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
                userInfoSubBean.purpose = Constant.purposeLists[options1]
                tvMudi.text = "交友目的：${Constant.purposeLists[options1]}"

            }).build<String>()

            p.setTitleText("交友目的")
            p.setPicker(Constant.purposeLists)
            p.show()
        }

        tvQingGan.setOnClickListener {
            val p = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
                userInfoSubBean.qinggan = Constant.qingganLists[options1]
                tvQingGan.text = "情感状态：${Constant.qingganLists[options1]}"

            }).build<String>()

            p.setTitleText("情感状态")
            p.setPicker(Constant.qingganLists)
            p.show()
        }


    }


    /**
     * Each file returned here goes through the same background check as the nickname before any
     * upload starts.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When PhotoUtil returns null, nothing is logged, checked or uploaded.
        val file = PhotoUtil.onActivityResult(requestCode, resultCode, data, this, "")
        if (file != null) {
            LogUtil.d("file--->${file.path}")
            ToastUtil.show(this, "头像正在上传.....")
            Thread(Runnable {
                // audioPic runs on a new thread. Only a true result starts the upload, which is
                // called from the UI thread with the "avatar_" prefix.
                val isOk = BaiduAudioManger.getInstance().audioPic(file)
                runOnUiThread {
                    if (isOk) {
                        // The CallBack object overrides nothing, so upload success or failure is
                        // not handled here. The review label changes only when a later
                        // userInfoLiveData result arrives.
                        UploadHelper.startUploadPic(file, "avatar_", object : UploadHelper.CallBack {})
                    } else {
                        ToastUtil.show(AppCache.getContext(),
                                "头像内容不符合规范，请重新上传！")
                    }
                }
            }).start()
        }
    }

    /**
     * Returns false and shows a toast at the first rule that fails. Returns true only if both
     * rules pass.
     */
    fun checkName(msg: String):Boolean{
        // Matches any run of characters other than ASCII letters, digits and CJK ideographs U+4E00
        // to U+9FA5. A single match rejects the name, so "ab c" fails on the space and "ab_1"
        // fails on the underscore.
        val regex = "[^a-zA-Z0-9\\u4e00-\\u9fa5]+"
        val p = Pattern.compile(regex)
        val matcher = p.matcher(msg)
        if (matcher.find()) {
            ToastUtil.show(this, "昵称只能使用字母数字中文")
            return false
        } else {
            // UTF-16BE uses two bytes per character, so 24 bytes is 12 characters
            val length = msg.toByteArray(Charsets.UTF_16BE).size
            LogUtil.d("msg.toByteArray().size$length")
            // For example, 12 Chinese characters give 24 bytes and pass, while 13 letters give 26
            // bytes and fail.
            if (length > 24) {
                ToastUtil.show(this, "昵称不能超过12个字哦")
                return false
            }
        }
        return true
    }

    override fun observeLiveData() {
        // Any non-null update result counts as success and shows a toast, then finishes. A null
        // value is ignored.
        viewModel.userInfoUpdateLiveData.observe(this, Observer {
            if (it != null) {
                ToastUtil.show(AppCache.getContext(), "修改成功")
                finish()
            }
        })
        // onResume refetches on every resume, including the return from the photo picker. Only
        // the first result fills the form; later ones refresh the avatar alone, so picker choices
        // not yet saved stay.
        viewModel.userInfoLiveData.observe(this, Observer {
            if (!formFilled) {
                formFilled = true
                userInfoSubBean = it
                etName.setText(it.nickName)
                tvBirthday.text = "我的生日：${it.birthday}"
                tvSex.text = "性别：${it.sex}"
                tvAboutMe.text = it.aboutMe
                tvHeight.text = "身高：${it.height}"
                tvWeight.text = "体重：${it.weight}"
                // userInfoSubBean is this same object, so the placeholder also becomes the address
                // that tvOver sends unless the user picks one.
                if(TextUtils.isEmpty(it.address)){
                    it.address = "地址未知"
                }
                tvAddress.text = it.address
            }
            // Runs on every result, not only the first, so the label and avatar follow the newest
            // data. If avatar_new is set, isAvatarAudio 0 shows the under-review label and 3 shows
            // the rejected label. Anything else hides the label.
            if(!TextUtils.isEmpty(it.avatar_new) && it.isAvatarAudio == 0){
                tvState.text = "正在审核"
                tvState.visibility = View.VISIBLE
                tvState.setTextColor(Color.parseColor("#ffFFD843"))
            }else if(!TextUtils.isEmpty(it.avatar_new) && it.isAvatarAudio == 3){
                tvState.text = "审核未通过"
                tvState.visibility = View.VISIBLE
                tvState.setTextColor(Color.parseColor("#ffFe300b"))
            }else {
                tvState.visibility = View.GONE
            }

            // avatar_new takes precedence over avatar. If both are empty, the view keeps whatever
            // image it already had.
            if (!TextUtils.isEmpty(it.avatar_new)) {
                ImageLoader.with(this).url(it.avatar_new).intoRound(ivEditAvatar)

            } else if (!TextUtils.isEmpty(it.avatar)) {
                ImageLoader.with(this).url(it.avatar).intoRound(ivEditAvatar)


            }

        })
    }

    override fun onResume() {
        super.onResume()
        // Requests the profile again on every resume. The id passed is null if UserInfoManager
        // holds no sub-user info.
        viewModel.getUserInfo(UserInfoManager.getSubUserInfo()?.getUserId(), false)
    }

    /**
     * Builds the province list and the matching city lists from an asset and assigns op. It must
     * run after userInfoSubBean is set, since it reads the saved address.
     */
    fun initAddressPicker(){

        val optionAddressInfoPOs = ArrayList<AddressInfoPO>()
        val options2AddressInfoPOs = ArrayList<List<AddressInfoPO>>()
        var index = 0

        // Each province's children become the second-level list at the same index, so
        // optionAddressInfoPOs[i] and options2AddressInfoPOs[i] always belong together. The
        // children of CCodePO are parsed but never given to the picker.
        val pcaCodePOS = Gson().fromJson<List<PCACodePO>>(getAssetsFileText(this,"address.txt"), object : TypeToken<List<PCACodePO>>() {}.type)
        for (pCACodePO in pcaCodePOS) {
            // 获取地址数据，填充到对应数据
            val options2 = ArrayList<AddressInfoPO>()
            for (subBean in pCACodePO.children) {
                options2.add(AddressInfoPO(subBean.code, subBean.name))
            }
            val location = userInfoSubBean.address
            optionAddressInfoPOs.add(AddressInfoPO(pCACodePO.code, pCACodePO.name))
            options2AddressInfoPOs.add(options2)
            // The scan repeats after every province is appended and stops at the first match, so
            // index ends as the earliest province whose name starts with the address's first three
            // characters. For example, "ABCD EF" selects the first province beginning "ABC". With
            // no match, or an address shorter than three characters, index stays 0.
            if(!TextUtils.isEmpty(location) && location.length >= 3){
                val fistPosition = location.substring(0,3)
                for(index2 in 0 until optionAddressInfoPOs.size){
                    if(optionAddressInfoPOs[index2].name.startsWith(fistPosition)){
                        index = index2
                        break
                    }
                }
            }
        }

        // Writes "province city", joined by one space, into both the label and the bean. options3
        // goes unused because only two lists are set.
        op = OptionsPickerBuilder(this) { options1, option2, options3, v -> //返回的分别是三个级别的选中位置
            val tx = optionAddressInfoPOs[options1].name + " " + options2AddressInfoPOs[options1][option2].name
            tvAddress.text = tx
            userInfoSubBean.address = tx

        }
            .setOptionsSelectChangeListener { options1, options2, options3 -> LogUtil.d("setOptionsSelectChangeListener->$options1 $options2") }
            .setSubmitText("确定")
            .setCancelText("取消")
            .setTitleText("地址选择")//标题
            .setSubCalSize(18)//确定和取消文字大小
            .setTitleSize(20)//标题文字大小
            .setTitleColor(Color.BLACK)//标题文字颜色
            .setSubmitColor(Color.BLUE)//确定按钮文字颜色
            .setCancelColor(Color.BLUE)//取消按钮文字颜色
            .setContentTextSize(18)
            .isCenterLabel(false)
            .setCyclic(false, false, false)
            .setSelectOptions(index, 0)  //设置默认选中项
            .setOutSideCancelable(false)//点击外部不消失
            .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
            .build<AddressInfoPO>()
        op.setPicker(optionAddressInfoPOs, options2AddressInfoPOs)
    }

    /**
     * readLine drops line terminators, so the lines are joined with nothing between them. Opening
     * a missing asset throws rather than returning an empty string.
     */
    fun getAssetsFileText(context: Context, fileName: String): String {
        val builder = StringBuilder()
        val assetManager = context.assets
        val br = BufferedReader(InputStreamReader(assetManager.open(fileName)))
        br.use {
            while (true) {
                val line = it.readLine() ?: break
                builder.append(line)
            }
        }
        br.close()
        return builder.toString()
    }

    /**
     * These types match the address.txt JSON as Gson maps it: each province holds city children,
     * and each city holds its own children.
     */
    data class PCACodePO(val code: String, val name: String, val children: List<CCodePO>)
    data class CCodePO(val code: String, val name: String, val children: List<AddressInfoPO>)

    /**
     * The picker wheels display getPickerViewText, which returns only the name; the code is never
     * displayed.
     */
    data class AddressInfoPO(val code: String, val name: String) : IPickerViewData {
        override fun getPickerViewText(): String {
            return name
        }
    }
}
