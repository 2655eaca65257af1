/*
 * Profile card for another user, opened with a uid argument. onCreateView binds the views, adds
 * one short-video page for that uid and requests the homepage. show then fills the banner, call
 * card and follow label, and stores mUser and isFollow for onClick to use. Until that reply
 * arrives every action except back only shows a loading toast. Follow, gift, report and block call
 * the server API, and follow and block post a refresh event so list screens reload.
 */
package com.ralsatra.qingxin.vchat;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lzy.widget.HeaderViewPager;
import com.ralsatra.qingxin.R;
import com.ralsatra.qingxin.YueXiaAppContext;
import com.ralsatra.qingxin.adapter.YueXiaFragmentViewPagerAdapter;
import com.ralsatra.qingxin.fragment.YueXiaBaseDialogFragment;
import com.ralsatra.qingxin.fragment.YueXiaShortVideoChildFragment;
import com.ralsatra.qingxin.proto.YueXiaApiProtoHelper;
import com.ralsatra.qingxin.proto.model.YueXiaACUserHomepageInfoModel;
import com.ralsatra.qingxin.proto.model.YueXiaACUserPublicInfoModel;
import com.ralsatra.qingxin.ui.YueXiaChatActivity;
import com.ralsatra.qingxin.ui.dialog.YueXiaEditableActionSheetDialog;
import com.ralsatra.qingxin.utils.YueXiaAppUtil;
import com.ralsatra.qingxin.utils.YueXiaUIHelper;
import com.ralsatra.qingxin.widget.YueXiaAvatarView;
import com.ralsatra.qingxin.widget.YueXiaSlideShowView;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 别人的资料卡（参数 uid）：照片、资料、视频；关注、私信、打招呼、送礼物、视频通话、举报、拉黑 */
public class YueXiaVChatOtherInfoDialogFragment extends YueXiaBaseDialogFragment {
    /**
     * ButterKnife binds these in onCreateView, and unbind in onDestroyView sets them back to null.
     * The async callbacks therefore check one of them before touching the views.
     */
    YueXiaSlideShowView indexBanner;
    TextView btnFollow;
    ViewPager viewPager;
    HeaderViewPager scrollableLayout;
    ImageView ivBack;
    LinearLayout giftTips;
    ImageView ivToVideo;
    RelativeLayout rlVideoTips;
    YueXiaAvatarView videoTipsAvatar;
    TextView videoTipsName;
    TextView videoTipsDetail;
    private Unbinder unbinder;
    /**
     * mUid comes from the arguments. mUser and isFollow come from the homepage reply, and isFollow
     * flips after each confirmed follow request.
     */
    private String mUid;
    private YueXiaACUserPublicInfoModel mUser;
    private boolean isFollow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yue_xia_dialog_vchat_other_info, container, false);
        unbinder = ButterKnife.bind(this, view);
        mUid = requireArguments().getString("uid");
        List<Fragment> pages = new ArrayList<>();
        // A single pager page: the short-video list for this uid.
        pages.add(YueXiaShortVideoChildFragment.newInstance(0, mUid));
        viewPager.setAdapter(new YueXiaFragmentViewPagerAdapter(getChildFragmentManager(), pages));
        // The reply arrives asynchronously. videoTipsName is null once the views are unbound, so a
        // reply that comes after the dialog closed is dropped.
        YueXiaApiProtoHelper.sendACGetUserHomepageReq(getContext(), YueXiaAppContext.getInstance().getLoginUid(), mUid, homepage -> {
            if (videoTipsName != null) show(homepage);
        });
        return view;
    }

    private void show(YueXiaACUserHomepageInfoModel homepage) {
        mUser = homepage.getUser();
        // isFollow mirrors the server's relation. It sets both the label and the direction of the
        // next follow request.
        isFollow = homepage.getRelation().getIsFollowTarget();
        List<String> photos = homepage.getPhotos();
        // With no photos the banner shows the avatar alone; for example, an empty list becomes
        // [avatarUrl].
        indexBanner.setImageUrls(photos.isEmpty() ? Collections.singletonList(mUser.getAvatarUrl()) : photos);
        videoTipsAvatar.setAvatarUrl(mUser.getAvatarUrl());
        videoTipsName.setText(mUser.getName());
        // City, age and price fill the yue_xia_user_detail string in that order.
        videoTipsDetail.setText(getString(R.string.yue_xia_user_detail, mUser.getCity(), mUser.getAge(), mUser.getPrice()));
        btnFollow.setText(isFollow ? "已关注" : "关注");
    }

    public void onClick(View v) {
        int id = v.getId();
        YueXiaAppContext app = YueXiaAppContext.getInstance();
        if (id == R.id.iv_back) {
            dismiss();
        } else if (mUser == null) {
            // Toasts here and in the callbacks below use the application context, so they can
            // still show after this fragment has detached.
            YueXiaAppContext.showToastAppMsg(app.getContext(), "资料加载中");
        } else if (id == R.id.btn_follow) {
            // Sends !isFollow, the opposite of the current state. The local flag flips only after
            // the server confirms, and the label update is skipped if the views are gone.
            YueXiaApiProtoHelper.sendACFollowReq(getContext(), app.getLoginUid(), app.getToken(), mUid, !isFollow, () -> {
                isFollow = !isFollow;
                if (btnFollow != null) btnFollow.setText(isFollow ? "已关注" : "关注");
                // Posting refresh_broadcaster_list tells screens that hold a user list to reload
                // with the new follow state.
                EventBus.getDefault().post(new YueXiaMessageEvent("refresh_broadcaster_list"));
            });
        } else if (id == R.id.iv_to_video || id == R.id.rl_video_tips) {
            // The call starts only when both camera and microphone are granted; a refusal offers
            // the system settings page instead.
            YueXiaAppUtil.getInstance().checkPermissions(requireActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                    new YueXiaAppUtil.IPermissionsResult() {
                        @Override
                        public void passPermissons() {
                            // The loaded mUser is passed, so the call screen gets the full public
                            // profile, not just the uid.
                            YueXiaUIHelper.showVideoChatActivity(requireContext(), mUser, "", 0);
                        }

                        @Override
                        public void forbitPermissons() {
                            YueXiaAppUtil.getInstance().showSystemPermissionsSettingDialog(requireActivity(), "摄像头权限被禁用, 手动开启?", true);
                        }
                    });
        } else if (id == R.id.iv_message) {
            YueXiaUIHelper.showChatActivity(requireContext(), mUid);
        } else if (id == R.id.iv_hi) {
            // Sends a fixed greeting text to mUid through the chat screen's static sender.
            // Progress is ignored; success and error each show a toast.
            YueXiaChatActivity.sendMessage(V2TIMManager.getMessageManager().createTextMessage("你好呀，认识一下吧"), mUid, null,
                    new V2TIMSendCallback<V2TIMMessage>() {
                        @Override
                        public void onProgress(int progress) {
                        }

                        @Override
                        public void onSuccess(V2TIMMessage message) {
                            YueXiaAppContext.showToastAppMsg(app.getContext(), "已打招呼");
                        }

                        @Override
                        public void onError(int code, String desc) {
                            YueXiaAppContext.showToastAppMsg(app.getContext(), desc);
                        }
                    });
        } else if (id == R.id.iv_gift) {
            // The callback receives the recipient's total gift count. giftTips is null once the
            // views are unbound, so a late reply is ignored. The first child of giftTips is taken
            // to be the message TextView.
            YueXiaApiProtoHelper.sendACSendGiftReq(getContext(), app.getLoginUid(), app.getToken(), mUid, count -> {
                if (giftTips == null) return;
                ((TextView) giftTips.getChildAt(0)).setText("礼物已送出，TA 共收到 " + count + " 个礼物");
                giftTips.setVisibility(View.VISIBLE);
            });
        } else if (id == R.id.iv_menu) {
            // Action sheet with two red items. Each item cancels the sheet before its request
            // starts, so the sheet is not left open during the network call.
            YueXiaEditableActionSheetDialog sheet = new YueXiaEditableActionSheetDialog(requireContext()).builder();
            sheet.addSheetItem(new TextView(requireContext()), "举报", YueXiaEditableActionSheetDialog.SheetItemColor.Red, which -> {
                sheet.cancel();
                // The report is sent with the fixed item text as its content.
                YueXiaApiProtoHelper.sendACReportReq(getContext(), app.getLoginUid(), app.getToken(), mUid, "举报",
                        () -> YueXiaAppContext.showToastAppMsg(app.getContext(), "已收到举报"));
            });
            sheet.addSheetItem(new TextView(requireContext()), "拉黑", YueXiaEditableActionSheetDialog.SheetItemColor.Red, which -> {
                sheet.cancel();
                // After a confirmed block, isAdded keeps dismiss from running on a fragment that
                // has already left its manager.
                YueXiaApiProtoHelper.sendACBlockReq(getContext(), app.getLoginUid(), app.getToken(), mUid, () -> {
                    YueXiaAppContext.showToastAppMsg(app.getContext(), "已拉黑");
                    // The same refresh event as follow, so list screens reload after the block.
                    EventBus.getDefault().post(new YueXiaMessageEvent("refresh_broadcaster_list"));
                    if (isAdded()) dismiss();
                });
            });
            sheet.show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings; the bound fields become null, which the callbacks above check
        // for.
        unbinder.unbind();
    }
}
