/*
 * Starts a WeChat payment by asking the app's API for payment data for an order, then opening a
 * WeChat mini program page built from that data. The constructor creates and registers the WeChat
 * API client and prepares one centered toast. initPay sends the request with the logged-in uid and
 * token, shows the server message on error, and on success passes the data to callWxPay.
 */
package com.ralsatra.qingxin.payment;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

import com.ralsatra.qingxin.YueXiaAppContext;
import com.ralsatra.qingxin.proto.YueXiaApiProtoHelper;
import com.ralsatra.qingxin.proto.model.YueXiaACWeixinPayDataModel;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class YueXiaWChatPay {

    private Activity mContext;
    private Toast mToast;
    private IWXAPI msgApi;

    public YueXiaWChatPay(Activity context) {
        this.mContext = context;
        msgApi = WXAPIFactory.createWXAPI(mContext, "WECHAT_APP_ID");//appid
        msgApi.registerApp("WECHAT_APP_ID");

        // One toast is reused, so each new error message replaces the text shown instead of
        // stacking toasts.
        mToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);
    }

    /*
     * 微信支付
     */
    public void initPay(String order_id, int from_type) {

        /*
         * 获取支付信息
         */
        YueXiaApiProtoHelper.sendACPayWithWeixinReq(mContext, YueXiaAppContext.getInstance().getLoginUid(), YueXiaAppContext.getInstance().getToken(),
                order_id, from_type, 0, new YueXiaApiProtoHelper.ACPayWithWeixinReqCallback() {
                    @Override
                    public void onError(int result, String message) {
                        // The result code is ignored; only the message reaches the user.
                        mToast.setText(message);
                        mToast.show();
                    }

                    @Override
                    public void onResponse(YueXiaACWeixinPayDataModel data) {
                        callWxPay(data);
                    }
                });
    }

    private void callWxPay(YueXiaACWeixinPayDataModel data) {
        try {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = data.getWx_oid(); // 小程序原始id
            req.path = data.getWx_path();           // 拉起小程序页面的路径
            req.miniprogramType = 2;// 可选打开 开发版，体验版和正式版
            msgApi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
