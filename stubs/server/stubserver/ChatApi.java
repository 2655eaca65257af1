// Stand-in for the chat app's backend (YueXiaApiProtoHelper), in memory, under /chat/: accounts (SMS code or device
// login), profiles and their coin tasks, avatars, phone binding, call prices, broadcaster lists, follows, videos,
// paid-call sessions, call tokens, blocks, gifts and the agreement pages. Seed data: chat_seed.json beside this file.
package stubserver;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

final class ChatApi {
    static final class User {
        String uid, token, mobile = "", deviceId, name, signature = "", avatar = "", statusTag = "";
        String height = "", weight = "", city = "", birth = "", occupation = "";
        int gender, signIndex = -1, realAuth, price, status, coins, gifts;
        boolean broadcaster, newcomer;
        Set<String> follows = new LinkedHashSet<>(), claimed = new LinkedHashSet<>(), blocks = new LinkedHashSet<>();
        List<String> photos = new ArrayList<>();
        byte[] avatarJpeg;
    }

    static final class Video {
        String id, uid;
        int price, authStatus;
    }

    static final class Seed {
        List<String> signs;
        Map<String, Integer> task_coins;
        List<User> users;
        List<Video> videos;
    }

    private final StubServer server;
    private final Seed seed;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Long> callStarts = new HashMap<>();
    private int nextUid = 20001, avatarVersion;

    private ChatApi(StubServer server) {
        this.server = server;
        seed = new Gson().fromJson(new InputStreamReader(ChatApi.class.getResourceAsStream("chat_seed.json"), StandardCharsets.UTF_8), Seed.class);
        for (User u : seed.users) users.put(u.uid, u);
    }

    static void register(StubServer server) {
        ChatApi api = new ChatApi(server);
        server.route("/chat/sms/send", api::sendSms);
        server.route("/chat/login/phone", r -> api.login(api.byMobile(api.checkCode(r)), u -> u.mobile = r.param("phone")));
        server.route("/chat/login/device", r -> api.login(api.find(u -> r.require("device_id").equals(u.deviceId)), u -> u.deviceId = r.param("device_id")));
        server.route("/chat/user/private", r -> api.privateInfo(api.auth(r)));
        server.route("/chat/user/public", r -> api.publicInfo(api.user(r.require("uid"))));
        server.route("/chat/user/gender", api::gender);
        server.route("/chat/user/auth_info", api::authInfo);
        server.route("/chat/user/update", api::update);
        server.route("/chat/user/avatar", api::avatar);
        server.route("/chat/avatar", r -> {
            byte[] jpeg = api.user(r.require("uid")).avatarJpeg;
            if (jpeg == null) throw new StubServer.ApiError(404, "没有头像");
            return new StubServer.Raw(jpeg, "image/jpeg");
        });
        server.route("/chat/user/cancel", r -> {
            api.users.remove(api.auth(r).uid);
            return null;
        });
        server.route("/chat/user/bind_phone", api::bindPhone);
        server.route("/chat/user/price", api::price);
        server.route("/chat/page/agreement", r -> page("用户协议", "使用本应用即表示你同意本协议：文明交友，不发布违法或骚扰内容。"));
        server.route("/chat/page/privacy", r -> page("隐私政策", "我们只收集提供服务所需的手机号、头像与你填写的资料，不会出售给他人。"));
        server.route("/chat/broadcast/list", api::broadcastList);
        server.route("/chat/broadcast/following", r -> api.publicList(api.user(r.require("uid")).follows));
        server.route("/chat/user/homepage", api::homepage);
        server.route("/chat/user/follow", api::follow);
        server.route("/chat/user/report", r -> {
            User u = api.auth(r);
            server.log("举报 " + u.uid + " -> " + api.user(r.require("target")).uid + ": " + r.require("reason"));
            return null;
        });
        server.route("/chat/video/list", api::videoList);
        server.route("/chat/user/block", r -> api.auth(r).blocks.add(api.user(r.require("target")).uid));
        server.route("/chat/user/gift", r -> {
            api.auth(r);
            return ++api.user(r.require("target")).gifts;
        });
        // a paid call, live_id "caller_callee": starting needs coins for a minute at the other's price
        server.route("/chat/vip/start", r -> {
            User u = api.auth(r);
            String call = r.require("live_id") + "/" + u.uid;
            String[] uids = r.param("live_id").split("_");
            if (u.coins < api.user(uids[0].equals(u.uid) ? uids[uids.length - 1] : uids[0]).price) throw new StubServer.ApiError(402, "金币不足，请先充值");
            api.callStarts.put(call, System.currentTimeMillis());
            server.log("通话开始 " + call);
            return null;
        });
        server.route("/chat/vip/quit", r -> {
            String call = r.require("live_id") + "/" + api.auth(r).uid;
            Long start = api.callStarts.remove(call);
            server.log("通话结束 " + call);
            return Map.of("seconds", start == null ? 0 : (System.currentTimeMillis() - start) / 1000);
        });
        server.route("/chat/agora/token", r -> {
            String call = r.require("live_id") + "/" + api.auth(r).uid;
            server.log("通话token " + call);
            // Unlike a token made by Agora's token builder, this is unsigned text built from the
            // live id, the uid and a random UUID.
            return "rtc-" + call + "-" + UUID.randomUUID();
        });
    }

