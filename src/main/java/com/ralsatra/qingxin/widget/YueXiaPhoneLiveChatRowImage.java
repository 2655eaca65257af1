/*
 * Shows one image message from the Tencent IM SDK as a chat row. The message's isSelf() flag picks
 * the right-hand or left-hand layout and decides whether the error icon gets a resend action.
 * Setup reads the sender's avatar URL from the message's cloud custom data, which is JSON. It then
 * loads the thumbnail URL, or, for an own message that has not been uploaded yet, the local file
 * path. Resending reads the original file path from the same JSON and hands it to the adapter's
 * callback.
 */
package com.ralsatra.qingxin.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.ralsatra.qingxin.R;
import com.ralsatra.qingxin.adapter.YueXiaMessageAdapter;
import com.ralsatra.qingxin.ui.view.YueXiaChatImageView;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.util.LogUtil;

public class YueXiaPhoneLiveChatRowImage extends YueXiaPhoneLiveChatRow {
    private YueXiaChatImageView mImage;
    private YueXiaAvatarView mUhead;

    public YueXiaPhoneLiveChatRowImage(Context context, V2TIMMessage message, int position, YueXiaMessageAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflatView() {
        // Both layouts have to contain av_message_head and iv_message_image, because
        // onFindViewById looks them up without checking which layout was used.
        this.inflater.inflate(this.message.isSelf() ? R.layout.yue_xia_item_message_right_image : R.layout.yue_xia_item_message_left_image, this);
    }

    @Override
    protected void onFindViewById() {
        this.mUhead = findViewById(R.id.av_message_head);
        this.mImage = findViewById(R.id.iv_message_image);
        // Only the user's own messages can be resent, so the error icon is wired up only for them.
        if (this.message.isSelf()) {
            // Tapping the error icon resends the original local image, if it still exists
            this.ivError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String cloudCustomDataStr = message.getCloudCustomData();
                    try {
                        // If the cloud custom data is not a JSON object, JSONException is raised
                        // and rethrown unchecked from the click handler.
                        JSONObject object = new JSONObject(cloudCustomDataStr);
                        String originImageFilePath = object.optString("originImageFilePath", "");
                        LogUtil.d("originImageFilePath-->", originImageFilePath);
                        // Nothing is sent when the path is missing or the file has since been
                        // deleted from the device.
                        if (!TextUtils.isEmpty(originImageFilePath) && new File(originImageFilePath).exists()) {
                            adapter.callBack.onClickSendPic(originImageFilePath);
                        }
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        }
    }

    @Override
    protected void onSetUpView() {
        if (this.mUhead == null || this.message == null) {
            return;
        }
        // Returns "" when the image list has no thumbnail yet, which is how the branch below
        // detects that the image is still local.
        String url = imageUrl(message, V2TIMImageElem.V2TIM_IMAGE_TYPE_THUMB);
        try {
            // Messages from the sender "admin" show the app's launcher icon as the avatar
            // background instead of reading the JSON avatar.
            if (this.message.getSender().equals("admin")) {
                this.mUhead.setBackgroundResource(R.drawable.yue_xia_ic_launcher);
            } else {
                String cloudCustomDataStr = this.message.getCloudCustomData();
                JSONObject jObj = new JSONObject(cloudCustomDataStr);
                this.mUhead.setAvatarUrl(jObj.optString("uhead"));
            }
            if (this.message.isSelf()) {
                // Not uploaded yet: show the local file
                if (TextUtils.isEmpty(url)) {
                    Glide.with(this.mImage).load(new File(this.message.getImageElem().getPath())).into(this.mImage);
                } else {
                    this.mImage.setImageLoadUrl(url);
                }
            } else {
                this.mImage.setImageLoadUrl(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        handleTextMessage();
    }

    /** the url of the image of this type (V2TIMImageElem.V2TIM_IMAGE_TYPE_*), "" before the upload */
    public static String imageUrl(V2TIMMessage message, int type) {
        // Returns the URL of the first image of the requested type. For example, a list holding
        // only an original and a thumbnail, asked for THUMB, yields the thumbnail's URL, while an
        // empty list yields "".
        for (V2TIMImageElem.V2TIMImage image : message.getImageElem().getImageList()) if (image.getType() == type) return image.getUrl();
        return "";
    }

    @Override
    protected void onBubbleClick() {
    }

    @Override
    protected void onUpdateView() {
    }
}
