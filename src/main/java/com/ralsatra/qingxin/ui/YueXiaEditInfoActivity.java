/*
 * Edits one text field of the user's profile, and intent extras set everything: EDITACTION sets
 * the title, EDITPROMP the hint, EDITDEFAULT the starting text and EDITKEY which field. The save
 * button trims the input. For the signature key it returns the text to the caller; for any other
 * key it sends the text to the server under EDITKEY and closes only after the server confirms.
 */
package com.ralsatra.qingxin.ui;

import android.content.Intent;
import android.widget.EditText;

import com.ralsatra.qingxin.R;
import com.ralsatra.qingxin.YueXiaAppContext;
import com.ralsatra.qingxin.base.YueXiaBaseFullModeActivity;
import com.ralsatra.qingxin.em.YueXiaChangInfo;
import com.ralsatra.qingxin.proto.YueXiaApiProtoHelper;
import com.ralsatra.qingxin.vchat.YueXiaXTemplateTitle;

/** 改一项文字资料：签名交回打开它的页面（结果码 333，FILL_IN_SIGNATURE_TEXT），昵称在这里保存 */
public class YueXiaEditInfoActivity extends YueXiaBaseFullModeActivity {
    private EditText mContent;

    @Override
    protected int getLayoutId() {
        return R.layout.yue_xia_activity_edit_info;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public void initView() {
        mContent = findViewById(R.id.et_content);
        findViewById(R.id.tv_save).setOnClickListener(v -> save());
    }

    @Override
    public void initData() {
        ((YueXiaXTemplateTitle) findViewById(R.id.title_layout)).setTitleText(getIntent().getStringExtra("EDITACTION"));
        mContent.setHint(getIntent().getStringExtra("EDITPROMP"));
        mContent.setText(getIntent().getStringExtra("EDITDEFAULT"));
    }

    private void save() {
        // Because the input is trimmed, an entry of only spaces is returned or saved as an empty
        // string.
        String text = mContent.getText().toString().trim(), key = getIntent().getStringExtra("EDITKEY");
        // The signature is not sent from here; the calling page receives it in the result intent.
        if (YueXiaChangInfo.CHANG_SIGN.getAction().equals(key)) {
            setResult(YueXiaMyInfoDetailActivity.FILL_IN_SIGNATURE_REQUEST, new Intent().putExtra("FILL_IN_SIGNATURE_TEXT", text));
            finish();
            return;
        }
        YueXiaAppContext app = YueXiaAppContext.getInstance();
        // Any other key goes out as the field name with the trimmed text, and the page closes only
        // in the success callback.
        YueXiaApiProtoHelper.sendACUpdateUserInfoReq(this, app.getLoginUid(), app.getToken(), key, text, () -> {
            YueXiaAppContext.showToastAppMsg(this, "保存成功");
            finish();
        });
    }
}
