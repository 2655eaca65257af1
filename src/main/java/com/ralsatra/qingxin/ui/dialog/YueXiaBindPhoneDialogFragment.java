/*
 * Dialog that binds a phone number to the logged-in account. One button requests an SMS code for
 * the entered number, and the other sends the number, code, uid and token to the server. Both
 * inputs are read and trimmed when a button is pressed, not when the view is built.
 */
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

/** 绑定手机号：发验证码，填验证码绑定，绑定后刷新我的资料 */
public class YueXiaBindPhoneDialogFragment extends DialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yue_xia_dialog_bind_phone, container, false);
        EditText phone = view.findViewById(R.id.et_phone), code = view.findViewById(R.id.et_code);
        YueXiaAppContext app = YueXiaAppContext.getInstance();
        view.findViewById(R.id.tv_send_code).setOnClickListener(v -> YueXiaApiProtoHelper.sendACSendSmsCodeReq(getContext(),
                phone.getText().toString().trim(), () -> YueXiaAppContext.showToastAppMsg(app.getContext(), "验证码已发送")));
        // On success the profile reload runs with an empty callback, so the dialog closes without
        // waiting for it. dismissAllowingStateLoss avoids an exception if the host's state was
        // saved while the request was pending.
        view.findViewById(R.id.tv_bind).setOnClickListener(v -> YueXiaApiProtoHelper.sendACBindPhoneReq(getContext(), app.getLoginUid(),
                app.getToken(), phone.getText().toString().trim(), code.getText().toString().trim(), () -> {
                    YueXiaAppContext.showToastAppMsg(app.getContext(), "绑定成功");
                    app.loadMyInfo(() -> {
                    });
                    dismissAllowingStateLoss();
                }));
        return view;
    }
}
