/*
 * Signs the user in either by phone number plus SMS code or as a guest keyed to a per-install
 * device id, and both paths end in onLogin with a uid and token. onLogin stores the session in the
 * app context, starts the IM login and loads the user's profile. It then opens the main page and
 * closes this one, so Back does not return to login.
 */
package com.ralsatra.qingxin.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.ralsatra.qingxin.R;
import com.ralsatra.qingxin.YueXiaAppContext;
import com.ralsatra.qingxin.base.YueXiaBaseFullModeActivity;
import com.ralsatra.qingxin.proto.YueXiaApiProtoHelper;
import com.ralsatra.qingxin.utils.YueXiaTLog;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.UUID;

/** 登录选择：手机号加验证码，或游客（本机）登录；登录后取回我的资料，进入首页 */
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
        findViewById(R.id.tv_send_code).setOnClickListener(v -> YueXiaApiProtoHelper.sendACSendSmsCodeReq(this, text(mPhone),
                () -> YueXiaAppContext.showToastAppMsg(this, "验证码已发送")));
        findViewById(R.id.tv_login).setOnClickListener(v -> YueXiaApiProtoHelper.sendACLoginReq(this, text(mPhone), text(mCode), this::onLogin));
        findViewById(R.id.tv_guest_login).setOnClickListener(v -> YueXiaApiProtoHelper.sendACDeviceLoginReq(this, deviceId(), this::onLogin));
    }

    @Override
    public void initData() {
    }

    private static String text(EditText edit) {
        return edit.getText().toString().trim();
    }

    /**
     * Returns the stored id, creating and saving a random UUID on first use, so repeated guest
     * logins on this install send the same id until app data is cleared.
     */
    private String deviceId() {
        SharedPreferences prefs = getSharedPreferences("yue_xia", MODE_PRIVATE);
        String id = prefs.getString("device_id", UUID.randomUUID().toString());
        prefs.edit().putString("device_id", id).apply();
        return id;
    }

    private void onLogin(String uid, String token) {
        YueXiaAppContext.getInstance().login(uid, token);
        // IM login runs alongside the profile load; a failure there is only logged and does not
        // stop navigation to the main page.
        V2TIMManager.getInstance().login(uid, token, new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
                YueXiaTLog.error("IM登录失败 " + desc);
            }
        });
        YueXiaAppContext.getInstance().loadMyInfo(() -> {
            startActivity(new Intent(this, YueXiaMainActivity.class));
            finish();
        });
    }
}
