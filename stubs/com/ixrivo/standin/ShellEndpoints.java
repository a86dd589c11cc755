/*
 * Stand-in back end, shell and message area: news articles (paged by plate, with a click count and
 * pictures inside their HTML), the plant wiki (categories, breeds, breed entries), the gardens of
 * each member with their pending alerts and alert switch, the boot ad pictures, and the pictures
 * all of these point at (plain solid PNGs drawn on request under shell/img/). Runs and tests add
 * gardens with addGarden(...).
 */
package com.ixrivo.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

public final class ShellEndpoints {

    private ShellEndpoints() {
    }

    /** The plate of the maintenance ("养护") articles. */
    static final int PLATE_MAINTAIN = 12;
    /** The parent category the wiki lists. */
    static final int WIKI_ROOT = 560;

    static final class News {
        final int newsID;
        final String title;
        final String preamble;
        final String content;
        final String cover;
        final int plateID;
        final String addtime;
        final String author;
        int clickNumber;

        News(int newsID, String title, String preamble, String content, String cover, int plateID, String addtime, String author) {
            this.newsID = newsID;
            this.title = title;
            this.preamble = preamble;
            this.content = content;
            this.cover = cover;
            this.plateID = plateID;
            this.addtime = addtime;
            this.author = author;
        }
    }

    static final class Category {
        final int categoryId;
        final int parentId;
        final String name;
        final String pinYin;

        Category(int categoryId, int parentId, String name, String pinYin) {
            this.categoryId = categoryId;
            this.parentId = parentId;
            this.name = name;
            this.pinYin = pinYin;
        }
    }

    static final class Breed {
        final int breedId;
        final int categoryId;
        final String name;
        final String pinYinTone;
        final String latinName;
        final String classTree;
        /** entry name → value, and for 形态特征 its parts. */
        final String[][] entries;

        Breed(int breedId, int categoryId, String name, String pinYinTone, String latinName, String classTree, String[][] entries) {
            this.breedId = breedId;
            this.categoryId = categoryId;
            this.name = name;
            this.pinYinTone = pinYinTone;
            this.latinName = latinName;
            this.classTree = classTree;
            this.entries = entries;
        }
    }

    /** A garden of one member; its alerts are counted while pending. */
    public static final class Garden {
        public final String objectId;
        public final int owner;
        public final String name;
        public boolean ifOpen;
        public int pendingAlerts;
        /** The garden's description (园林简介). */
        public String remark = "";
        final String createTime;

        Garden(String objectId, int owner, String name, boolean ifOpen, int pendingAlerts, String createTime) {
            this.objectId = objectId;
            this.owner = owner;
            this.name = name;
            this.ifOpen = ifOpen;
            this.pendingAlerts = pendingAlerts;
            this.createTime = createTime;
        }
    }

    static final class Ad {
        final int id;
        final String appId;
        final String title;
        final long start;
        final long end;
        final String link;

        Ad(int id, String appId, String title, long start, long end, String link) {
            this.id = id;
            this.appId = appId;
            this.title = title;
            this.start = start;
            this.end = end;
            this.link = link;
        }
    }

    private static final List<News> NEWS = new ArrayList<>();
    private static final List<Category> CATEGORIES = new ArrayList<>();
    private static final List<Breed> BREEDS = new ArrayList<>();
    private static final List<Garden> GARDENS = new ArrayList<>();
    private static final List<Ad> ADS = new ArrayList<>();
    private static final Map<String, byte[]> PICTURES = new HashMap<>();
    private static int nextGardenId = 1;
    private static String base = "";

    static synchronized void register(StandInServer s) {
        base = s.baseUrl();
        seed();
        s.handle("community/PNewsInfoRpc/selectParamPage", ShellEndpoints::newsPage);
        s.handle("community/PNewsInfoRpc/selectParamByPrimaryKeys", ShellEndpoints::newsDetail);
        s.handle("recordService/ElasticSearchRpc/selectCategoryList", ShellEndpoints::categories);
        s.handle("recordService/ElasticSearchRpc/selectBreedPageByCategoryId", ShellEndpoints::breedPage);
        s.handle("recordService/ElasticSearchRpc/selectBreedDetailById", ShellEndpoints::breedDetail);
        s.handle("gardenService/GardenObjectRpc/selectGardenList", ShellEndpoints::gardenList);
        s.handle("gardenService/GardenObjectRpc/gardenOpenWarning", ShellEndpoints::gardenOpenWarning);
        s.handle("debugging-service/debugging/adPicture/queryAdPicture", ShellEndpoints::adPicture);
        s.handle("shell/img/", ShellEndpoints::picture);
    }

