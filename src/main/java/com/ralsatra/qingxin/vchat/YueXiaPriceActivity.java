/*
 * Lets the user pick a per-minute video call price from fixed options and saves it to the server.
 * initView builds one radio button per price and uses the price itself as the button id. The
 * group's checked id is therefore the price sent on save, and initData can check the stored price
 * directly.
 */
package com.ralsatra.qingxin.vchat;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralsatra.qingxin.R;
import com.ralsatra.qingxin.YueXiaAppContext;
import com.ralsatra.qingxin.base.YueXiaBaseFullModeActivity;
import com.ralsatra.qingxin.proto.YueXiaApiProtoHelper;

/** 设置视频通话每分钟的价格（认证女用户） */
public class YueXiaPriceActivity extends YueXiaBaseFullModeActivity {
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
        for (int price : new int[]{10, 20, 30, 50, 80, 100}) {
            RadioButton button = new RadioButton(this);
            // Because the price is the id, a stored price outside this list, say 40, checks no
            // button.
            button.setId(price);
            button.setText(price + "金币/分钟");
            mPrices.addView(button);
        }
        findViewById(R.id.tv_save).setOnClickListener(v -> {
            YueXiaAppContext app = YueXiaAppContext.getInstance();
            // With nothing checked, getCheckedRadioButtonId gives -1, and that value is what is
            // sent.
            YueXiaApiProtoHelper.sendACSetPriceReq(this, app.getLoginUid(), app.getToken(), mPrices.getCheckedRadioButtonId(), () -> {
                YueXiaAppContext.showToastAppMsg(this, "设置成功");
                finish();
            });
        });
    }

    @Override
    public void initData() {
        // The profile is loaded first, so getPublicUser holds the stored price before it is
        // checked.
        YueXiaAppContext.getInstance().loadMyInfo(() -> mPrices.check(YueXiaAppContext.getInstance().getPublicUser().getPrice()));
    }
}
