package com.ralsatra.qingxin.vchat;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralsatra.qingxin.R;
import com.ralsatra.qingxin.YueXiaAppContext;
import com.ralsatra.qingxin.base.YueXiaBaseFullModeActivity;
import com.ralsatra.qingxin.proto.YueXiaApiProtoHelper;
import com.ralsatra.qingxin.proto.model.YueXiaACUserPublicInfoModel;

/**
 * 设置视频通话每分钟的价格（认证女用户）
 */
public class YueXiaPriceActivity extends YueXiaBaseFullModeActivity {
    private static final int[] PRICES = {10, 20, 30, 50, 80, 100};
    private RadioGroup mPrices;

    @Override
    protected int getLayoutId() {
        return R.layout.yue_xia_activity_price;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public void initView() {
        mPrices = findViewById(R.id.rg_price);
        for (int price : PRICES) {
            RadioButton button = new RadioButton(this);
            button.setId(price);
            button.setText(price + "金币/分钟");
            mPrices.addView(button);
        }
        findViewById(R.id.tv_save).setOnClickListener(v -> save());
    }

    @Override
    public void initData() {
        YueXiaApiProtoHelper.sendACGetUserPublicInfoReq(this, YueXiaAppContext.getInstance().getLoginUid(),
                new YueXiaApiProtoHelper.ACGetUserPublicInfoReqCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        YueXiaAppContext.showToastAppMsg(YueXiaPriceActivity.this, msg);
                    }

                    @Override
                    public void onResponse(YueXiaACUserPublicInfoModel info) {
                        YueXiaAppContext.getInstance().updateAcPublicUser(info);
                        mPrices.check(info.getPrice());
                    }
                });
    }

    private void save() {
        if (mPrices.getCheckedRadioButtonId() == -1) {
            YueXiaAppContext.showToastAppMsg(this, "请选择价格");
            return;
        }
        YueXiaAppContext app = YueXiaAppContext.getInstance();
        YueXiaApiProtoHelper.sendACSetPriceReq(this, app.getLoginUid(), app.getToken(), mPrices.getCheckedRadioButtonId(),
                new YueXiaApiProtoHelper.ResultCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        YueXiaAppContext.showToastAppMsg(YueXiaPriceActivity.this, msg);
                    }

                    @Override
                    public void onOK() {
                        YueXiaAppContext.showToastAppMsg(YueXiaPriceActivity.this, "设置成功");
                        finish();
                    }
                });
    }
}