    // ---- for runs, tests and other areas ----

    /** A garden of this member, with its alert switch and the number of alerts pending. */
    public static synchronized Garden addGarden(int memberId, String name, boolean open, int pendingAlerts) {
        Garden g = new Garden("G" + (nextGardenId++), memberId, name, open, pendingAlerts, now());
        GARDENS.add(g);
        return g;
    }

    public static synchronized Garden garden(String objectId) {
        for (Garden g : GARDENS) {
            if (g.objectId.equals(objectId)) return g;
        }
        return null;
    }

    /** How often the article was opened. */
    public static synchronized int clicks(int newsID) {
        News n = news(newsID);
        return n == null ? 0 : n.clickNumber;
    }

    /** Where the server serves the picture of this name. */
    public static String pictureUrl(String name) {
        return base + "shell/img/" + name + ".png";
    }

    // ---- handlers ----

    private static synchronized Object newsPage(StandInServer.Call c) {
        JsonObject record = obj(c.json(), "record");
        int pageNum = num(record, "pageNum", 1);
        int pageSize = num(record, "pageSize", 20);
        JsonObject param = obj(record, "param");
        Integer plate = param.has("plateID") ? param.get("plateID").getAsInt() : null;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (News n : NEWS) {
            if (plate != null && n.plateID != plate) continue;
            rows.add(newsRow(n));
        }
        return StandInServer.ok(page(rows, pageNum, pageSize));
    }

    private static synchronized Object newsDetail(StandInServer.Call c) {
        JsonObject record = obj(c.json(), "record");
        News n = null;
        try {
            n = news(Integer.parseInt(record.get("newsID").getAsString()));
        } catch (RuntimeException ignored) {
        }
        if (n == null) return StandInServer.fail(0, "资讯不存在");
        n.clickNumber++;
        return StandInServer.ok(newsRow(n));
    }

    private static synchronized Object categories(StandInServer.Call c) {
        int parentId = num(obj(c.json(), "dto"), "parentId", WIKI_ROOT);
        List<Map<String, Object>> rows = new ArrayList<>();
        int sort = 1;
        for (Category cat : CATEGORIES) {
            if (cat.parentId != parentId) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("categoryId", cat.categoryId);
            m.put("categoryName", cat.name);
            m.put("pinYin", cat.pinYin);
            m.put("standingInitial", cat.pinYin.substring(0, 1).toUpperCase(Locale.ROOT));
            m.put("parentId", cat.parentId);
            m.put("path", "/" + cat.parentId + "/" + cat.categoryId);
            m.put("depth", 2);
            m.put("status", 1);
            m.put("sortNum", sort++);
            rows.add(m);
        }
        return StandInServer.ok(rows);
    }