    private Object sendSms(StubServer.Request r) {
        String phone = r.require("phone");
        if (!phone.matches("1\\d{10}")) throw new StubServer.ApiError(400, "手机号格式不对");
        // No text message is sent here: the six-digit code is only written to the server's log.
        String code = String.format("%06d", new Random().nextInt(1000000));
        smsCodes.put(phone, code);
        server.log("短信验证码 " + phone + " " + code);
        return null;
    }

    /** the phone whose code matches; the code is used up */
    private String checkCode(StubServer.Request r) {
        String phone = r.require("phone");
        if (!r.require("code").equals(smsCodes.get(phone))) throw new StubServer.ApiError(400, "验证码不对");
        smsCodes.remove(phone);
        return phone;
    }

    private User byMobile(String phone) {
        return find(u -> phone.equals(u.mobile));
    }

    private User find(Predicate<User> p) {
        return users.values().stream().filter(p).findFirst().orElse(null);
    }

    /** logs in the user found, or a new one set up by init */
    private Object login(User u, java.util.function.Consumer<User> init) {
        if (u == null) {
            u = new User();
            u.uid = String.valueOf(nextUid++);
            u.name = "用户" + u.uid;
            init.accept(u);
            users.put(u.uid, u);
        }
        u.token = UUID.randomUUID().toString();
        return Map.of("uid", u.uid, "token", u.token);
    }

    private User user(String uid) {
        User u = users.get(uid);
        if (u == null) throw new StubServer.ApiError(404, "用户不存在");
        return u;
    }

    private User auth(StubServer.Request r) {
        User u = users.get(r.require("uid"));
        if (u == null || u.token == null || !u.token.equals(r.param("token"))) throw new StubServer.ApiError(401, "登录已失效，请重新登录");
        return u;
    }

    private static int number(StubServer.Request r, String name) {
        try {
            return Integer.parseInt(r.require(name));
        } catch (NumberFormatException e) {
            throw new StubServer.ApiError(400, "参数不对 " + name);
        }
    }

    private static String text(StubServer.Request r, String name) {
        return r.param(name) == null ? "" : r.param(name).trim();
    }

    private Map<String, Object> privateInfo(User u) {
        Map<String, Object> tasks = new LinkedHashMap<>();
        seed.task_coins.forEach((task, coin) -> tasks.put(task, Map.of("status", u.claimed.contains(task) ? 1 : 0, "coin", coin)));
        Map<String, Object> m = new LinkedHashMap<>(Map.of("uid", u.uid, "mobile", u.mobile, "height", u.height, "weight", u.weight,
                "sign", u.signIndex >= 0 ? seed.signs.get(u.signIndex) : "", "city", u.city, "birth", u.birth, "occupation", u.occupation,
                "gender", u.gender, "real_auth_status", u.realAuth));
        m.put("can_video_chat", u.mobile.isEmpty() ? 0 : 1);
        m.put("coin", u.coins);
        m.put("task_info", tasks);
        return m;
    }

