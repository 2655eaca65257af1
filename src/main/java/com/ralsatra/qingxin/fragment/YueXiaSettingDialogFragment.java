/*
 * Shows the settings dialog, whose rows open the privacy and agreement web pages, a price screen
 * and phone binding, cancel the account or log out. onCreateView inflates and binds the layout and
 * prepares one centered toast that later branches reuse. It sets the version text and shows the
 * price row only for certain profiles. The binder sends every row tap to onClick. Cancel-account
 * and logout both log out of IM first, and only on success close the chat server, stop push, clear
 * the app session and finish the host activity.
 */
package com.ralsatra.qingxin.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;

import com.ralsatra.qingxin.R;
import com.ralsatra.qingxin.YueXiaAppContext;
import com.ralsatra.qingxin.interf.YueXiaINormalDialog;
import com.ralsatra.qingxin.proto.YueXiaApiProtoHelper;
import com.ralsatra.qingxin.ui.dialog.YueXiaDialogHelper;
import com.ralsatra.qingxin.utils.YueXiaDialogHelp;
import com.ralsatra.qingxin.utils.YueXiaStringUtil;
import com.ralsatra.qingxin.utils.YueXiaTDevice;
import com.ralsatra.qingxin.utils.YueXiaTLog;
import com.ralsatra.qingxin.utils.YueXiaUIHelper;
import com.ralsatra.qingxin.vchat.YueXiaPriceActivity;
import com.ralsatra.qingxin.vchat.YueXiaXTemplateTitle;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

public class YueXiaSettingDialogFragment extends YueXiaBaseDialogFragment implements View.OnClickListener {

    private Activity mContext;

    @BindView(R.id.title_layout)
    YueXiaXTemplateTitle titleLayout;
    @BindView(R.id.ll_clear_cache)
    LinearLayout llClearCache;
    @BindView(R.id.ll_price)
    LinearLayout ll_price;
    @BindView(R.id.tv_build_id)
    TextView tvBuildId;


    private Toast mToast;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yue_xia_fragment_setting, container);
        // Binding must happen right after inflation, because titleLayout, tvBuildId and ll_price
        // are dereferenced in the following lines; the unbinder is kept for onDestroy.
        unbinder = ButterKnife.bind(this, view);
        YueXiaTLog.debug("设置页面 on create view");
        // The activity is cached because the IM logout callbacks and the bind-phone branch use it
        // after this method returns.
        mContext = getActivity();
        // One toast is built here; the clear-cache and safety branches only call setText and show
        // on it.
        mToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        tvBuildId.setText(YueXiaTDevice.getVersionName());
        titleLayout.setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The price row is shown only when both checks pass. For example, status 1 with gender 2
        // makes it VISIBLE, while status 1 with gender 1 or status 0 with gender 2 makes it GONE.
        if (YueXiaAppContext.getInstance().getPrivateInfoModel().getReal_auth_status() ==1&&
                YueXiaAppContext.getInstance().getPrivateInfoModel().getGender() == 2) {
            ll_price.setVisibility(View.VISIBLE);
        }else {
            ll_price.setVisibility(View.GONE);
        }
        return view;
    }


    /**
     * These seven ids match the seven views the binder wires to this method. A row whose id is
     * missing from the switch does nothing.
     */
    @OnClick({R.id.tv_logout, R.id.ll_zhuxiao, R.id.ll_safety, R.id.ll_clear_cache, R.id.ll_private, R.id.ll_pro,
            R.id.ll_price})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_clear_cache:
                // The message is posted through the row's view with a 1000 ms delay, so it appears
                // one second after the tap, on the main thread.
                llClearCache.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mToast.setText("清理完成!");
                        mToast.show();
                    }
                }, 1000);
                break;
            case R.id.ll_private:
                YueXiaUIHelper.showWebView(getContext(), YueXiaAppContext.getInstance().mPrivacyAgreementUrl, "隐私政策");
                break;
            case R.id.ll_pro:
                YueXiaUIHelper.showWebView(getContext(), YueXiaAppContext.getInstance().mAgreementUrl, "用户协议");
                break;
            case R.id.ll_price:
                startActivity(new Intent(getActivity(), YueXiaPriceActivity.class));
                break;
            case R.id.ll_safety:
                // An empty mobile opens the bind-phone dialog. This casts mContext, so the host
                // must be a FragmentActivity or the cast throws ClassCastException.
                if (YueXiaStringUtil.isEmpty(YueXiaAppContext.getInstance().getPrivateInfoModel().getMobile())) {
                    YueXiaDialogHelper.showBindPhoneDialogFragment((((FragmentActivity) mContext).getSupportFragmentManager()));
                } else {
                    mToast.setText("已经绑定手机号！");
                    mToast.show();

                }
                break;
            case R.id.ll_zhuxiao:
                // onError shows the message the cancellation call returned, and the user stays on
                // this screen.
                YueXiaDialogHelp.cancelAccountDialog(getActivity(), new YueXiaApiProtoHelper.ResultCallback() {
                    @Override
                    public void onError(int type, String msg) {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onOK() {
                        Toast.makeText(getActivity(), "账号已注销", Toast.LENGTH_SHORT).show();
                        // If IM logout fails, the error is only logged and none of the teardown
                        // below runs.
                        V2TIMManager.getInstance().logout(new V2TIMCallback() {
                            @Override
                            public void onSuccess() {
                                // The field is nulled after closing, so a second logout skips
                                // close instead of closing it again.
                                if (YueXiaAppContext.getInstance().mChatServer != null) {
                                    YueXiaAppContext.getInstance().mChatServer.close();
                                    YueXiaAppContext.getInstance().mChatServer = null;
                                }
                                // The login selection screen is started before the host activity
                                // finishes, so the app keeps a screen when this one closes.
                                YueXiaUIHelper.showLoginSelectActivity(mContext);
                                JPushInterface.stopPush(mContext);
                                YueXiaAppContext.getInstance().logout();
                                YueXiaAppContext.getInstance().setPrivateInfo(null);
                                mContext.finish();
                            }

                            @Override
                            public void onError(int code, String desc) {
                                YueXiaTLog.error("IM退出失败");
                            }
                        });
                    }
                });
                break;
            case R.id.tv_logout:
                // Cancel only dismisses the prompt. Confirm starts the same IM logout teardown as
                // account cancellation.
                YueXiaDialogHelp.showDialog(mContext, getString(R.string.determineloginout), new YueXiaINormalDialog() {
                    @Override
                    public void cancelDialog(View v, Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void determineDialog(View v, Dialog dialog) {
                        V2TIMManager.getInstance().logout(new V2TIMCallback() {
                            @Override
                            public void onSuccess() {
                                if (YueXiaAppContext.getInstance().mChatServer != null) {
                                    YueXiaAppContext.getInstance().mChatServer.close();
                                    YueXiaAppContext.getInstance().mChatServer = null;
                                }
                                YueXiaUIHelper.showLoginSelectActivity(mContext);
                                JPushInterface.stopPush(mContext);
                                YueXiaAppContext.getInstance().logout();
                                YueXiaAppContext.getInstance().setPrivateInfo(null);
                                // The prompt is dismissed only on IM success. On failure it stays
                                // open with just a log entry.
                                dialog.dismiss();
                                mContext.finish();
                            }

                            @Override
                            public void onError(int code, String desc) {
                                YueXiaTLog.error("IM退出失败");
                            }
                        });
                    }
                });
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unbinding clears the bound fields and click listeners. The binder throws
        // IllegalStateException if this runs twice on the same bindings.
        unbinder.unbind();
        super.onDestroy();
    }

    private void loginOut() {
    }


}