    private static synchronized Object breedPage(StandInServer.Call c) {
        JsonObject pageBean = obj(c.json(), "pageBean");
        JsonObject param = obj(pageBean, "param");
        List<Integer> ids = new ArrayList<>();
        if (param.has("categoryIdList") && param.get("categoryIdList").isJsonArray()) {
            for (JsonElement e : param.getAsJsonArray("categoryIdList")) ids.add(e.getAsInt());
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Breed b : BREEDS) {
            if (!ids.contains(b.categoryId)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("breedId", b.breedId);
            m.put("breedName", b.name);
            m.put("pinYinTone", b.pinYinTone);
            m.put("latinName", b.latinName);
            m.put("iconUrl", pictureUrl("breed-" + b.breedId));
            m.put("breedStatus", 1);
            rows.add(m);
        }
        return StandInServer.ok(page(rows, num(pageBean, "pageNum", 1), num(pageBean, "pageSize", 20)));
    }

    private static synchronized Object breedDetail(StandInServer.Call c) {
        Breed b = null;
        try {
            int id = Integer.parseInt(c.str("breedId"));
            for (Breed x : BREEDS) {
                if (x.breedId == id) b = x;
            }
        } catch (RuntimeException ignored) {
        }
        if (b == null) return StandInServer.fail(0, "品种不存在");
        Map<String, Object> dto = new LinkedHashMap<>();
        dto.put("breedId", b.breedId);
        dto.put("breedName", b.name);
        dto.put("pinYinTone", b.pinYinTone);
        dto.put("latinName", b.latinName);
        dto.put("iconUrl", pictureUrl("breed-" + b.breedId));
        dto.put("classTree", Arrays.asList(b.classTree));
        List<Map<String, Object>> entries = new ArrayList<>();
        int sort = 1;
        for (String[] e : b.entries) {
            Map<String, Object> entry = entry(b.breedId + "-" + sort, e[0], e[1]);
            entry.put("sort", sort++);
            entry.put("breedId", b.breedId);
            List<Map<String, Object>> children = new ArrayList<>();
            for (int i = 2; i + 1 < e.length; i += 2) {
                children.add(entry(b.breedId + "-" + sort + "-" + i, e[i], e[i + 1]));
            }
            entry.put("childrenList", children);
            entries.add(entry);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("breedSimpleDto", dto);
        data.put("entryDetailQueryList", entries);
        return StandInServer.ok(data);
    }

    private static synchronized Object gardenList(StandInServer.Call c) {
        AccountEndpoints.Account me = AccountEndpoints.member(c);
        if (me == null) return AccountEndpoints.needLogin();
        JsonObject pageParam = obj(c.json(), "pageParam");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Garden g : GARDENS) {
            if (g.owner != me.memberId) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("count", g.pendingAlerts);
            m.put("objectType", 1);
            m.put("object_id", g.objectId);
            m.put("status", 1);
            m.put("create_time", g.createTime);
            m.put("run_time", g.createTime.substring(0, 10));
            m.put("owner", g.owner);
            m.put("owner_type", 1);
            m.put("view_img", pictureUrl("garden-" + g.objectId));
            m.put("warnPendingCount", g.pendingAlerts);
            m.put("object_name", g.name);
            m.put("ifOpen", g.ifOpen);
            rows.add(m);
        }
        return StandInServer.ok(page(rows, num(pageParam, "pageNum", 1), num(pageParam, "pageSize", 20)));
    }

    private static synchronized Object gardenOpenWarning(StandInServer.Call c) {
        AccountEndpoints.Account me = AccountEndpoints.member(c);
        if (me == null) return AccountEndpoints.needLogin();
        JsonObject body = c.json();
        Garden g = garden(c.str("objectId"));
        if (g == null || g.owner != me.memberId) return StandInServer.fail(0, "花园不存在");
        if (!body.has("ifOpen")) return StandInServer.fail(0, "缺少预警开关");
        g.ifOpen = body.get("ifOpen").getAsBoolean();
        return StandInServer.ok(g.ifOpen ? "预警已开启" : "预警已关闭");
    }

    private static synchronized Object adPicture(StandInServer.Call c) {
        String appId = c.str("appId");
        long now = System.currentTimeMillis();
        for (Ad ad : ADS) {
            if (!ad.appId.equals(appId) || now < ad.start || now > ad.end) continue;
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", ad.id);
            m.put("title", ad.title);
            m.put("appId", Integer.parseInt(ad.appId));
            m.put("startTime", f.format(new Date(ad.start)));
            m.put("endTime", f.format(new Date(ad.end)));
            m.put("linkType", 1);
            m.put("linkAddress", ad.link);
            m.put("ossName", "ad-" + ad.id + ".png");
            m.put("pictureUrl", pictureUrl("ad-" + ad.id));
            m.put("defaultPicture", 0);
            return StandInServer.ok(m);
        }
        return StandInServer.ok(null);
    }

    /** shell/img/NAME.png: a solid picture whose colour follows from its name. */
    private static Object picture(StandInServer.Call c) throws Exception {
        String path = c.exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (!name.endsWith(".png")) return new StandInServer.Raw(404, "text/plain", "not found".getBytes());
        byte[] bytes;
        synchronized (PICTURES) {
            bytes = PICTURES.get(name);
            if (bytes == null) {
                BufferedImage img = new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB);
                int rgb = 0x2E7D5B ^ (name.hashCode() & 0x3F3F3F);
                for (int x = 0; x < 80; x++) {
                    for (int y = 0; y < 60; y++) img.setRGB(x, y, rgb);
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                bytes = out.toByteArray();
                PICTURES.put(name, bytes);
            }
        }
        return new StandInServer.Raw(200, "image/png", bytes);
    }

    // ---- helpers ----

    private static News news(int id) {
        for (News n : NEWS) {
            if (n.newsID == id) return n;
        }
        return null;
    }

    private static Map<String, Object> newsRow(News n) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("newsID", n.newsID);
        m.put("title", n.title);
        m.put("preamble", n.preamble);
        m.put("content", n.content);
        m.put("coverimageurl", n.cover);
        m.put("plateID", n.plateID);
        m.put("clickNumber", n.clickNumber);
        m.put("addtime", n.addtime);
        m.put("modtime", n.addtime);
        m.put("isAudit", 1);
        Map<String, Object> param = new LinkedHashMap<>();
        param.put("nickname", n.author);
        param.put("images", java.util.Collections.singletonList(n.cover));
        m.put("param", param);
        return m;
    }

