/*
 * Wraps every app-server endpoint as a static method that hands its path, parameters and expected
 * data type to call. call builds a form-encoded POST (or, for uploads, a raw byte body with the
 * parameters moved to the query string), runs it on one background thread, parses the JSON
 * envelope and posts the outcome to the main thread. Each endpoint's callback interface extends
 * ErrorCallback, whose default shows a toast, and the small private classes give Gson a shape for
 * data objects that carry more than one value.
 */
package com.ralsatra.qingxin.proto;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ralsatra.qingxin.YueXiaAppConfig;
import com.ralsatra.qingxin.YueXiaAppContext;
import com.ralsatra.qingxin.proto.model.YueXiaACUserHomepageInfoModel;
import com.ralsatra.qingxin.proto.model.YueXiaACUserPrivateInfoModel;
import com.ralsatra.qingxin.proto.model.YueXiaACUserPublicInfoModel;
import com.ralsatra.qingxin.proto.model.YueXiaACVideoInfoModel;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 应用服务器接口：请求按顺序在后台发出（表单参数，上传时为原始数据），应答 {"code","msg","data"}。
 * 回调都在主线程：code 0 走 onResponse/onOK，否则 onError(code, msg)（连不上时 code 为 -1，默认提示 msg）。
 */
public class YueXiaApiProtoHelper {
    /**
     * One worker thread, so requests run strictly one after another in submission order; a slow
     * request delays every later one.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper so every callback, success or error, runs on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Used only inside call's worker task to turn the data field into the requested type.
     */
    private static final Gson GSON = new Gson();

    public interface ErrorCallback {
        /**
         * Shows the server's msg, or the network-failure text, as a toast; implementers override
         * it to handle errors themselves.
         */
        default void onError(int code, String msg) {
            YueXiaAppContext.showToastAppMsg(YueXiaAppContext.getInstance().getContext(), msg);
        }
    }

    public interface ResultCallback extends ErrorCallback {
        void onOK();
    }

    public interface ACLoginReqCallback extends ErrorCallback {
        void onResponse(String uid, String token);
    }

    public interface ACGetUserPrivateInfoReqCallback extends ErrorCallback {
        void onResponse(YueXiaACUserPrivateInfoModel info);
    }

    public interface ACGetUserPublicInfoReqCallback extends ErrorCallback {
        void onResponse(YueXiaACUserPublicInfoModel info);
    }

    public interface ACUpdateGenderReqCallback extends ErrorCallback {
        void onResponse(int gender);
    }

    public interface ACUploadAuthInfoReqCallback extends ErrorCallback {
        void onResponse();
    }

    public interface ACGetBroadcastListReqCallback extends ErrorCallback {
        void onResponse(ArrayList<YueXiaACUserPublicInfoModel> list, int lastId);
    }

    public interface ACGetFollowingBroadcastListReqCallback extends ErrorCallback {
        void onResponse(ArrayList<YueXiaACUserPublicInfoModel> list);
    }

    public interface ACGetUserHomepageReqCallback extends ErrorCallback {
        void onResponse(YueXiaACUserHomepageInfoModel homepage);
    }

    public interface ACGetVideoListReqCallback extends ErrorCallback {
        void onResponse(ArrayList<YueXiaACVideoInfoModel> list, int lastId);
    }

    public interface ACSendGiftReqCallback extends ErrorCallback {
        void onResponse(int giftCount);
    }

    public interface ACVipChatStartReqCallback extends ErrorCallback {
        void onResponse();
    }

    public interface ACFetchAgoraTokenReqCallback extends ErrorCallback {
        void onResponse(String token);
    }

    /**
     * Receives the parsed data field on the main thread; for endpoints called with a null type the
     * argument is always null.
     */
    private interface Answer<T> {
        void on(T data);
    }

    /**
     * Gson fills these by field name from the data object, so the names must match the JSON keys.
     */
    private static class Login {
        String uid, token;
    }

    private static class BroadcastPage {
        ArrayList<YueXiaACUserPublicInfoModel> list;
        /**
         * Matches the JSON key last_id; the value is handed straight to the callback as the paging
         * cursor.
         */
        int last_id;
    }

    private static class VideoPage {
        ArrayList<YueXiaACVideoInfoModel> list;
        int last_id;
    }

    public static void sendACSendSmsCodeReq(Context ctx, String phone, ResultCallback cb) {
        call("sms/send", null, null, cb, d -> cb.onOK(), "phone", phone);
    }

    public static void sendACLoginReq(Context ctx, String phone, String code, ACLoginReqCallback cb) {
        // data is expected to be an object with uid and token, which are unpacked into the
        // callback's two arguments.
        call("login/phone", null, Login.class, cb, (Login l) -> cb.onResponse(l.uid, l.token), "phone", phone, "code", code);
    }

