// Stand-in for the short-video app's backend and its moderation service: /video/ routes, in memory, seeded from video_seed.json.
package stubserver;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class VideoApi {
    private static final Map<StubServer, VideoApi> APIS = Collections.synchronizedMap(new WeakHashMap<>());
    private static final String[] PROFILE = {"birthday", "address", "sex", "myTag", "height", "weight", "preference", "qinggan",
            "purpose", "lookFor", "aboutMe", "we_chat_id", "nickName"};

    private static final class Seed {
        Map<String, Object> config;
        List<String> words, moments;
        List<Map<String, Object>> users, videos;
    }

    private final StubServer server;
    private final SecureRandom random = new SecureRandom();
    /** the app config; tests may change the newest version */
    public final Map<String, Object> config;
    public final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    /** reports received, newest last */
    public final List<Map<String, String>> reports = new ArrayList<>();
    private final Map<String, String> guests = new HashMap<>(), phones = new HashMap<>(), codes = new HashMap<>();
    /** the feed's videos and the moments, newest moment first */
    public final List<Map<String, Object>> videos, moments = new ArrayList<>();
    private final Set<String> likes = new HashSet<>(), tokens = new HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<String> words;
    private int nextUser = 20000000;

    private VideoApi(StubServer server) {
        this.server = server;
        Seed seed = new Gson().fromJson(new InputStreamReader(VideoApi.class.getResourceAsStream("video_seed.json"), StandardCharsets.UTF_8), Seed.class);
        config = seed.config;
        config.put("downloadUrl", server.url() + config.get("downloadUrl"));
        words = seed.words;
        for (Map<String, Object> user : seed.users) {
            for (String field : PROFILE) user.putIfAbsent(field, "");
            users.put((String) user.get("userId"), user);
        }
        videos = seed.videos;
        for (int id = 1; id <= videos.size(); id++) {
            videos.get(id - 1).put("id", id);
            videos.get(id - 1).put("videoId", String.valueOf(id));
            videos.get(id - 1).put("videoUrl", server.url() + "video/file?name=video" + id + ".mp4");
        }
        List<String> authors = new ArrayList<>(users.keySet()).subList(2, users.size());
        for (String msg : seed.moments) {
            int id = moments.size() + 1;
            moment(id, authors.get(id % authors.size()), msg, server.url() + "video/file?name=moment" + id + ".mp4", null);
        }
    }

    public static void register(StubServer server) {
        VideoApi api = new VideoApi(server);
        APIS.put(server, api);
        server.route("/video/login/guest", r -> api.user(api.guests.computeIfAbsent(r.require("uuid"), k -> api.newUser("游客", null))));
        server.route("/video/sms/send", api::sendSms);
        server.route("/video/login/phone", api::phoneLogin);
        server.route("/video/login/account", api::accountLogin);
        server.route("/video/user/password", r -> api.set(r, "psword", r.require("password")));
        server.route("/video/config", r -> api.config);
        server.route("/video/user/update", api::updateProfile);
        server.route("/video/user/info", api::info);
        server.route("/video/user/num", api::counts);
        server.route("/video/videos", r -> api.page(api.videos, r, true));
        server.route("/video/moments", r -> api.page(api.moments, r, false));
        server.route("/video/like", api::like);
        server.route("/video/report", r -> {
            api.user(r.require("userId"));
            return api.reports.add(new HashMap<>(r.params));
        });
        server.route("/video/publish", api::publish);
        server.route("/video/upload", api::upload);
        server.route("/video/file", r -> {
            byte[] bytes = api.files.get(r.require("name"));
            if (bytes == null) throw new StubServer.ApiError(404, "没有这个文件");
            return new StubServer.Raw(bytes, "application/octet-stream");
        });
        server.route("/video/aip/oauth/2.0/token", api::token);
        server.route("/video/aip/rest/2.0/solution/v1/text_censor/v2/user_defined", r -> api.censor(r, true));
        server.route("/video/aip/rest/2.0/solution/v1/img_censor/v2/user_defined", r -> api.censor(r, false));
    }

    public static VideoApi of(StubServer server) {
        return APIS.get(server);
    }

    private static int number(Object o) {
        return o instanceof Number ? ((Number) o).intValue() : 0;
    }

    private String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(random.nextInt(10));
        return b.toString();
    }

    private String newUser(String name, String phone) {
        String id = String.valueOf(nextUser++);
        Map<String, Object> user = new LinkedHashMap<>();
        for (String field : PROFILE) user.put(field, "");
        user.put("userId", id);
        user.put("psword", "p" + digits(7));
        user.put("nickName", name + id.substring(4));
        user.put("phone", phone);
        users.put(id, user);
        return id;
    }

    private Map<String, Object> user(String id) {
        Map<String, Object> user = users.get(id);
        if (user == null) throw new StubServer.ApiError(404, "用户不存在");
        return user;
    }

    private Map<String, Object> set(StubServer.Request r, String field, Object value) {
        Map<String, Object> user = user(r.require("userId"));
        user.put(field, value);
        return user;
    }

    /** a 6-digit code, written to the server's log in place of a text message */
    private Object sendSms(StubServer.Request r) {
        String phone = r.require("phone");
        if (!phone.matches("1[3-9]\\d{9}")) throw new StubServer.ApiError(400, "手机号格式不正确");
        String code = digits(6);
        codes.put(phone, code);
        server.log("短信 " + phone + " 验证码 " + code);
        return true;
    }

    private Object phoneLogin(StubServer.Request r) {
        String phone = r.require("phone");
        if (!r.require("code").equals(codes.get(phone))) throw new StubServer.ApiError(401, "验证码错误");
        codes.remove(phone);
        return user(phones.computeIfAbsent(phone, p -> newUser("用户", p)));
    }

    /** by user id or phone; banned (account_state 1) and cancelled (deleteAccount 1) accounts too: the app refuses them */
    private Object accountLogin(StubServer.Request r) {
        String account = r.require("account");
        Map<String, Object> user = users.get(phones.getOrDefault(account, account));
        if (user == null || !r.require("password").equals(user.get("psword"))) throw new StubServer.ApiError(401, "账号或密码错误");
        return user;
    }

    private Object updateProfile(StubServer.Request r) {
        Map<String, Object> user = user(r.require("userId"));
        for (String field : PROFILE) if (r.param(field) != null) user.put(field, r.param(field));
        return user;
    }

    /** other=true: the public part of another's account */
    private Object info(StubServer.Request r) {
        Map<String, Object> user = new LinkedHashMap<>(user(r.require("userId")));
        if ("true".equals(r.param("other"))) {
            user.remove("psword");
            user.remove("phone");
        }
        return user;
    }

    /** likes the user's videos got, and the user's fans */
    private Object counts(StubServer.Request r) {
        String id = r.require("userId");
        int likesNum = 0;
        for (Map<String, Object> video : videos) if (id.equals(video.get("userId"))) likesNum += number(video.get("likeNum"));
        Map<String, Object> answer = new HashMap<>();
        answer.put("likesNum", likesNum);
        answer.put("fansNum", number(user(id).get("fansNum")));
        return answer;
    }

    /** page (from 1) of size items with each author's name and avatar; for videos whether the caller likes them */
    private Object page(List<Map<String, Object>> all, StubServer.Request r, boolean video) {
        int size = Integer.parseInt(r.require("size")), from = (Integer.parseInt(r.require("page")) - 1) * size;
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = Math.max(0, from); i < Math.min(all.size(), from + size); i++) {
            Map<String, Object> item = new LinkedHashMap<>(all.get(i));
            Map<String, Object> author = users.getOrDefault(item.get("userId"), Collections.emptyMap());
            item.put("nickName", author.get("nickName"));
            item.put("avatar", author.get("avatar"));
            if (video) {
                item.put("likeNum", String.valueOf(number(item.get("likeNum"))));
                item.put("isLiked", likes.contains(r.param("userId") + ":" + item.get("id")));
            }
            page.add(item);
        }
        return page;
    }

    /** once per user and video */
    private Object like(StubServer.Request r) {
        String userId = user(r.require("userId")).get("userId").toString(), id = r.require("id");
        for (Map<String, Object> video : videos) {
            if (!id.equals(String.valueOf(video.get("id")))) continue;
            if (likes.add(userId + ":" + id)) video.put("likeNum", number(video.get("likeNum")) + 1);
            return video.get("likeNum");
        }
        throw new StubServer.ApiError(404, "视频不存在");
    }

    private void moment(int id, String userId, String msg, String videoUrl, String cover) {
        Map<String, Object> moment = new LinkedHashMap<>();
        moment.put("id", id);
        moment.put("userId", userId);
        moment.put("msg", msg);
        moment.put("videoUrl", videoUrl);
        moment.put("cover", cover);
        moments.add(0, moment);
    }

    /** a moment of text and uploaded files (comma-separated; the first .mp4 is its video, the first other its cover), shown first */
    private Object publish(StubServer.Request r) {
        String userId = user(r.require("userId")).get("userId").toString(), pics = r.param("pics"), video = null, cover = null;
        for (String url : pics == null || pics.isEmpty() ? new String[0] : pics.split(",")) {
            if (url.endsWith(".mp4")) video = video == null ? url : video;
            else cover = cover == null ? url : cover;
        }
        moment(moments.size() + 1, userId, r.param("content"), video, cover);
        return moments.get(0);
    }

    /** stores the body; an avatar_ file becomes the user's avatar under review */
    private Object upload(StubServer.Request r) {
        String name = r.require("name"), url = server.url() + "video/file?name=" + name;
        if (r.body.length == 0) throw new StubServer.ApiError(400, "文件为空");
        if (name.startsWith("avatar_")) set(r, "avatar_new", url).put("isAvatarAudio", 0);
        files.put(name, r.body);
        return url;
    }

    private static StubServer.Raw json(String... keysAndValues) {
        Map<String, Object> answer = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) answer.put(keysAndValues[i], keysAndValues[i + 1]);
        return new StubServer.Raw(new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    /** OAuth client credentials: a token for the configured key pair */
    private Object token(StubServer.Request r) {
        if (!"client_credentials".equals(r.param("grant_type")) || !config.get("baidu_key").equals(r.param("client_id"))
                || !config.get("baidu_sec").equals(r.param("client_secret"))) {
            return json("error", "invalid_client", "error_description", "unknown client id");
        }
        String token = "24." + digits(16);
        tokens.add(token);
        // Baidu's token answer gives expires_in as a number and carries more fields, such as
        // refresh_token and scope; here every value is a string, and only these two are sent.
        return json("access_token", token, "expires_in", "2592000");
    }

    /** text: refused when it holds a word of the list; image: refused when it is no PNG, JPEG, GIF or WebP picture */
    private Object censor(StubServer.Request r, boolean text) {
        // Baidu sends error_code as a number, where this stub sends the string "110".
        if (!tokens.contains(r.param("access_token"))) return json("error_code", "110", "error_msg", "Access token invalid");
        String value = r.param(text ? "text" : "image") == null ? "" : r.param(text ? "text" : "image"), why = null;
        // Baidu judges text and images by what they show. Here, text fails only when it holds a
        // listed word, and an image fails only when its first bytes match no PNG, JPEG, GIF or
        // WebP header.
        if (text) {
            for (String word : words) if (value.contains(word)) why = "含有敏感词：" + word;
        } else {
            byte[] image;
            try {
                image = Base64.getMimeDecoder().decode(value);
            } catch (IllegalArgumentException e) {
                image = new byte[0];
            }
            String head = new String(image, 0, Math.min(12, image.length), StandardCharsets.ISO_8859_1);
            if (!head.startsWith("\u0089PNG") && !head.startsWith("\u00ff\u00d8\u00ff") && !head.startsWith("GIF8")
                    && !(head.startsWith("RIFF") && head.endsWith("WEBP"))) why = "不是有效的图片";
        }
        return why == null ? json("conclusion", "合规", "conclusionType", "1") : json("conclusion", "不合规", "conclusionType", "2", "msg", why);
    }
}