    private static Map<String, Object> entry(String id, String name, String value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("entryId", id);
        m.put("entryName", name);
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("entryDetailId", id + "-v");
        detail.put("entryValue", value);
        detail.put("entryId", id);
        detail.put("status", 1);
        m.put("entryDetailDtoList", java.util.Collections.singletonList(detail));
        return m;
    }

    private static <T> List<T> page(List<T> rows, int pageNum, int pageSize) {
        int from = Math.max(0, (pageNum - 1) * pageSize);
        if (pageSize <= 0 || from >= rows.size()) return new ArrayList<>();
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + pageSize)));
    }

    private static JsonObject obj(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : new JsonObject();
    }

    private static int num(JsonObject o, String key, int def) {
        try {
            return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : def;
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    // ---- the data the server starts with ----

    private static void seed() {
        NEWS.clear();
        CATEGORIES.clear();
        BREEDS.clear();
        ADS.clear();
        String[][] topics = {
                {"春季苗木移栽要点", "移栽前先修剪枝叶，带土球起苗，栽后浇透定根水。"},
                {"月季的修剪时机", "冬季休眠期重剪，花后轻剪残花，促发新枝。"},
                {"草坪夏季养护", "高温季节提高修剪高度，清晨浇水，预防褐斑病。"},
                {"盆栽换土的方法", "选择疏松透气的基质，换盆后放半阴处缓苗一周。"},
                {"如何防治蚜虫", "初发期可用清水冲洗或黄板诱杀，严重时喷施吡虫啉。"},
                {"绿篱的整形修剪", "生长季每月修剪一次，保持上窄下宽的梯形断面。"},
                {"银杏的观赏价值", "秋叶金黄，树形挺拔，是优良的行道树和庭荫树。"},
        };
        for (int i = 1; i <= 25; i++) {
            String[] t = topics[(i - 1) % topics.length];
            int plate = i % 3 == 0 ? PLATE_MAINTAIN : (i % 3 == 1 ? 10 : 11);
            String title = t[0] + (i > topics.length ? "（" + ((i - 1) / topics.length + 1) + "）" : "");
            String picture = pictureUrl("news-" + i);
            String content = "<p>" + t[1] + "</p><p><img src=\"" + picture + "\"/></p><p>更多内容请关注养护专栏。</p>";
            String day = String.format(Locale.ROOT, "2024-%02d-%02d 09:30:00", 1 + (i - 1) / 28, 1 + (i - 1) % 28);
            NEWS.add(0, new News(i, title, t[1], content, pictureUrl("cover-" + i), plate, day, "园艺小编" + (i % 4 + 1)));
        }
        CATEGORIES.add(new Category(561, WIKI_ROOT, "乔木", "qiaomu"));
        CATEGORIES.add(new Category(562, WIKI_ROOT, "灌木", "guanmu"));
        CATEGORIES.add(new Category(563, WIKI_ROOT, "草本花卉", "caobenhuahui"));
        CATEGORIES.add(new Category(564, WIKI_ROOT, "藤本", "tengben"));
        CATEGORIES.add(new Category(571, 570, "多肉", "duorou"));
        String angio = "植物界 > 被子植物门 > 双子叶植物纲";
        BREEDS.add(new Breed(1001, 561, "银杏", "yín xìng", "Ginkgo biloba", "植物界 > 裸子植物门 > 银杏纲 > 银杏科",
                new String[][]{{"形态特征", "落叶大乔木，高可达40米。", "叶", "扇形，有长柄，秋季变黄", "种子", "椭圆形，外种皮肉质"},
                        {"生长习性", "喜光，耐寒，对土壤要求不严。"}, {"养护要点", "春季施肥，注意排水，避免积水烂根。"}}));
        BREEDS.add(new Breed(1002, 561, "香樟", "xiāng zhāng", "Cinnamomum camphora", angio + " > 樟科",
                new String[][]{{"形态特征", "常绿大乔木，全株有樟脑香气。", "叶", "卵状椭圆形，离基三出脉", "果", "近球形，紫黑色"},
                        {"生长习性", "喜温暖湿润，稍耐阴，不耐严寒。"}}));
        BREEDS.add(new Breed(1003, 561, "国槐", "guó huái", "Styphnolobium japonicum", angio + " > 豆科",
                new String[][]{{"形态特征", "落叶乔木，羽状复叶。", "花", "圆锥花序，黄白色"}, {"生长习性", "耐旱，耐寒，适应性强。"}}));
        BREEDS.add(new Breed(1011, 562, "月季", "yuè jì", "Rosa chinensis", angio + " > 蔷薇科",
                new String[][]{{"形态特征", "常绿或半常绿灌木，茎有皮刺。", "花", "重瓣，四季开花"}, {"生长习性", "喜光，喜肥，忌积水。"},
                        {"养护要点", "花后及时剪除残花，冬季重剪。"}}));
        BREEDS.add(new Breed(1012, 562, "杜鹃", "dù juān", "Rhododendron simsii", angio + " > 杜鹃花科",
                new String[][]{{"形态特征", "落叶灌木，多分枝。", "花", "漏斗形，鲜红色"}, {"生长习性", "喜酸性土壤，喜半阴。"}}));
        BREEDS.add(new Breed(1013, 562, "栀子", "zhī zi", "Gardenia jasminoides", angio + " > 茜草科",
                new String[][]{{"形态特征", "常绿灌木，花芳香。", "花", "白色，单生枝顶"}, {"生长习性", "喜温暖湿润和酸性土。"}}));
        BREEDS.add(new Breed(1021, 563, "菊花", "jú huā", "Chrysanthemum morifolium", angio + " > 菊科",
                new String[][]{{"形态特征", "多年生草本，头状花序。"}, {"生长习性", "短日照植物，喜凉爽。"}}));
        BREEDS.add(new Breed(1022, 563, "芍药", "sháo yào", "Paeonia lactiflora", angio + " > 芍药科",
                new String[][]{{"形态特征", "多年生草本，根粗壮。", "花", "大而美丽，顶生"}, {"生长习性", "喜光，耐寒，忌涝。"}}));
        BREEDS.add(new Breed(1031, 564, "紫藤", "zǐ téng", "Wisteria sinensis", angio + " > 豆科",
                new String[][]{{"形态特征", "落叶攀援藤本。", "花", "总状花序下垂，紫色"}, {"生长习性", "喜光，较耐寒，耐干旱。"}}));
        BREEDS.add(new Breed(1032, 564, "凌霄", "líng xiāo", "Campsis grandiflora", angio + " > 紫葳科",
                new String[][]{{"形态特征", "落叶攀援藤本，以气生根攀附。"}, {"生长习性", "喜温暖，耐旱，忌积水。"}}));
        long day = 24L * 3600 * 1000;
        long now = System.currentTimeMillis();
        ADS.add(new Ad(1, "1", "春季园艺节", now - 30 * day, now - day, base + "shell/ad/1"));
        ADS.add(new Ad(2, "1", "花园精灵上新", now - day, now + 30 * day, base + "shell/ad/2"));
    }
}
