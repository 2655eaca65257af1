/*
 * Static launchers that build an Intent for a screen, attach extras under the string keys that
 * screen reads, and start it. Launches that may come from any Context go through start, which adds
 * FLAG_ACTIVITY_NEW_TASK when the caller is not an Activity. Career choice is started for a
 * result, so the calling Activity gets the answer in onActivityResult under CAREER_CHOICE_REQUEST.
 */
package com.ralsatra.qingxin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.ralsatra.qingxin.agora.YueXiaVideoChatActivity;
import com.ralsatra.qingxin.em.YueXiaChangInfo;
import com.ralsatra.qingxin.proto.model.YueXiaACUserPublicInfoModel;
import com.ralsatra.qingxin.ui.YueXiaCareerChoiceActivity;
import com.ralsatra.qingxin.ui.YueXiaChatActivity;
import com.ralsatra.qingxin.ui.YueXiaEditInfoActivity;
import com.ralsatra.qingxin.ui.YueXiaLoginSelectActivity;
import com.ralsatra.qingxin.ui.YueXiaSelectAvatarActivity;
import com.ralsatra.qingxin.ui.YueXiaWebViewActivity;

/** 页面跳转 */
public class YueXiaUIHelper {
    /**
     * The request code that showCareerChoiceActivity passes; the calling Activity must compare
     * against it in onActivityResult to pick out the career result.
     */
    public static final int CAREER_CHOICE_REQUEST = 222;

    public static void showEditInfoActivity(Activity activity, String title, String prompt, String defaultText, YueXiaChangInfo info) {
        // The edit screen learns which field it edits from info.getAction() under EDITKEY, not
        // from the title text. info must not be null.
        activity.startActivity(new Intent(activity, YueXiaEditInfoActivity.class).putExtra("EDITACTION", title)
                .putExtra("EDITPROMP", prompt).putExtra("EDITDEFAULT", defaultText).putExtra("EDITKEY", info.getAction()));
    }

    public static void showCareerChoiceActivity(Activity activity) {
        activity.startActivityForResult(new Intent(activity, YueXiaCareerChoiceActivity.class), CAREER_CHOICE_REQUEST);
    }

    public static void showSelectAvatar(Activity activity, String avatarUrl) {
        activity.startActivity(new Intent(activity, YueXiaSelectAvatarActivity.class).putExtra("avatarUrl", avatarUrl));
    }

    public static void showWebView(Context context, String url, String title) {
        // URL and title are nested in one Bundle under URL_INFO rather than set as top-level
        // extras. showTitle is always true from this launcher.
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        bundle.putString("TITLE", title);
        bundle.putBoolean("showTitle", true);
        start(context, new Intent(context, YueXiaWebViewActivity.class).putExtra("URL_INFO", bundle));
    }

    public static void showLoginSelectActivity(Activity activity) {
        // NEW_TASK together with CLEAR_TASK removes every activity in the task before the login
        // screen starts, so back cannot return to any screen that was open.
        activity.startActivity(new Intent(activity, YueXiaLoginSelectActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /** type: 0 主叫，1 被叫；liveId 为空时由主叫生成 */
    public static void showVideoChatActivity(Context context, YueXiaACUserPublicInfoModel user, String liveId, int type) {
        // The user model travels as a Gson JSON string, not as a Parcelable, so the receiving
        // screen gets text that it must turn back into the model.
        start(context, new Intent(context, YueXiaVideoChatActivity.class).putExtra("user", new Gson().toJson(user))
                .putExtra("liveId", liveId).putExtra("type", type));
    }

    public static void showChatActivity(Context context, String uid) {
        start(context, new Intent(context, YueXiaChatActivity.class).putExtra("uid", uid));
    }

    private static void start(Context context, Intent intent) {
        // An Activity keeps the new screen in its own task. Any other context, such as the
        // application, needs NEW_TASK for startActivity to be allowed.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
