/*
 * Stand-in back end, video area: the topics a post can reference (PTopicInfoRpc/selectParamPage,
 * by topicType), the video-on-demand service (getUploadInfo issues a video id with an upload address
 * and a temporary upload auth; the file then goes up in parts to vod/<bucket>/<file name>, checked
 * against that auth; uploadedNotify marks it ready), the posts (PNewsInfoRpc/insert: a short video or
 * picture post, or a seed-circle post with its type and pictures) and the seed-circle post types,
 * kept as the common parameter "seedCircleType". Runs and tests read what arrived with posts() and
 * video(videoId).
 */
package com.ixrivo.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class VideoEndpoints {

    /** Seed-circle post types; a post's dynamicType is a position in this list. */
    static final String[] CIRCLE_TYPES = {"推荐", "关注", "视频", "苗木交流", "园林工程", "养护知识", "求购信息"};
    static final long AUTH_LIFETIME_MS = 60 * 60 * 1000L;
    static final String BUCKET = "vod-in";

    /** A video on demand: its metadata, upload auth and the bytes received so far. */
    public static final class Video {
        public final String videoId;
        public final int uploaderId;
        public final String title;
        public final String description;
        public final String fileName;
        public final String suffix;
        public final int durationSeconds;
        final String keyId;
        final String token;
        final long authExpiresAt;
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int nextPart;
        /** Uploading, UploadSucc (all parts in), Normal (notified, ready to play). */
        public String status = "Uploading";

        Video(String videoId, int uploaderId, JsonObject info) {
            this.videoId = videoId;
            this.uploaderId = uploaderId;
            title = str(info, "title");
            description = str(info, "description");
            fileName = "sv/" + videoId + "/" + str(info, "videoName");
            suffix = str(info, "videoSuffix");
            durationSeconds = info.has("duration") ? info.get("duration").getAsInt() : 0;
            keyId = "STS." + random();
            token = random() + random();
            authExpiresAt = System.currentTimeMillis() + AUTH_LIFETIME_MS;
        }

        public synchronized int size() {
            return bytes.size();
        }
    }

    private static final List<Map<String, Object>> TOPICS = new ArrayList<>();
    private static final Map<String, Video> VIDEOS = new LinkedHashMap<>();
    private static final List<Map<String, Object>> POSTS = new ArrayList<>();
    private static int nextNewsId = 5001;

    private VideoEndpoints() {
    }

    static void register(StandInServer s) {
        if (TOPICS.isEmpty()) {
            topic(11, 2, "春季种植", "说说今年春天种下了什么");
            topic(12, 2, "园林设计", "庭院和小区景观的设计思路");
            topic(13, 2, "花卉养护", "浇水、施肥、修剪的经验");
            topic(14, 2, "苗木交易", "苗木行情和买卖");
            topic(15, 2, "病虫害防治", "常见病虫害和处理办法");
        }
        s.handle("community/PTopicInfoRpc/selectParamPage", VideoEndpoints::topics);
        s.handle("videoService/VideoDemandRpc/getUploadInfo", c -> uploadInfo(s, c));
        s.handle("videoService/VideoDemandRpc/uploadedNotify", VideoEndpoints::uploadedNotify);
        s.handle("vod/", VideoEndpoints::vodPart);
        s.handle("community/PNewsInfoRpc/insert", VideoEndpoints::insert);
        List<String> kv = new ArrayList<>();
        for (int i = 0; i < CIRCLE_TYPES.length; i++) {
            kv.add(String.valueOf(i));
            kv.add(CIRCLE_TYPES[i]);
        }
        DeviceEndpoints.putParameters("seedCircleType", DeviceEndpoints.entries(kv.toArray(new String[0])));
    }

    // ---- for runs and tests ----

    /** The posts received, oldest first. */
    public static synchronized List<Map<String, Object>> posts() {
        return new ArrayList<>(POSTS);
    }

    public static synchronized Video video(String videoId) {
        return VIDEOS.get(videoId);
    }

    // ---- handlers ----

    private static synchronized Object topics(StandInServer.Call c) {
        JsonObject record = obj(c.json(), "record");
        int pageNum = Math.max(1, intOf(record, "pageNum", 1));
        int pageSize = Math.max(1, intOf(record, "pageSize", 10));
        JsonObject param = obj(record, "param");
        Integer type = param.has("topicType") ? param.get("topicType").getAsInt() : null;
        List<Map<String, Object>> match = new ArrayList<>();
        for (Map<String, Object> t : TOPICS) {
            if (type == null || type.equals(t.get("topicType"))) {
                match.add(t);
            }
        }
        int from = Math.min((pageNum - 1) * pageSize, match.size());
        return StandInServer.ok(new ArrayList<>(match.subList(from, Math.min(from + pageSize, match.size()))));
    }

    private static synchronized Object uploadInfo(StandInServer s, StandInServer.Call c) {
        AccountEndpoints.Account me = AccountEndpoints.member(c);
        if (me == null) {
            return AccountEndpoints.needLogin();
        }
        JsonObject info = obj(c.json(), "videoInfo");
        String name = str(info, "videoName");
        String suffix = str(info, "videoSuffix");
        if (name == null || name.isEmpty()) {
            return StandInServer.fail(0, "缺少视频文件名");
        }
        if (suffix == null || !suffix.startsWith("video/")) {
            return StandInServer.fail(0, "不支持的视频格式");
        }
        Video v = new Video(random(), me.memberId, info);
        VIDEOS.put(v.videoId, v);
        Map<String, Object> address = new LinkedHashMap<>();
        address.put("Endpoint", s.baseUrl() + "vod");
        address.put("Bucket", BUCKET);
        address.put("FileName", v.fileName);
        Map<String, Object> auth = new LinkedHashMap<>();
        auth.put("AccessKeyId", v.keyId);
        auth.put("AccessKeySecret", random());
        auth.put("SecurityToken", v.token);
        auth.put("Expiration", String.valueOf(AUTH_LIFETIME_MS / 1000));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("videoId", v.videoId);
        d.put("uploadAddress", base64(address));
        d.put("uploadAuth", base64(auth));
        d.put("requestId", random());
        return StandInServer.ok(d);
    }

    /** One part of a file: POST vod/<bucket>/<file name>?part=i&parts=n, parts in order. */
    private static synchronized Object vodPart(StandInServer.Call c) {
        String path = c.exchange.getRequestURI().getPath();
        String prefix = "/vod/" + BUCKET + "/";
        Video v = null;
        if (path.startsWith(prefix)) {
            for (Video each : VIDEOS.values()) {
                if (each.fileName.equals(path.substring(prefix.length()))) {
                    v = each;
                }
            }
        }
        if (v == null) {
            return vodError(404, "NoSuchKey", "no upload address like " + path);
        }
        if (!v.keyId.equals(c.header("x-vod-access-key-id")) || !v.token.equals(c.header("x-vod-security-token"))) {
            return vodError(403, "InvalidSecurityToken", "the upload auth does not belong to this video");
        }
        if (System.currentTimeMillis() > v.authExpiresAt) {
            return vodError(403, "SecurityTokenExpired", "the upload auth has expired");
        }
        int part;
        int parts;
        try {
            part = Integer.parseInt(c.query("part"));
            parts = Integer.parseInt(c.query("parts"));
        } catch (RuntimeException e) {
            return vodError(400, "InvalidArgument", "part and parts are required");
        }
        if (!"Uploading".equals(v.status) || part != v.nextPart || part >= parts) {
            return vodError(400, "InvalidPart", "expected part " + v.nextPart);
        }
        synchronized (v) {
            v.bytes.write(c.body, 0, c.body.length);
        }
        v.nextPart++;
        if (v.nextPart == parts) {
            v.status = "UploadSucc";
        }
        return new StandInServer.Raw(200, "application/json", ("{\"RequestId\":\"" + random() + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    private static synchronized Object uploadedNotify(StandInServer.Call c) {
        if (AccountEndpoints.member(c) == null) {
            return AccountEndpoints.needLogin();
        }
        Video v = VIDEOS.get(str(obj(c.json(), "videoInfo"), "videoId"));
        if (v == null) {
            return StandInServer.fail(0, "视频不存在");
        }
        if ("Uploading".equals(v.status)) {
            return StandInServer.fail(0, "视频尚未上传完成");
        }
        v.status = "Normal";
        return StandInServer.ok(null);
    }

    private static synchronized Object insert(StandInServer.Call c) {
        AccountEndpoints.Account me = AccountEndpoints.member(c);
        if (me == null) {
            return AccountEndpoints.needLogin();
        }
        JsonObject record = obj(c.json(), "record");
        Map<String, Object> post = new LinkedHashMap<>();
        post.put("newsId", nextNewsId);
        post.put("memberId", me.memberId);
        post.put("time", System.currentTimeMillis());
        String refusal = record.has("dto") ? seedCirclePost(me, record, post) : videoPost(record, post);
        if (refusal != null) {
            return StandInServer.fail(0, refusal);
        }
        nextNewsId++;
        POSTS.add(post);
        return StandInServer.ok(post.get("newsId"));
    }

    private static String seedCirclePost(AccountEndpoints.Account me, JsonObject record, Map<String, Object> post) {
        JsonObject dto = obj(record, "dto");
        if (intOf(dto, "memberId", -1) != me.memberId) {
            return "发布人与登录账号不符";
        }
        int type = intOf(dto, "dynamicType", -1);
        if (type < 0 || type >= CIRCLE_TYPES.length) {
            return "动态类型不存在";
        }
        List<String> pictures = new ArrayList<>();
        if (record.has("imgList") && record.get("imgList").isJsonArray()) {
            for (JsonElement e : record.getAsJsonArray("imgList")) {
                String url = str(e.getAsJsonObject(), "url");
                if (url == null || url.isEmpty()) {
                    return "图片地址为空";
                }
                pictures.add(url);
            }
        }
        String content = str(dto, "dynamicContent");
        if ((content == null || content.isEmpty()) && pictures.isEmpty()) {
            return "请输入内容或者选择图片";
        }
        post.put("kind", "seedCircle");
        post.put("content", content);
        post.put("type", CIRCLE_TYPES[type]);
        post.put("status", intOf(dto, "dynamicStatus", 0));
        post.put("location", str(dto, "mapLocaltion"));
        post.put("pictures", pictures);
        return null;
    }

    private static String videoPost(JsonObject record, Map<String, Object> post) {
        String content = str(record, "content");
        if (content == null || content.isEmpty()) {
            return "请输入文字描述";
        }
        JsonObject param = obj(record, "param");
        String videoId = null;
        List<String> pictures = new ArrayList<>();
        JsonArray files = param.has("imageData") && param.get("imageData").isJsonArray() ? param.getAsJsonArray("imageData") : new JsonArray();
        for (JsonElement e : files) {
            JsonObject f = e.getAsJsonObject();
            int kind = intOf(f, "fileTypeID", 0);
            if (kind == 2) {
                Video v = VIDEOS.get(str(f, "uploadId"));
                if (v == null || "Uploading".equals(v.status)) {
                    return "视频未上传完成";
                }
                videoId = v.videoId;
            } else if (kind == 1 && str(f, "fileUrl") != null) {
                pictures.add(str(f, "fileUrl"));
            }
        }
        if (videoId == null && pictures.isEmpty()) {
            return "请添加视频或图片";
        }
        List<Integer> topicIds = new ArrayList<>();
        if (param.has("topicReferenceList") && param.get("topicReferenceList").isJsonArray()) {
            for (JsonElement e : param.getAsJsonArray("topicReferenceList")) {
                int id = e.getAsInt();
                if (topicType(id) != 2) {
                    return "话题不存在";
                }
                topicIds.add(id);
            }
        }
        post.put("kind", videoId != null ? "video" : "pictures");
        post.put("content", content);
        post.put("title", str(record, "title"));
        post.put("videoId", videoId);
        post.put("pictures", pictures);
        post.put("topics", topicIds);
        return null;
    }

    // ---- helpers ----

    private static void topic(int id, int type, String name, String detail) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("topicid", id);
        t.put("topicType", type);
        t.put("name", name);
        t.put("detail", detail);
        t.put("coverurl", ShellEndpoints.pictureUrl("topic-" + id));
        t.put("status", 1);
        TOPICS.add(t);
    }

    private static int topicType(int id) {
        for (Map<String, Object> t : TOPICS) {
            if (t.get("topicid").equals(id)) {
                return (Integer) t.get("topicType");
            }
        }
        return -1;
    }

    private static StandInServer.Raw vodError(int status, String code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Code", code);
        m.put("Message", message);
        return new StandInServer.Raw(status, "application/json", StandInServer.GSON.toJson(m).getBytes(StandardCharsets.UTF_8));
    }

    private static String base64(Object o) {
        return Base64.getEncoder().encodeToString(StandInServer.GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static String random() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static JsonObject obj(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : new JsonObject();
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static int intOf(JsonObject o, String key, int def) {
        try {
            return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : def;
        } catch (RuntimeException e) {
            return def;
        }
    }
}