    public static void sendACDeviceLoginReq(Context ctx, String deviceId, ACLoginReqCallback cb) {
        call("login/device", null, Login.class, cb, (Login l) -> cb.onResponse(l.uid, l.token), "device_id", deviceId);
    }

    public static void sendACGetUserPrivateInfoReq(Context ctx, String uid, String token, ACGetUserPrivateInfoReqCallback cb) {
        call("user/private", null, YueXiaACUserPrivateInfoModel.class, cb, cb::onResponse, "uid", uid, "token", token);
    }

    public static void sendACGetUserPublicInfoReq(Context ctx, String uid, ACGetUserPublicInfoReqCallback cb) {
        call("user/public", null, YueXiaACUserPublicInfoModel.class, cb, cb::onResponse, "uid", uid);
    }

    public static void sendACUpdateGenderReq(Context ctx, String uid, String token, int gender, ACUpdateGenderReqCallback cb) {
        // data is read as a bare integer: the gender the server stored.
        call("user/gender", null, Integer.class, cb, (Integer g) -> cb.onResponse(g), "uid", uid, "token", token, "gender", gender);
    }

    public static void sendACUploadAuthInfoReq(Context ctx, String uid, String token, String name, String avatar, String height,
                                               String weight, int signIndex, String city, String signature, int age, String intro,
                                               String tags, String hobby, String photos, String birth, String occupation,
                                               ACUploadAuthInfoReqCallback cb) {
        call("user/auth_info", null, null, cb, d -> cb.onResponse(), "uid", uid, "token", token, "name", name, "avatar", avatar,
                "height", height, "weight", weight, "sign_index", signIndex, "city", city, "signature", signature, "age", age,
                "intro", intro, "tags", tags, "hobby", hobby, "photos", photos, "birth", birth, "occupation", occupation);
    }

    public static void sendACUpdateUserInfoReq(Context ctx, String uid, String token, String key, String value, ResultCallback cb) {
        call("user/update", null, null, cb, d -> cb.onOK(), "uid", uid, "token", token, "key", key, "value", value);
    }

    public static void sendACUploadAvatarReq(Context ctx, String uid, String token, byte[] jpeg, ACGetUserPublicInfoReqCallback cb) {
        // The JPEG bytes become the request body, so uid and token travel in the URL query instead
        // of a form body.
        call("user/avatar", jpeg, YueXiaACUserPublicInfoModel.class, cb, cb::onResponse, "uid", uid, "token", token);
    }

    public static void sendACCancelAccountReq(Context ctx, String uid, String token, ResultCallback cb) {
        call("user/cancel", null, null, cb, d -> cb.onOK(), "uid", uid, "token", token);
    }

    public static void sendACBindPhoneReq(Context ctx, String uid, String token, String phone, String code, ResultCallback cb) {
        call("user/bind_phone", null, null, cb, d -> cb.onOK(), "uid", uid, "token", token, "phone", phone, "code", code);
    }

    public static void sendACSetPriceReq(Context ctx, String uid, String token, int price, ResultCallback cb) {
        call("user/price", null, null, cb, d -> cb.onOK(), "uid", uid, "token", token, "price", price);
    }

    public static void sendACGetBroadcastListReq(Context ctx, int category, int pageSize, int lastId, String uid, int gender,
                                                 int broadcastStatus, ACGetBroadcastListReqCallback cb) {
        call("broadcast/list", null, BroadcastPage.class, cb, (BroadcastPage p) -> cb.onResponse(p.list, p.last_id), "category", category,
                "page_size", pageSize, "last_id", lastId, "uid", uid, "gender", gender, "status", broadcastStatus);
    }

    public static void sendACGetFollowingBroadcastListReq(Context ctx, String reqUid, String uid, ACGetFollowingBroadcastListReqCallback cb) {
        // An anonymous TypeToken keeps the list's element type; ArrayList.class alone would leave
        // Gson producing maps instead of model objects.
        Type type = new TypeToken<ArrayList<YueXiaACUserPublicInfoModel>>() {}.getType();
        call("broadcast/following", null, type, cb, cb::onResponse, "req_uid", reqUid, "uid", uid);
    }

    public static void sendACGetUserHomepageReq(Context ctx, String uid, String targetUid, ACGetUserHomepageReqCallback cb) {
        call("user/homepage", null, YueXiaACUserHomepageInfoModel.class, cb, cb::onResponse, "uid", uid, "target", targetUid);
    }

    public static void sendACFollowReq(Context ctx, String uid, String token, String targetUid, boolean follow, ResultCallback cb) {
        // The boolean is sent as 1 or 0.
        call("user/follow", null, null, cb, d -> cb.onOK(), "uid", uid, "token", token, "target", targetUid, "follow", follow ? 1 : 0);
    }

