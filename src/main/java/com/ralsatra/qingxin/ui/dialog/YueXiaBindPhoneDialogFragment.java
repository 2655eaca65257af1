package com.ralsatra.qingxin.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.ralsatra.qingxin.R;
import com.ralsatra.qingxin.YueXiaAppContext;
import com.ralsatra.qingxin.proto.YueXiaApiProtoHelper;
import com.ralsatra.qingxin.proto.model.YueXiaACUserPrivateInfoModel;

/**
 * 绑定手机号：发验证码，填验证码绑定，绑定后刷新我的私密资料
 */
public class YueXiaBindPhoneDialogFragment extends DialogFragment {
    private EditText mPhone, mCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yue_xia_dialog_bind_phone, container, false);
        mPhone = view.findViewById(R.id.et_phone);
        mCode = view.findViewById(R.id.et_code);
        view.findViewById(R.id.tv_send_code).setOnClickListener(v -> YueXiaApiProtoHelper.sendACSendSmsCodeReq(getContext(),
                mPhone.getText().toString().trim(), new Toasting("验证码已发送")));
        view.findViewById(R.id.tv_bind).setOnClickListener(v -> {
            YueXiaAppContext app = YueXiaAppContext.getInstance();
            YueXiaApiProtoHelper.sendACBindPhoneReq(getContext(), app.getLoginUid(), app.getToken(), mPhone.getText().toString().trim(),
                    mCode.getText().toString().trim(), new Toasting("绑定成功") {
                        @Override
                        public void onOK() {
                            super.onOK();
                            YueXiaApiProtoHelper.sendACGetUserPrivateInfoReq(getContext(), app.getLoginUid(), app.getToken(),
                                    new YueXiaApiProtoHelper.ACGetUserPrivateInfoReqCallback() {
                                        @Override
                                        public void onError(int code, String msg) {
                                        }

                                        @Override
                                        public void onResponse(YueXiaACUserPrivateInfoModel info) {
                                            app.setPrivateInfo(info);
                                        }
                                    });
                            dismissAllowingStateLoss();
                        }
                    });
        });
        return view;
    }

    /** 成功或出错都提示一句 */
    private class Toasting implements YueXiaApiProtoHelper.ResultCallback {
        private final String ok;

        Toasting(String ok) {
            this.ok = ok;
        }

        @Override
        public void onError(int code, String msg) {
            YueXiaAppContext.showToastAppMsg(YueXiaAppContext.getInstance().getContext(), msg);
        }

        @Override
        public void onOK() {
            YueXiaAppContext.showToastAppMsg(YueXiaAppContext.getInstance().getContext(), ok);
        }
    }
}
