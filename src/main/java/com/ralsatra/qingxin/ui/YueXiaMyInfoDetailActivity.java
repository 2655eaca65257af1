/*
 * Shows and edits the logged-in user's own profile: avatar, nickname, signature, gender, height,
 * weight, sign, city, birthday and career, plus a coin badge per task. requestData fetches the
 * private info and then the public info, and only after both arrive does fillUI copy them into the
 * views. Each edit writes the new value into its TextView first, then uploadAuthInfo reads every
 * view back and sends the full profile, and on success calls requestData again so the screen shows
 * what the server stored. Gender is the exception: it has its own request. Avatar changes arrive
 * as an EventBus event.
 */
package com.ralsatra.qingxin.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.ralsatra.qingxin.R;
import com.ralsatra.qingxin.YueXiaAppContext;
import com.ralsatra.qingxin.base.YueXiaFullScreenModeActivity;
import com.ralsatra.qingxin.em.YueXiaChangInfo;
import com.ralsatra.qingxin.interf.YueXiaIBottomDialog;
import com.ralsatra.qingxin.proto.YueXiaApiProtoHelper;
import com.ralsatra.qingxin.proto.model.YueXiaACUserPrivateInfoModel;
import com.ralsatra.qingxin.proto.model.YueXiaACUserPublicInfoModel;
import com.ralsatra.qingxin.ui.dialog.YueXiaEditableActionSheetDialog;
import com.ralsatra.qingxin.utils.YueXiaDialogHelp;
import com.ralsatra.qingxin.utils.YueXiaStringUtil;
import com.ralsatra.qingxin.utils.YueXiaTLog;
import com.ralsatra.qingxin.utils.YueXiaUIHelper;
import com.ralsatra.qingxin.utils.YueXiaUtils;
import com.ralsatra.qingxin.vchat.UpdateAvatarEvent;
import com.ralsatra.qingxin.vchat.YueXiaXTemplateTitle;
import com.ralsatra.qingxin.widget.YueXiaAvatarView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YueXiaMyInfoDetailActivity extends YueXiaFullScreenModeActivity implements View.OnClickListener {
    @BindView(R.id.title_layout)
    YueXiaXTemplateTitle titleLayout;
    @BindView(R.id.av_userHead)
    YueXiaAvatarView mUserHead;
    @BindView(R.id.ll_name)
    LinearLayout llName;
    @BindView(R.id.tv_userNick)
    TextView mUserNick;
    @BindView(R.id.tv_signature)
    TextView mUserSign;
    @BindView(R.id.rl_userHead)
    RelativeLayout mRlUserHead;
    @BindView(R.id.ll_sex)
    LinearLayout llSex;
    @BindView(R.id.tv_sex)
    TextView mSex;
    @BindView(R.id.ll_sign)
    LinearLayout llSign;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.ll_city)
    LinearLayout llCity;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_city_coin)
    TextView tvCityCoin;
    @BindView(R.id.ll_height)
    LinearLayout llHeight;
    @BindView(R.id.tv_height)
    TextView tvHeight;
    @BindView(R.id.tv_height_coin)
    TextView tvHeightCoin;
    @BindView(R.id.ll_weight)
    LinearLayout llWeight;
    @BindView(R.id.tv_weight)
    TextView tvWeight;
    @BindView(R.id.tv_weight_coin)
    TextView tvWeightCoin;
    @BindView(R.id.ll_birthday)
    LinearLayout llBirthday;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;

    @BindView(R.id.ll_career)
    LinearLayout llCareer;
    @BindView(R.id.tv_career)
    TextView tvCareer;
    @BindView(R.id.tv_career_coin)
    TextView tvCareerCoin;

    @BindView(R.id.ll_signature)
    LinearLayout llSignature;
    @BindView(R.id.tv_signature_coin)
    TextView tvSignatureCoin;

    /**
     * Set in onCreate by ButterKnife.bind and released in onDestroy; the bound views are only
     * valid between those two calls.
     */
    private Unbinder unbinder;

    /**
     * Latest private profile from requestData, null until the first response; fillUI reads height,
     * weight, sign, city, birth, occupation and task coin info from it.
     */
    private YueXiaACUserPrivateInfoModel mPrivateUser;
    /**
     * Latest public profile, assigned only in the public-info callback; onClick ignores all taps
     * while it is still null.
     */
    private YueXiaACUserPublicInfoModel mUser;

    /**
     * Labels loaded from R.array.sign in onCreate; the sign dialog and fillUI both translate
     * between these labels and sign_index.
     */
    private String[] signs;
    /**
     * Index into signs that uploadAuthInfo sends; -1 means no sign has been picked or loaded yet,
     * and fillUI falls back to 0 when the stored sign matches no label.
     */
    private int sign_index = -1;

    /**
     * 修改个性签名返回码
     */
    public static final int FILL_IN_SIGNATURE_REQUEST = 333;
    /**
     * One shared, centred Toast whose text is replaced for each upload result, so a new message
     * replaces the one on screen instead of queuing behind it.
     */
    private Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the views are bound and unregistered in onDestroy, so avatar events
        // are delivered for the whole life of the activity.
        EventBus.getDefault().register(this);
        setContentView(R.layout.yue_xia_activity_myinfo_detail);
        unbinder = ButterKnife.bind(this);
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // Loaded before initView and before any data request, because the sign dialog callback and
        // fillUI index into this array.
        signs = getResources().getStringArray(R.array.sign);

        initView();
    }

    /**
     * Wires the back button to finish() and sends every editable row, plus the avatar, to onClick.
     */
    public void initView() {
        titleLayout.setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        llName.setOnClickListener(this);
        llSex.setOnClickListener(this);
        llSignature.setOnClickListener(this);
        mRlUserHead.setOnClickListener(this);
        mUserHead.setOnClickListener(this);

        llCareer.setOnClickListener(this);
        llHeight.setOnClickListener(this);
        llSign.setOnClickListener(this);
        llWeight.setOnClickListener(this);
        llCity.setOnClickListener(this);
        llBirthday.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every row needs the loaded public profile (current name, signature, avatar URL), so taps
        // before the first public-info response do nothing.
        if (mUser == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_sex:
                // Only the gender row is guarded against quick repeated taps, which would
                // otherwise open stacked action sheets.
                if (YueXiaUtils.isFastClick()) {
                    return;
                }
                showSelectSex();
                break;
            case R.id.ll_name:
                // No onActivityResult branch handles the nickname; the label is refreshed by
                // requestData in onStart/onResume once this activity is back in front.
                YueXiaUIHelper.showEditInfoActivity(this, "修改昵称", getString(R.string.editnickpromp),
                        mUser.getName(), YueXiaChangInfo.CHANG_NICK);
                break;
            case R.id.ll_signature:
                Intent intent = new Intent(this, YueXiaEditInfoActivity.class);
                intent.putExtra("EDITACTION", "修改签名");
                intent.putExtra("EDITDEFAULT", mUser.getSignature());
                intent.putExtra("EDITPROMP", getString(R.string.editsignpromp));
                intent.putExtra("EDITKEY", YueXiaChangInfo.CHANG_SIGN.getAction());
                // The editor's reply is handled in onActivityResult, which sets the signature
                // label and uploads.
                startActivityForResult(intent, FILL_IN_SIGNATURE_REQUEST);
                break;
            case R.id.ll_career:
                YueXiaUIHelper.showCareerChoiceActivity(this);
                break;
            case R.id.ll_height:
                YueXiaDialogHelp.showHeightDialog(this, new YueXiaIBottomDialog() {
                    @Override
                    public void determineDialog(Dialog dialog, Object... args) {
                        // The text must be in tvHeight before uploadAuthInfo runs, because the
                        // upload reads height from this view and drops its last two characters.
                        tvHeight.setText(args[0].toString());
                        uploadAuthInfo();
                        dialog.dismiss();
                    }

                    @Override
                    public void cancelDialog(Dialog dialog) {

                    }
                });
                break;
            case R.id.ll_birthday:
                showBirthdayDialog(YueXiaMyInfoDetailActivity.this);
                break;
            case R.id.ll_weight:
                YueXiaDialogHelp.showWeightDialog(this, new YueXiaIBottomDialog() {
                    @Override
                    public void determineDialog(Dialog dialog, Object... args) {
                        // As with height, the view is updated first because uploadAuthInfo reads
                        // weight from tvWeight and drops its last two characters.
                        tvWeight.setText(args[0].toString());
                        uploadAuthInfo();
                        dialog.dismiss();
                    }

                    @Override
                    public void cancelDialog(Dialog dialog) {

                    }
                });
                break;
            case R.id.ll_sign:
                YueXiaDialogHelp.showSignDialog(this, new YueXiaIBottomDialog() {
                    @Override
                    public void determineDialog(Dialog dialog, Object... args) {
                        // The dialog passes the chosen position as an Integer; it is stored for
                        // the upload and also used to look up the label, so it must lie within
                        // signs.
                        sign_index = (int) args[0];
                        tvSign.setText(signs[sign_index]);
                        uploadAuthInfo();
                        dialog.dismiss();
                    }

                    @Override
                    public void cancelDialog(Dialog dialog) {

                    }
                });
                break;
            case R.id.ll_city:
                YueXiaDialogHelp.showCityDialog(this, new YueXiaIBottomDialog() {
                    @Override
                    public void determineDialog(Dialog dialog, Object... args) {
                        // The upload sends whatever text tvCity holds, so the chosen city is
                        // written here first.
                        tvCity.setText(args[0].toString());
                        uploadAuthInfo();
                        dialog.dismiss();
                    }

                    @Override
                    public void cancelDialog(Dialog dialog) {

                    }
                });
                break;
            case R.id.av_userHead:
            case R.id.rl_userHead:
                YueXiaUIHelper.showSelectAvatar(YueXiaMyInfoDetailActivity.this, mUser.getAvatarUrl());
                break;
        }
    }

    /**
     * Shows the five coin badges only when gender is 1. fillUI then calls setCoinState on these
     * same five views, which sets each visibility again from its task status.
     */
    private void showCoin(int gender) {
        if (gender == 1) {
            tvCityCoin.setVisibility(View.VISIBLE);
            tvCareerCoin.setVisibility(View.VISIBLE);
            tvHeightCoin.setVisibility(View.VISIBLE);
            tvWeightCoin.setVisibility(View.VISIBLE);
            tvSignatureCoin.setVisibility(View.VISIBLE);
        } else {
            tvCityCoin.setVisibility(View.GONE);
            tvCareerCoin.setVisibility(View.GONE);
            tvHeightCoin.setVisibility(View.GONE);
            tvWeightCoin.setVisibility(View.GONE);
            tvSignatureCoin.setVisibility(View.GONE);
        }
    }

    /**
     * Limits the picker to dates from 118 years ago up to 18 years ago and preselects the latest
     * allowed date. For a current year Y, the choices run from Y-118 to Y-18.
     */
    private void showBirthdayDialog(Context context) {
        //生日有效范围设置为18-118岁
        Date date = new Date();
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(date);
        startDate.add(Calendar.YEAR, -118);
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(date);
        endDate.add(Calendar.YEAR, -18);

        TimePickerBuilder builder = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The chosen date is written as text such as 1990-05-17 into tvBirthday, and
                // uploadAuthInfo sends that text unchanged.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                tvBirthday.setText(formatter.format(date));
                uploadAuthInfo();
            }
        });

        builder.setDate(endDate)
                .setRangDate(startDate, endDate)
                .isCyclic(false)
                .setTextColorCenter(Color.parseColor("#333333"))
                .setCancelColor(Color.parseColor("#9B9EAB"))
                .setSubmitColor(Color.parseColor("#222423"))
                .setOutSideColor(Color.WHITE);

        builder.build().show();
    }

    /**
     * Offers the two genders; each choice updates the label at once and sends its own gender
     * request (1 for 男, 2 for 女) instead of going through uploadAuthInfo.
     */
    private void showSelectSex() {
        YueXiaEditableActionSheetDialog mDialog = new YueXiaEditableActionSheetDialog(this).builder();
        TextView maleView = new TextView(this);
        TextView femaleView = new TextView(this);
        mDialog.addSheetItem(maleView, "男", YueXiaEditableActionSheetDialog.SheetItemColor.Blue,
                new YueXiaEditableActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        mSex.setText("男");
                        YueXiaApiProtoHelper.sendACUpdateGenderReq(YueXiaMyInfoDetailActivity.this,
                                YueXiaAppContext.getInstance().getLoginUid(),
                                YueXiaAppContext.getInstance().getToken(),
                                1, new YueXiaApiProtoHelper.ACUpdateGenderReqCallback() {
                                    @Override
                                    public void onError(int error, String message) {
                                        YueXiaAppContext.showToastAppMsg(YueXiaMyInfoDetailActivity.this, "修改失败");
                                    }

                                    @Override
                                    public void onResponse(int rgender) {
                                        // The server's returned gender is stored on mUser and
                                        // pushed to the app context so other screens see the new
                                        // value.
                                        YueXiaMyInfoDetailActivity.this.mUser.setGender(rgender);
                                        YueXiaAppContext.getInstance().updateAcPublicUser(YueXiaMyInfoDetailActivity.this.mUser);
                                    }
                                });

                        // The sheet closes right after the request is sent, without waiting for
                        // the reply.
                        mDialog.cancel();
                    }
                });
        mDialog.addSheetItem(femaleView, "女", YueXiaEditableActionSheetDialog.SheetItemColor.Blue,
                new YueXiaEditableActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        mSex.setText("女");
                        YueXiaApiProtoHelper.sendACUpdateGenderReq(YueXiaMyInfoDetailActivity.this,
                                YueXiaAppContext.getInstance().getLoginUid(),
                                YueXiaAppContext.getInstance().getToken(),
                                2, new YueXiaApiProtoHelper.ACUpdateGenderReqCallback() {
                                    @Override
                                    public void onError(int error, String message) {
                                        YueXiaAppContext.showToastAppMsg(YueXiaMyInfoDetailActivity.this, "修改失败");
                                    }

                                    @Override
                                    public void onResponse(int rgender) {
                                        YueXiaMyInfoDetailActivity.this.mUser.setGender(rgender);
                                        YueXiaAppContext.getInstance().updateAcPublicUser(YueXiaMyInfoDetailActivity.this.mUser);
                                    }
                                });

                        mDialog.cancel();
                    }
                });
        mDialog.show();
    }

    @Override
    protected void onStart() {
        // Refreshes the profile each time the activity becomes visible, so edits made in other
        // screens show up on return.
        requestData();
        // mUser is assigned only in the public-info callback, so this logs whatever that callback
        // last stored, or null before the first response.
        YueXiaTLog.error("mUser:" + mUser);
        super.onStart();
    }

    /**
     * Chains two requests: the private info first, then the public info from inside its success
     * callback. fillUI runs only after both have succeeded, because it reads both models. If
     * either request fails, the error is only logged and the views keep their previous values.
     */
    private void requestData() {
        YueXiaApiProtoHelper.sendACGetUserPrivateInfoReq(this,
                YueXiaAppContext.getInstance().getLoginUid(),
                YueXiaAppContext.getInstance().getToken(),
                new YueXiaApiProtoHelper.ACGetUserPrivateInfoReqCallback() {
                    @Override
                    public void onError(int error, String message) {
                        YueXiaTLog.error(message);
                    }

                    @Override
                    public void onResponse(YueXiaACUserPrivateInfoModel privateInfoModel) {
                        YueXiaTLog.info("privateInfoModel:%s", privateInfoModel);
                        mPrivateUser = privateInfoModel;
                        // Cached in the app context before the public request, so it is stored
                        // even if the second request fails.
                        YueXiaAppContext.getInstance().setPrivateInfo(mPrivateUser);
                        YueXiaApiProtoHelper.sendACGetUserPublicInfoReq(YueXiaMyInfoDetailActivity.this, YueXiaAppContext.getInstance().getLoginUid(), new YueXiaApiProtoHelper.ACGetUserPublicInfoReqCallback() {
                            @Override
                            public void onError(int error, String message) {
                                YueXiaTLog.debug("get public info error:%s", message);
                            }

                            @Override
                            public void onResponse(YueXiaACUserPublicInfoModel userInfo) {
                                mUser = userInfo;
                                YueXiaAppContext.getInstance().updateAcPublicUser(mUser);
                                fillUI();
                            }
                        });
                    }
                });
    }

    /**
     * mSex shows 男 only for gender 1; any other value, including 2, shows 女.
     */
    private void fillUI() {
        showCoin(mUser.getGender());
        //填充个人基本信息
        mUserNick.setText(mUser.getName());
        mUserSign.setText(mUser.getSignature());
        mUserHead.setAvatarUrl(mUser.getAvatarUrl());
        mSex.setText(mUser.getGender() == 1 ? "男" : "女");
        // A height of "0" is treated the same as an empty height, so the label keeps its previous
        // text. For example, height "175" is shown as "175CM".
        if (!YueXiaStringUtil.isEmpty(mPrivateUser.getHeight())
                && !TextUtils.equals(mPrivateUser.getHeight(), "0")) {
            tvHeight.setText(String.format("%sCM", mPrivateUser.getHeight()));
        }
        if (!YueXiaStringUtil.isEmpty(mPrivateUser.getWeight())
                && !TextUtils.equals(mPrivateUser.getWeight(), "0")) {
            tvWeight.setText(String.format("%sKG", mPrivateUser.getWeight()));
        }
        // Restores sign_index from the stored label text. If the text matches no entry in signs,
        // the index becomes 0. An empty sign leaves sign_index as it was.
        if (!YueXiaStringUtil.isEmpty(mPrivateUser.getSign())) {
            tvSign.setText(mPrivateUser.getSign());
            sign_index = 0;
            for (int i = 0; i < signs.length; i++) {
                if (signs[i].equals(mPrivateUser.getSign())) {
                    sign_index = i;
                    break;
                }
            }

        }
        if (!YueXiaStringUtil.isEmpty(mPrivateUser.getCity())) {
            tvCity.setText(mPrivateUser.getCity());
        }
        if (!YueXiaStringUtil.isEmpty(mPrivateUser.getBirth())) {
            tvBirthday.setText(mPrivateUser.getBirth());
        }
        if (!YueXiaStringUtil.isEmpty(mPrivateUser.getOccupation())) {
            tvCareer.setText(mPrivateUser.getOccupation());
        }
        // Each badge comes from its own task entry; the career badge reads the tags task.
        setCoinState(tvCityCoin, mPrivateUser.getTask_info().getCity().getStatus(),
                mPrivateUser.getTask_info().getCity().getCoin());
        setCoinState(tvCareerCoin, mPrivateUser.getTask_info().getTags().getStatus(),
                mPrivateUser.getTask_info().getTags().getCoin());
        setCoinState(tvHeightCoin, mPrivateUser.getTask_info().getHeight().getStatus(),
                mPrivateUser.getTask_info().getHeight().getCoin());
        setCoinState(tvWeightCoin, mPrivateUser.getTask_info().getWeight().getStatus(),
                mPrivateUser.getTask_info().getWeight().getCoin());
        setCoinState(tvSignatureCoin, mPrivateUser.getTask_info().getSign().getStatus(),
                mPrivateUser.getTask_info().getSign().getCoin());
    }

    /**
     * Status 0 shows an unclaimed badge in orange, for example "可领取20赠币" for coin 20. Status 1
     * shows the claimed text in grey. Any other status hides the badge.
     */
    private void setCoinState(TextView view, int status, int coin) {
        switch (status) {
            case 0:
                //未领取
                view.setVisibility(View.VISIBLE);
                view.setText("可领取" + coin + "赠币");
                view.setTextColor(Color.parseColor("#F76718"));
                break;
            case 1:
                //已领取
                view.setVisibility(View.VISIBLE);
                view.setText("已领取" + coin + "赠币");
                view.setTextColor(Color.parseColor("#9B9EAB"));
                break;
            default:
                view.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the whole profile from what the views currently show, not from the models, so every
     * edit path must set its TextView before calling this.
     */
    private void uploadAuthInfo() {
        // Drops the last two characters of the trimmed text, which removes the unit suffix fillUI
        // adds; for example "175CM" becomes "175". Empty text is sent as "".
        String height = YueXiaStringUtil.isEmpty(tvHeight.getText().toString().trim()) ?
                "" : tvHeight.getText().toString().substring(0, tvHeight.getText().toString().trim().length() - 2);
        String weight = YueXiaStringUtil.isEmpty(tvWeight.getText().toString().trim())? "" : tvWeight.getText().toString().substring(0, tvWeight.getText().toString().trim().length() - 2);
        // The signature text goes into two argument positions, once as shown and once trimmed;
        // sign_index may still be -1 if no sign was ever set.
        YueXiaApiProtoHelper.sendACUploadAuthInfoReq(this, YueXiaAppContext.getInstance().getLoginUid(),
                YueXiaAppContext.getInstance().getToken(),
                mUserNick.getText().toString().trim(), "",
                height,
                weight,
                sign_index, tvCity.getText().toString(),
                mUserSign.getText().toString(), 0, mUserSign.getText().toString().trim(), "", "", "",
                tvBirthday.getText().toString(),tvCareer.getText().toString(),
                new YueXiaApiProtoHelper.ACUploadAuthInfoReqCallback() {
                    @Override
                    public void onError(int error, String message) {
                        toast.setText(message);
                        toast.show();
                    }

                    @Override
                    public void onResponse() {
                        // Reloads both profiles after a successful save so the screen, the badges
                        // and the cached app context all reflect the server's stored values.
                        requestData();
                        toast.setText("保存成功");
                        toast.show();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The career picker returns its choice with result code CAREER_CHOICE_REQUEST. The
        // signature editor uses FILL_IN_SIGNATURE_REQUEST as its result code. Both check
        // resultCode, not requestCode.
        if (resultCode == YueXiaUIHelper.CAREER_CHOICE_REQUEST) {
            // The career label is set before the upload because uploadAuthInfo reads the career
            // from tvCareer.
            tvCareer.setText(data.getStringExtra("CAREER_CHOICE_TEXT"));
            uploadAuthInfo();
        }
        if (resultCode == FILL_IN_SIGNATURE_REQUEST) {
            mUserSign.setText(data.getStringExtra("FILL_IN_SIGNATURE_TEXT"));
            uploadAuthInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the profile on resume unless event() has set isPerformEventBus after an avatar
        // update.
        if (!isPerformEventBus) {
            requestData();
            isPerformEventBus = false;
        }
    }

    /**
     * Set to true by event() when an avatar update arrives; onResume checks it before reloading.
     */
    boolean isPerformEventBus = false;

    //接收头像事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(Object event) {
        // The subscriber takes every posted Object on the main thread and reacts only to
        // UpdateAvatarEvent, updating just the avatar view with the event model's URL.
        if (event instanceof UpdateAvatarEvent) {
            UpdateAvatarEvent updateAvatarEvent = (UpdateAvatarEvent) event;
            mUserHead.setAvatarUrl(updateAvatarEvent.getModel().getAvatarUrl());
            isPerformEventBus = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings and the EventBus registration made in onCreate, so no
        // later event reaches views that are gone.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }
}