    private Map<String, Object> publicInfo(User u) {
        Map<String, Object> m = new LinkedHashMap<>(Map.of("uid", u.uid, "name", u.name, "signature", u.signature, "avatarUrl", u.avatar,
                "gender", u.gender, "price", u.price, "status", u.status, "statusTag", u.statusTag, "isRealAuth", u.realAuth, "city", u.city));
        m.put("height", u.height);
        m.put("age", u.birth.isEmpty() ? "" : String.valueOf(Period.between(LocalDate.parse(u.birth), LocalDate.now()).getYears()));
        return m;
    }

    private List<Map<String, Object>> publicList(Iterable<String> uids) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String uid : uids) if (users.containsKey(uid)) list.add(publicInfo(users.get(uid)));
        return list;
    }

    /** a filled-in field earns its task's coins once */
    private void claimTasks(User u) {
        String[][] fields = {{"city", u.city}, {"tags", u.occupation}, {"height", u.height}, {"weight", u.weight}, {"sign", u.signature}};
        for (String[] f : fields) if (!f[1].isEmpty() && u.claimed.add(f[0])) u.coins += seed.task_coins.get(f[0]);
    }

    private Object gender(StubServer.Request r) {
        User u = auth(r);
        int gender = number(r, "gender");
        if (gender != 1 && gender != 2) throw new StubServer.ApiError(400, "性别不对");
        return u.gender = gender;
    }

    private static String name(String name) {
        if (name.isEmpty() || name.length() > 16) throw new StubServer.ApiError(400, "昵称需为1到16个字");
        return name;
    }

    private static String measure(String value, int min, int max, String what) {
        if (value.isEmpty()) return "";
        if (!value.matches("\\d{1,3}") || Integer.parseInt(value) < min || Integer.parseInt(value) > max) throw new StubServer.ApiError(400, what + "不对");
        return value;
    }

    private Object authInfo(StubServer.Request r) {
        User u = auth(r);
        String birth = text(r, "birth");
        int sign = number(r, "sign_index");
        if (!birth.isEmpty() && !birth.matches("\\d{4}-\\d{2}-\\d{2}")) throw new StubServer.ApiError(400, "生日不对");
        if (sign < -1 || sign >= seed.signs.size()) throw new StubServer.ApiError(400, "星座不对");
        u.name = name(text(r, "name"));
        u.height = measure(text(r, "height"), 100, 250, "身高");
        u.weight = measure(text(r, "weight"), 25, 250, "体重");
        u.signIndex = sign;
        u.city = text(r, "city");
        u.signature = text(r, "signature");
        u.birth = birth;
        u.occupation = text(r, "occupation");
        if (!text(r, "photos").isEmpty()) u.photos = List.of(text(r, "photos").split(","));
        claimTasks(u);
        return null;
    }

    private Object update(StubServer.Request r) {
        User u = auth(r);
        String key = r.require("key");
        if (key.equals("nick")) u.name = name(text(r, "value"));
        else if (key.equals("sign")) u.signature = text(r, "value");
        else throw new StubServer.ApiError(400, "不能修改 " + key);
        claimTasks(u);
        return null;
    }

    private Object avatar(StubServer.Request r) {
        User u = auth(r);
        if (r.body.length == 0 || r.body.length > 2 << 20) throw new StubServer.ApiError(400, "图片为空或太大");
        u.avatarJpeg = r.body;
        u.avatar = server.url() + "chat/avatar?uid=" + u.uid + "&v=" + ++avatarVersion;
        return publicInfo(u);
    }

    private Object bindPhone(StubServer.Request r) {
        User u = auth(r);
        if (!u.mobile.isEmpty()) throw new StubServer.ApiError(400, "已经绑定手机号");
        if (byMobile(r.require("phone")) != null) throw new StubServer.ApiError(400, "该手机号已被其他账号绑定");
        u.mobile = checkCode(r);
        return null;
    }

    private Object price(StubServer.Request r) {
        User u = auth(r);
        if (u.realAuth != 1 || u.gender != 2) throw new StubServer.ApiError(403, "认证女用户才能设置价格");
        int price = number(r, "price");
        if (price < 1 || price > 1000) throw new StubServer.ApiError(400, "价格需在1到1000金币之间");
        u.price = price;
        return null;
    }

    private static Object page(String title, String text) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
        return new StubServer.Raw(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    /** category: 2 新人，10 有视频的，11 推荐（已认证），其余全部，都不含拉黑的人；last_id: 上一页最后一人的 uid，应答 -1 表示没有下一页 */
    private Object broadcastList(StubServer.Request r) {
        int category = number(r, "category"), size = number(r, "page_size"), lastId = number(r, "last_id");
        int gender = number(r, "gender"), status = number(r, "status");
        User viewer = users.get(r.param("uid"));
        List<String> matches = new ArrayList<>();
        for (User u : users.values()) {
            if (u.broadcaster && u != viewer && (viewer == null || !viewer.blocks.contains(u.uid)) && Integer.parseInt(u.uid) > lastId && (gender == 0 || u.gender == gender)
                    && (status == 0 || u.status == status) && (category != 2 || u.newcomer) && (category != 11 || u.realAuth == 1)
                    && (category != 10 || !videos(u.uid, 0).isEmpty())) matches.add(u.uid);
        }
        List<String> page = matches.subList(0, Math.min(size, matches.size()));
        return Map.of("list", publicList(page), "last_id", matches.size() > size ? Integer.parseInt(page.get(size - 1)) : -1);
    }

    /** approved videos, newest first, none of users uid blocked. type: 1 all, 5 of the users uid follows, 0 of uid */
    private List<Map<String, Object>> videos(String uid, int type) {
        User viewer = users.get(uid);
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = seed.videos.size() - 1; i >= 0; i--) {
            Video v = seed.videos.get(i);
            User owner = users.get(v.uid);
            if (owner == null || v.authStatus != 1 || type == 0 && !v.uid.equals(uid) || viewer != null && viewer.blocks.contains(v.uid)
                    || type == 5 && (viewer == null || !viewer.follows.contains(v.uid))) continue;
            long followers = users.values().stream().filter(u -> u.follows.contains(v.uid)).count();
            out.add(Map.of("id", v.id, "uid", v.uid, "coverUrl", owner.avatar, "followerCount", followers, "price", v.price, "authStatus", v.authStatus));
        }
        return out;
    }

    /** a page of videos after last_id (0: from the newest); last_id -1: no next page */
    private Object videoList(StubServer.Request r) {
        int size = number(r, "page_size"), lastId = number(r, "last_id");
        List<Map<String, Object>> after = new ArrayList<>();
        for (Map<String, Object> v : videos(user(r.require("uid")).uid, number(r, "type"))) {
            if (lastId == 0 || Integer.parseInt((String) v.get("id")) < lastId) after.add(v);
        }
        List<Map<String, Object>> page = after.subList(0, Math.min(size, after.size()));
        return Map.of("list", page, "last_id", after.size() > size ? Integer.parseInt((String) page.get(size - 1).get("id")) : -1);
    }

    private Object homepage(StubServer.Request r) {
        User target = user(r.require("target"));
        User viewer = users.get(r.param("uid"));
        return Map.of("user", publicInfo(target), "photos", target.photos, "videos", videos(target.uid, 0),
                "relation", Map.of("isFollowTarget", viewer != null && viewer.follows.contains(target.uid)));
    }

    private Object follow(StubServer.Request r) {
        User u = auth(r);
        User target = user(r.require("target"));
        if (target == u) throw new StubServer.ApiError(400, "不能关注自己");
        if (number(r, "follow") == 1) u.follows.add(target.uid);
        else u.follows.remove(target.uid);
        return null;
    }
}
