package com.ralsatra.qingxin.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.ralsatra.qingxin.R;
import com.ralsatra.qingxin.YueXiaAppContext;
import com.ralsatra.qingxin.base.YueXiaBaseFullModeActivity;
import com.ralsatra.qingxin.proto.YueXiaApiProtoHelper;
import com.ralsatra.qingxin.proto.model.YueXiaACUserPrivateInfoModel;
import com.ralsatra.qingxin.proto.model.YueXiaACUserPublicInfoModel;
import com.ralsatra.qingxin.utils.YueXiaTLog;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.UUID;

/**
 * 登录选择：手机号加验证码登录，或游客（本机）登录。登录后取回我的私密与公开资料，进入首页。
 */
public class YueXiaLoginSelectActivity extends YueXiaBaseFullModeActivity {
    private EditText mPhone, mCode;

    @Override
    protected int getLayoutId() {
        return R.layout.yue_xia_activity_login_select;
    }

    @Override
    public void initView() {
        mPhone = findViewById(R.id.et_phone);
        mCode = findViewById(R.id.et_code);
        findViewById(R.id.tv_send_code).setOnClickListener(v -> YueXiaApiProtoHelper.sendACSendSmsCodeReq(this,
                mPhone.getText().toString().trim(), new YueXiaApiProtoHelper.ResultCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        YueXiaAppContext.showToastAppMsg(YueXiaLoginSelectActivity.this, msg);
                    }

                    @Override
                    public void onOK() {
                        YueXiaAppContext.showToastAppMsg(YueXiaLoginSelectActivity.this, "验证码已发送");
                    }
                }));
        findViewById(R.id.tv_login).setOnClickListener(v -> YueXiaApiProtoHelper.sendACLoginReq(this,
                mPhone.getText().toString().trim(), mCode.getText().toString().trim(), new LoginCallback()));
        findViewById(R.id.tv_guest_login).setOnClickListener(v -> YueXiaApiProtoHelper.sendACDeviceLoginReq(this, deviceId(), new LoginCallback()));
    }

    @Override
    public void initData() {
    }

    /** 本机的标识，第一次用时生成 */
    private String deviceId() {
        SharedPreferences prefs = getSharedPreferences("yue_xia", MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    private class LoginCallback implements YueXiaApiProtoHelper.ACLoginReqCallback {
        @Override
        public void onError(int code, String msg) {
            YueXiaAppContext.showToastAppMsg(YueXiaLoginSelectActivity.this, msg);
        }

        @Override
        public void onResponse(String uid, String token) {
            YueXiaAppContext app = YueXiaAppContext.getInstance();
            app.login(uid, token);
            V2TIMManager.getInstance().login(uid, token, new V2TIMCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int code, String desc) {
                    YueXiaTLog.error("IM登录失败 " + desc);
                }
            });
            YueXiaApiProtoHelper.sendACGetUserPrivateInfoReq(YueXiaLoginSelectActivity.this, uid, token,
                    new YueXiaApiProtoHelper.ACGetUserPrivateInfoReqCallback() {
                        @Override
                        public void onError(int code, String msg) {
                            LoginCallback.this.onError(code, msg);
                        }

                        @Override
                        public void onResponse(YueXiaACUserPrivateInfoModel info) {
                            app.setPrivateInfo(info);
                            YueXiaApiProtoHelper.sendACGetUserPublicInfoReq(YueXiaLoginSelectActivity.this, uid,
                                    new YueXiaApiProtoHelper.ACGetUserPublicInfoReqCallback() {
                                        @Override
                                        public void onError(int code, String msg) {
                                            LoginCallback.this.onError(code, msg);
                                        }

                                        @Override
                                        public void onResponse(YueXiaACUserPublicInfoModel user) {
                                            app.updateAcPublicUser(user);
                                            startActivity(new Intent(YueXiaLoginSelectActivity.this, YueXiaMainActivity.class));
                                            finish();
                                        }
                                    });
                        }
                    });
        }
    }
}