    public static void sendACReportReq(Context ctx, String uid, String token, String targetUid, String reason, ResultCallback cb) {
        call("user/report", null, null, cb, d -> cb.onOK(), "uid", uid, "token", token, "target", targetUid, "reason", reason);
    }

    public static void sendACBlockReq(Context ctx, String uid, String token, String targetUid, ResultCallback cb) {
        call("user/block", null, null, cb, d -> cb.onOK(), "uid", uid, "token", token, "target", targetUid);
    }

    /** 送一个礼物，应答对方收到的礼物总数 */
    public static void sendACSendGiftReq(Context ctx, String uid, String token, String targetUid, ACSendGiftReqCallback cb) {
        call("user/gift", null, Integer.class, cb, (Integer n) -> cb.onResponse(n), "uid", uid, "token", token, "target", targetUid);
    }

    /** lastId: 上一页最后一个视频的 id（0 为第一页），应答 -1 表示没有下一页 */
    public static void sendACGetVideoListReq(Context ctx, int type, String uid, int pageSize, int lastId, ACGetVideoListReqCallback cb) {
        call("video/list", null, VideoPage.class, cb, (VideoPage p) -> cb.onResponse(p.list, p.last_id), "type", type, "uid", uid,
                "page_size", pageSize, "last_id", lastId);
    }

    public static void sendACVipChatStartReq(Context ctx, String uid, String token, String liveId, ACVipChatStartReqCallback cb) {
        call("vip/start", null, null, cb, d -> cb.onResponse(), "uid", uid, "token", token, "live_id", liveId);
    }

    public static void sendACVipChatQuitReq(Context ctx, String uid, String token, String liveId, ResultCallback cb) {
        call("vip/quit", null, null, cb, d -> cb.onOK(), "uid", uid, "token", token, "live_id", liveId);
    }

    public static void sendACFetchAgoraTokenReq(Context ctx, String uid, String token, String liveId, ACFetchAgoraTokenReqCallback cb) {
        call("agora/token", null, String.class, cb, cb::onResponse, "uid", uid, "token", token, "live_id", liveId);
    }

    /**
     * params alternates key, value, key, value; an odd count makes params[i + 1] throw, which ends
     * as code -1. A null type means the data field is never parsed.
     */
    private static <T> void call(String path, byte[] body, Type type, ErrorCallback cb, Answer<T> ok, Object... params) {
        EXECUTOR.execute(() -> {
            int code;
            String msg;
            T data = null;
            try {
                StringBuilder query = new StringBuilder();
                // Builds key=value pairs joined by '&'; values are URL-encoded as UTF-8 with null
                // becoming empty, and keys are appended raw. Example: ("uid", "a b", "gender", 1)
                // gives uid=a+b&gender=1.
                for (int i = 0; i < params.length; i += 2) {
                    query.append(i == 0 ? "" : "&").append(params[i]).append('=')
                            .append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1].toString(), "UTF-8"));
                }
                // serverUrl is joined to "chat/" with no separator added; the query goes on the
                // URL only for byte uploads, because the body is then taken by the raw bytes.
                URL url = new URL(YueXiaAppConfig.serverUrl + "chat/" + path + (body != null ? "?" + query : ""));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(20000);
                // Requesting output turns the request into a POST.
                connection.setDoOutput(true);
                // The content type follows the body: raw bytes for uploads, form encoding
                // otherwise.
                connection.setRequestProperty("Content-Type", body != null ? "application/octet-stream" : "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body != null ? body : query.toString().getBytes(StandardCharsets.UTF_8));
                }
                // getInputStream throws on HTTP error statuses, and non-JSON text or a missing
                // code or msg throws during parsing; all of these land in the catch below.
                try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    JsonObject answer = JsonParser.parseReader(in).getAsJsonObject();
                    code = answer.get("code").getAsInt();
                    msg = answer.get("msg").getAsString();
                    // data is parsed only on success; on a nonzero code it stays null, since the
                    // error path gets only code and msg.
                    if (code == 0 && type != null) data = GSON.fromJson(answer.get("data"), type);
                }
            } catch (Exception e) {
                // Every failure, network or parsing, is reported as code -1 with a fixed
                // network-failure message.
                code = -1;
                msg = "网络连接失败";
            }
            // Copied into final locals because code, msg and data are assigned on several paths
            // and so cannot be captured by the lambda directly.
            final int c = code;
            final String m = msg;
            final T d = data;
            MAIN.post(() -> {
                // Code 0 routes to the endpoint's success lambda; everything else, including -1,
                // goes to onError.
                if (c == 0) ok.on(d);
                else cb.onError(c, m);
            });
        });
    }
}
