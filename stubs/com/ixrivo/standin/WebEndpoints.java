/*
 * Stand-in back end, web area: the web front end the app's web screens load (the home single-page
 * app under app_web/community_fe_v2/ and the protocol and help pages that UrlConstant names, all
 * plain pages whose buttons call the app's bridge AndroidObj as the real pages do and whose global
 * functions log what the app sends them), the files those pages offer for download, and the app's
 * releases: selectAppLatestVersion answers with the latest release published for the client's kind
 * (clientType, applicationType, versionType), whose package is served under app_web/update/.
 * Runs and tests add files with putFile(...) and releases with publish(...).
 */
package com.ixrivo.standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class WebEndpoints {

    private WebEndpoints() {
    }

    /** One published release of the app. */
    public static final class Release {
        public final String versionNumber;
        public final String updateContent;
        public final boolean forceUpdate;
        final int clientType;
        final int applicationType;
        final int versionType;
        final byte[] apk;

        Release(String versionNumber, String updateContent, boolean forceUpdate, int clientType, int applicationType, int versionType) {
            this.versionNumber = versionNumber;
            this.updateContent = updateContent;
            this.forceUpdate = forceUpdate;
            this.clientType = clientType;
            this.applicationType = applicationType;
            this.versionType = versionType;
            this.apk = packageOf(versionNumber);
        }
    }

    private static final Map<String, byte[]> FILES = new LinkedHashMap<>();
    private static final List<Release> RELEASES = new ArrayList<>();
    private static StandInServer server;

    static {
        FILES.put("养护手册.pdf", pdf("园林养护手册：浇水、修剪、病虫害防治。"));
        FILES.put("园区名录.txt", "玫瑰园\n荷花池\n竹林\n".getBytes(StandardCharsets.UTF_8));
        // the release the app itself is (Android 0, community app 2), for every environment
        for (int env = 0; env <= 2; env++) {
            RELEASES.add(new Release("1.0.0", "首个版本", false, 0, 2, env));
        }
    }

    static void register(StandInServer s) {
        server = s;
        s.handle("app_web/community_fe_v2/", c -> html(homePage()));
        s.handle("portal.example/", c -> html(documentPage()));
        s.handle("mall.portal.example/", c -> html(documentPage()));
        s.handle("app_web/files/", WebEndpoints::file);
        s.handle("app_web/update/", WebEndpoints::apk);
        s.handle("commonData/CommonVersionRpc/selectAppLatestVersion", WebEndpoints::latestVersion);
    }

    // ---- for runs, tests and other areas ----

    /** Puts a file the pages offer for download; returns its address. */
    public static synchronized String putFile(String name, byte[] bytes) {
        FILES.put(name, bytes);
        return fileUrl(name);
    }

    /** The address of a downloadable file (served or not). */
    public static String fileUrl(String name) {
        return StandInServer.get().baseUrl() + "app_web/files/" + encode(name);
    }

    public static synchronized byte[] file(String name) {
        return FILES.get(name);
    }

    /** Publishes a release of the Android community app for every environment. */
    public static synchronized Release publish(String versionNumber, String updateContent, boolean forceUpdate) {
        Release last = null;
        for (int env = 0; env <= 2; env++) {
            last = new Release(versionNumber, updateContent, forceUpdate, 0, 2, env);
            RELEASES.add(last);
        }
        return last;
    }

    /** The package of a published version, as the server sends it. */
    public static synchronized byte[] packageBytes(String versionNumber) {
        for (Release r : RELEASES) {
            if (r.versionNumber.equals(versionNumber)) {
                return r.apk;
            }
        }
        return null;
    }

    // ---- handlers ----

    private static synchronized Object file(StandInServer.Call c) {
        String name = lastSegment(c);
        byte[] bytes = FILES.get(name);
        if (bytes == null) {
            return new StandInServer.Raw(404, "text/plain; charset=utf-8", ("没有文件 " + name).getBytes(StandardCharsets.UTF_8));
        }
        return new StandInServer.Raw(200, "application/octet-stream", bytes);
    }

    private static synchronized Object apk(StandInServer.Call c) {
        String name = lastSegment(c);
        for (Release r : RELEASES) {
            if (name.equals("app-" + r.versionNumber + ".apk")) {
                return new StandInServer.Raw(200, "application/vnd.android.package-archive", r.apk);
            }
        }
        return new StandInServer.Raw(404, "text/plain; charset=utf-8", ("没有安装包 " + name).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * {versionNumber, clientType, versionType, applicationType} → the highest release published for
     * that kind of client (data null when there is none).
     */
    private static synchronized Object latestVersion(StandInServer.Call c) {
        Integer clientType = integer(c.str("clientType"));
        Integer applicationType = integer(c.str("applicationType"));
        Integer versionType = integer(c.str("versionType"));
        if (clientType == null || applicationType == null || versionType == null) {
            return StandInServer.fail(0, "缺少客户端类型");
        }
        Release latest = null;
        for (Release r : RELEASES) {
            if (r.clientType == clientType && r.applicationType == applicationType && r.versionType == versionType
                    && (latest == null || compare(r.versionNumber, latest.versionNumber) > 0)) {
                latest = r;
            }
        }
        if (latest == null) {
            return StandInServer.ok(null);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("versionNumber", latest.versionNumber);
        data.put("downloadUrl", server.baseUrl() + "app_web/update/app-" + latest.versionNumber + ".apk");
        data.put("updateContent", latest.updateContent);
        data.put("forceUpdate", latest.forceUpdate ? 1 : 0);
        data.put("apkSize", latest.apk.length);
        return StandInServer.ok(data);
    }

    // ---- pages ----

    private static StandInServer.Raw html(String page) {
        return new StandInServer.Raw(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** The home single-page app: one screen per hash route, buttons that call the bridge. */
    private static String homePage() {
        return """
                <!DOCTYPE html>
                <html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width,initial-scale=1">
                <title>智慧园区</title>
                <style>body{font-family:sans-serif;margin:0}#app{padding:12px}button{margin:4px;padding:8px 12px}
                #log{padding:12px;font-size:12px;color:#666;white-space:pre-wrap}</style></head>
                <body><div id="app"></div><div id="log"></div>
                <script>
                var app = window.AndroidObj;
                function log(s) { document.getElementById('log').textContent += s + '\\n'; }
                ['loginSuccess','onNotifyMsgClick','onBackPressed','onRecognizeClose','OnPublishVideoSuccess','onChooseImgRes',
                 'webPagePhotosArray','closeScanByPhone','postScanResult','onBleNotice','onLocate','closeDownloadPage',
                 'getDownloadResult','onAliPayResult','onWxCode','onBleFound','onBleFoundFail','onBleConnect','onNotify',
                 'onWrite','onReceiveBleData','openBleFail','onCurrentWlanInfo','onWlanFound','onConfigWlanResult','onWebPopClose']
                  .forEach(function (n) { window[n] = function () { log(n + ' ' + Array.prototype.join.call(arguments, ' ')); }; });
                function file(name) { return new URL('../files/' + encodeURIComponent(name), location.href).href; }
                var routes = {
                  '/family': ['首页', [['扫一扫', 'app.scanCodeByPhone()'], ['定位', 'app.locate()'], ['选择位置', 'app.locateUi()'],
                    ['拍照识别', 'app.takePhotosAndAlbums(JSON.stringify({type: 2, maxLength: 1}))'],
                    ['相册选图', 'app.takePhotosAndAlbums(JSON.stringify({type: 1, maxLength: 6}))'],
                    ['蓝牙是否打开', 'app.isBleOpen()'], ['搜索设备', 'app.scanBle()'],
                    ['导航到园区', 'app.nav(JSON.stringify({des: {lat: 30.2741, lon: 120.1551, name: "玫瑰园"}}))']]],
                  '/goods': ['资料', [['下载养护手册', 'app.downloadFile(JSON.stringify({fileUrl: file("养护手册.pdf"), fileName: "养护手册.pdf", fileSuffix: "pdf"}))'],
                    ['查看下载', 'app.openTheDownloadFile()'], ['退出下载', 'app.exitDownloadPage()'],
                    ['分享', 'app.wxShare(JSON.stringify({title: document.title, description: "园区资料", webpageUrl: location.href}))']]],
                  '/programme': ['方案', [['新页面打开', 'app.newTab(location.href.split("#")[0] + "#/my")'],
                    ['弹层打开', 'app.newHalfTab(location.href.split("#")[0] + "#/programme")'], ['横屏', 'app.rotateScreen("HORIZONTAL")'],
                    ['竖屏', 'app.rotateScreen("PORTRAIT")'], ['隐藏底栏', 'app.hideBottomBar("hide")'], ['显示底栏', 'app.hideBottomBar("show")']]],
                  '/my': ['我的', [['登录', 'app.goLoginAction()'], ['微信登录', 'app.wxLogin()'], ['检查更新', 'app.checkUpdate()'],
                    ['开启推送', 'app.openPush()'], ['关闭推送', 'app.closePush()'], ['清除缓存', 'app.clearCache()'], ['关闭页面', 'app.finishPage()']]],
                  '/bindFamily': ['绑定家庭', [['关闭页面', 'app.finishPage()']]],
                  '/garden/detail': ['园区详情', [['开启预警推送', 'app.openPush()'], ['关闭页面', 'app.finishPage()']]]
                };
                function render() {
                  var path = (location.hash.replace('#', '').split('?')[0]) || '/family';
                  var route = routes[path] || ['页面不存在', []];
                  var html = '<h3>' + route[0] + '</h3>';
                  if (app) {
                    var member = JSON.parse(app.getMemberInfo() || '{}');
                    html += '<p>' + (app.getToken() ? '你好，' + (member.nickName || '') : '未登录') + ' · 版本 ' + app.getVersion() + '</p>';
                  }
                  route[1].forEach(function (b, i) { html += '<button id="b' + i + '">' + b[0] + '</button>'; });
                  html += '<p><a href="#/family">首页</a> <a href="#/goods">资料</a> <a href="#/programme">方案</a> <a href="#/my">我的</a></p>';
                  document.getElementById('app').innerHTML = html;
                  route[1].forEach(function (b, i) { document.getElementById('b' + i).onclick = function () { eval(b[1]); }; });
                  if (app && path === '/family') { app.setHomeUrl(location.href); }
                }
                window.onhashchange = render;
                render();
                </script></body></html>
                """;
    }

    /** Protocol and help pages: the title follows the address (the hash names the protocol). */
    private static String documentPage() {
        return """
                <!DOCTYPE html>
                <html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width,initial-scale=1">
                <title>说明</title></head>
                <body><h3 id="t"></h3><p id="c"></p>
                <script>
                var names = {usermanual: '用户协议', userprivacy: '隐私政策', introduction: '平台介绍', beginner_guide: '新手引导',
                  feedback: '问题反馈', real_name_certification: '实名认证介绍', enterprise_certification: '公司认证介绍',
                  finalist_certification: '快近人员认证介绍', contact: '联系客服', seedcircle_agreement: '苗木圈协议'};
                var key = (location.hash + location.pathname).split(/[\\/#.]/).filter(function (k) { return names[k]; })[0];
                document.title = names[key] || '说明';
                document.getElementById('t').textContent = document.title;
                document.getElementById('c').textContent = document.title + '的内容。';
                if (window.AndroidObj) { document.getElementById('c').innerHTML += ' <button onclick="AndroidObj.finishPage()">关闭</button>'; }
                </script></body></html>
                """;
    }

    // ---- helpers ----

    private static String lastSegment(StandInServer.Call c) {
        String path = c.exchange.getRequestURI().getRawPath();
        return URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), StandardCharsets.UTF_8);
    }

    private static String encode(String name) {
        return java.net.URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private static Integer integer(String s) {
        try {
            return s == null ? null : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int compare(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? Integer.parseInt(pa[i]) : 0;
            int vb = i < pb.length ? Integer.parseInt(pb[i]) : 0;
            if (va != vb) {
                return Integer.compare(va, vb);
            }
        }
        return 0;
    }

    /** A one-page PDF holding the text. */
    private static byte[] pdf(String text) {
        String body = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 300 100]/Contents 4 0 R>>endobj\n"
                + "4 0 obj<</Length " + (text.length() + 30) + ">>stream\nBT /F1 12 Tf 10 50 Td (" + text + ") Tj ET\nendstream endobj\n"
                + "trailer<</Root 1 0 R>>\n%%EOF\n";
        return body.getBytes(StandardCharsets.UTF_8);
    }

    /** The package of a version: a zip (as an APK is) naming the app and its version. */
    private static byte[] packageOf(String versionNumber) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                // The package is only a zip holding a jar-style META-INF/MANIFEST.MF and a
                // zero-filled classes.dex. Unlike a real Android APK, it has no
                // AndroidManifest.xml and no signature, so the Android package installer would not
                // accept it. Only its bytes and size (apkSize in latestVersion) match what a
                // download of a release gets.
                zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
                zip.write(("Manifest-Version: 1.0\nPackage: com.ixrivo.community\nVersion-Name: " + versionNumber + "\n").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
                zip.putNextEntry(new ZipEntry("classes.dex"));
                zip.write(new byte[64 * 1024]);
                zip.closeEntry();
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
