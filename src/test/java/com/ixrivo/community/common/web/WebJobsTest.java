/*
 * Tests the app's web container and its JavaScript bridge under Robolectric: the home tab inside
 * MainActivity, the full-screen and half-height web screens, and each bridge call a page can make.
 * The PageWebView shadow records every script the app evaluates into one shared list, and the
 * calls and arg helpers read that list back to learn which page functions the app called and with
 * which argument; setUp empties it for each test. Screens opened through openMain and openNext go
 * into one list so tearDown can destroy them newest first, before it resets the static switches
 * and RxJava hooks that tests change. Waits poll with waitFor while advancing the main looper,
 * because downloads, HTTP and encoding finish on other threads.
 */
package com.ixrivo.community.common.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixrivo.baselib.util.EventManager;
import com.ixrivo.baselib.util.UserSp;
import com.ixrivo.community.MainActivity;
import com.ixrivo.community.HostServices;
import com.ixrivo.community.R;
import com.ixrivo.community.app.CommunityApp;
import com.ixrivo.community.app.SdkUtil;
import com.ixrivo.community.common.bean.OnAliPayResultEvent;
import com.ixrivo.community.common.update.OKHttpUpdateHttpService;
import com.ixrivo.community.module.garden.CommunityFragment;
import com.ixrivo.community.module.garden.GardenConstant;
import com.ixrivo.community.module.my.login.VerifyLoginActivity;
import com.ixrivo.community.module.my.login.model.LoginModel;
import com.ixrivo.community.module.video.RecognizeActivity;
import com.ixrivo.community.util.UserUtil;
import com.ixrivo.hmmylib.constant.ConfigConstant;
import com.ixrivo.hmmylib.constant.Constants;
import com.ixrivo.hmmylib.constant.UserInfo;
import com.ixrivo.maplib.locate.ChoosePositionActivity;
import com.ixrivo.standin.AccountEndpoints;
import com.ixrivo.standin.MediaStoreStandIn;
import com.ixrivo.standin.StandInServer;
import com.ixrivo.standin.WebEndpoints;
import com.ixrivo.updatelib.XUpdate;
import com.ixrivo.updatelib.service.IUpdateHttpService;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The web container and its JavaScript bridge: the home tab in the main screen, web screens and the
 * pop-up, and each bridge job as the page starts it (Robolectric runs no JavaScript, so a test calls
 * AndroidObj as the page's script would and reads what the app sends back to the page's functions).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebJobsTest.PageWebView.class)
public class WebJobsTest {

    /** The WebView as Robolectric has it, also keeping every script the app runs in the page. */
    @Implements(WebView.class)
    public static class PageWebView extends ShadowWebView {
        /**
         * Static so the shadow, which Robolectric creates per WebView, and the helpers share one
         * list; a copy-on-write list because scripts may be added while the test thread iterates
         * it, and some tests clear it midway to see only later calls.
         */
        static final List<String> SCRIPTS = new CopyOnWriteArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // Recorded before delegating, so the base shadow still keeps its last-evaluated script
            // as well.
            SCRIPTS.add(script);
            super.evaluateJavascript(script, callback);
        }
    }

    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        // Started before any screen opens so page, file, account and update requests all have a
        // server.
        StandInServer.start();
        PageWebView.SCRIPTS.clear();
    }

    @After
    public void tearDown() {
        // Newest first, so screens started from MainActivity are taken down before it; a
        // controller the test already destroyed throws, and the catch skips it.
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        UserUtil.clearUserInfo();
        // Bridge calls in some tests change these static switches, so they are put back to these
        // values after every test.
        ConfigConstant.hookBackPress = false;
        ConfigConstant.hookPictureSelect = true;
        ConfigConstant.rotateScreen = false;
        // Removes the computation scheduler handler the timeout test installs, so later tests use
        // real schedulers.
        RxJavaPlugins.reset();
        idle();
    }

    // J1: a page in its own screen and as a pop-up; closing either tells the home page
    @Test
    public void webScreenAndPopUp_backThroughHistory_closeTellsHome() {
        MainActivity main = openMain();
        WebView homeWeb = web(home(main));
        // The same route is loaded first in a full screen and then in the pop-up.
        String url = GardenConstant.WEB_ROOT + "#/programme";
        // newTab starts WebViewActivity from MainActivity; the Intent is taken from main's shadow
        // by openNext.
        bridge(homeWeb).newTab(url);
        idle();
        ActivityController<WebViewActivity> screen = openNext(main, WebViewActivity.class);
        WebViewActivity page = screen.get();
        // The native header stays hidden for this page, yet a title reported by the page still
        // lands in tvTitle.
        assertEquals(View.GONE, page.findViewById(R.id.head_linear).getVisibility());
        WebView web = web((WebViewFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "方案");
        assertEquals("方案", page.tvTitle.getText().toString());

        // With history, back steps the WebView back once and keeps the screen; without history,
        // the same key finishes it.
        shadowOf(web).setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowOf(web).setCanGoBack(false);
        page.onBackPressed();
        assertTrue(page.isFinishing());
        // The home page is told about the close only once the screen is destroyed and the looper
        // idles; onWebPopClose is then counted a first time.
        screen.pause().stop().destroy();
        idle();
        assertEquals(1, calls("onWebPopClose").size());

        // The pop-up variant, HalfWebViewActivity, closes through its close_frame and raises the
        // same count to two.
        bridge(homeWeb).newHalfTab(url);
        ActivityController<HalfWebViewActivity> pop = openNext(main, HalfWebViewActivity.class);
        pop.get().findViewById(R.id.close_frame).performClick();
        assertTrue(pop.get().isFinishing());
        pop.pause().stop().destroy();
        idle();
        assertEquals(2, calls("onWebPopClose").size());
    }

    // J2: the home tab: skeleton, load timeout with two forced reloads then the error page, the reload
    // button, and the login data the page gets once it is there
    @Test
    public void homeTab_timeoutRetriesThenErrorPage_reload_thenDeferredLogin() {
        // The TestScheduler replaces the computation scheduler, so the load timeout can be
        // advanced without real waiting; tearDown resets it.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        AccountEndpoints.Account me = signIn("园丁小王");
        MainActivity main = openMain();
        CommunityFragment home = home(main);
        WebView web = web(home);
        View root = home.getView();
        assertEquals(GardenConstant.BASE_WEB_URL, shadowOf(web).getLastLoadedUrl());
        // ske_layout cannot be found while the skeleton covers it and is findable again once the
        // error page shows, which is what the two checks on it compare.
        assertNull("skeleton shows in place of ske_layout", root.findViewById(R.id.ske_layout));

        // Three page starts, each followed by 16 s with no progress: the first two time-outs force
        // the reload script and keep the error layout hidden, and the third shows the error
        // layout.
        for (int attempt = 0; attempt < 3; attempt++) {
            shadowOf(web).getWebViewClient().onPageStarted(web, GardenConstant.BASE_WEB_URL, null);
            clock.advanceTimeBy(16, TimeUnit.SECONDS);
            idle();
            if (attempt < 2) {
                assertEquals("javascript:window.location.reload( true )", shadowOf(web).getLastLoadedUrl());
                assertEquals(View.GONE, root.findViewById(R.id.errorLayout).getVisibility());
            }
        }
        assertEquals(View.VISIBLE, root.findViewById(R.id.errorLayout).getVisibility());
        assertNotNull("skeleton gone", root.findViewById(R.id.ske_layout));
        // Although a user is signed in, no login data is sent while the page has never finished
        // loading.
        assertTrue(calls("loginSuccess").isEmpty());

        // The reload button shows the loading layout and resets the stored last home URL to
        // DEFAULT_HOME_URL, which is then reported as loaded.
        root.findViewById(R.id.web_reload).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.loading_linear).getVisibility());
        assertEquals(GardenConstant.DEFAULT_HOME_URL, UserSp.getString("keyLastHomeUrl"));
        pageLoaded(web, GardenConstant.DEFAULT_HOME_URL);
        assertEquals(View.GONE, root.findViewById(R.id.errorLayout).getVisibility());
        // The login data held back during the failures reaches loginSuccess only now that the page
        // reported complete.
        JsonObject login = json(arg("loginSuccess")).getAsJsonObject();
        assertEquals(me.memberId, login.get("memberId").getAsInt());
        assertEquals("园丁小王", login.get("nickName").getAsString());
    }

    // J3: the back key goes to the page first: page history, the page's own hook, back from WeChat
    // pay, and on a top tab the main screen takes it
    @Test
    public void backKey_history_hook_afterWeChatPay_topTabLeaves() {
        MainActivity main = openMain();
        WebView web = web(home(main));
        web.loadUrl(GardenConstant.WEB_ROOT + "#/goods/detail?id=7");
        shadowOf(web).setCanGoBack(true);
        // With history, back first tells the page through onBackPressed and then steps the WebView
        // back.
        main.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(1, calls("onBackPressed").size());

        // With the page's hook on, back still calls onBackPressed but leaves goBack to the page,
        // so the count stays at one; the hook is turned off again below.
        bridge(web).hookBackPress(1);
        main.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(2, calls("onBackPressed").size());
        bridge(web).hookBackPress(0);

        // History now holds a payment page followed by the paid page: back loads URL_MY instead of
        // returning into the payment page, and MainActivity stays open.
        shadowOf(web).pushEntryToHistory("https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=wx1");
        shadowOf(web).pushEntryToHistory(GardenConstant.WEB_ROOT + "#/goods/paid");
        main.onBackPressed();
        assertEquals(GardenConstant.URL_MY, shadowOf(web).getLastLoadedUrl());
        assertFalse(main.isFinishing());

        // On a top tab's route, back is left to MainActivity, which finishes.
        web.loadUrl(GardenConstant.WEB_ROOT + "#/family");
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    // J4: payment inside pages: WeChat's H5 pay page gets its Referer, the payment apps are outside
    // hosts (they answer unpaid: the page hears the Alipay result code)
    @Test
    public void payment_weChatH5Referer_appsOpen_alipayResultToPage() {
        MainActivity main = openMain();
        WebView web = web(home(main));
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        String pay = "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=wx2&package=88";
        // true means the client took the load over: the H5 pay page is reloaded with the web app's
        // root as its Referer header.
        assertTrue(client.shouldOverrideUrlLoading(web, request(pay)));
        assertEquals(pay, shadowOf(web).getLastLoadedUrl());
        assertEquals("https://web.example/app_web/community_fe_v2/", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));

        // Payment app schemes are not loaded in the page but handed to the system as VIEW intents
        // carrying the same scheme.
        assertTrue(client.shouldOverrideUrlLoading(web, request("weixin://wap/pay?prepayid=wx2")));
        assertEquals("weixin", shadowOf(main).getNextStartedActivity().getData().getScheme());
        assertTrue(client.shouldOverrideUrlLoading(web, request("alipays://platformapi/startApp?appId=20000067")));
        assertEquals("alipays", shadowOf(main).getNextStartedActivity().getData().getScheme());

        assertFalse("an ordinary link stays in the page", client.shouldOverrideUrlLoading(web, request(GardenConstant.WEB_ROOT + "#/goods")));
        // the Alipay app answers through its SDK's H5PayCallback: not paid (6001, cancelled)
        EventManager.post(new OnAliPayResultEvent("6001"));
        // The result event posted on EventManager reaches the page's onAliPayResult, with the
        // result text under "code".
        assertEquals("6001", json(arg("onAliPayResult")).getAsJsonObject().get("code").getAsString());
    }

    // J5: login data goes to the page where a login succeeds; the bridge's session calls
    @Test
    public void loginDataToPage_andSessionCalls() {
        MainActivity main = openMain();
        WebView web = web(home(main));
        // The page must have loaded before signing in, so the login data is pushed at once instead
        // of being held back.
        pageLoaded(web, GardenConstant.BASE_WEB_URL);
        AccountEndpoints.Account me = signIn("园丁老李");
        assertEquals(me.memberId, json(arg("loginSuccess")).getAsJsonObject().get("memberId").getAsInt());

        JavaScriptObject page = bridge(web);
        assertEquals(UserInfo.get().getToken(), page.getToken());
        assertEquals("园丁老李", json(page.getMemberInfo()).getAsJsonObject().get("nickName").getAsString());
        // True for the member's own section and false for a management section, which the new
        // account does not have.
        assertTrue(page.hasPermission("我的", ""));
        assertFalse(page.hasPermission("园区管理", ""));
        assertEquals("1.0.0", page.getVersion());
        // The status bar height in pixels divided by density and truncated, e.g. 72 px at density
        // 3.0 gives 24.
        assertEquals((int) (CommunityApp.statusBarHeight / main.getResources().getDisplayMetrics().density), page.safeAreaTop());
        // setYardId updates the app-wide current yard, and setHomeUrl persists under
        // keyLastHomeUrl, the key the home tab's reload button resets.
        page.setYardId("88");
        assertEquals("88", CommunityApp.getCurrentYardId());
        page.setHomeUrl(GardenConstant.WEB_ROOT + "#/family?yard=88");
        assertEquals(GardenConstant.WEB_ROOT + "#/family?yard=88", UserSp.getString("keyLastHomeUrl"));

        // Two calls in a row start one login screen; the second arrives within the debounce window
        // and starts nothing.
        page.goLoginAction();
        page.goLoginAction();
        assertEquals(VerifyLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull("a second tap within 500 ms is ignored", shadowOf(main).getNextStartedActivity());

        // A login done inside the page replaces the token and nickname the app holds, as getToken
        // and UserInfo then show.
        page.loginSuccess("{\"memberId\":" + me.memberId + ",\"token\":\"page-token\",\"nickName\":\"网页昵称\",\"photoUrl\":\"\"}");
        idle();
        assertEquals("page-token", page.getToken());
        assertEquals("网页昵称", UserInfo.get().getNickName());
    }

    // J6: photos and files for the page: the file input through the picker (MainActivity hands the
    // result on), album photos as Base64, the camera screen
    @Test
    public void photos_fileInput_albumAsBase64_camera() throws Exception {
        // Granted first so neither the picker nor the camera screen stops at a permission prompt.
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MainActivity main = openMain();
        WebView web = web(home(main));
        File photo = photo("rose.png");

        List<Uri[]> chosen = new ArrayList<>();
        // A non-capture image input opens the picker for REQUEST_PHOTO_PICK, and MainActivity
        // hands the returned Uri to the callback the WebView supplied.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, chosen::add, chooser(false, "image/*"));
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MainActivity.REQUEST_PHOTO_PICK, pick.requestCode);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(Uri.fromFile(photo), chosen.get(0)[0]);

        // type 1 with maxLength 3 asks for album photos; each one comes back in webPagePhotosArray
        // as Base64 with its byte size, which the decode check compares.
        bridge(web).takePhotosAndAlbums("{\"type\":1,\"maxLength\":3}");
        pick = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Encoding runs off the test thread, so the answer is polled for.
        waitFor(() -> arg("webPagePhotosArray") != null);
        JsonObject img = json(arg("webPagePhotosArray")).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(img.get("size").getAsInt(), Base64.decode(img.get("img").getAsString(), Base64.DEFAULT).length);

        // type 2 opens the camera screen, RecognizeActivity, instead of the album.
        bridge(web).takePhotosAndAlbums("{\"type\":2,\"maxLength\":1}");
        assertEquals(RecognizeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    // J7: download a file from the page into Downloads with progress, cancel one, leave the page,
    // open the downloads
    @Test
    public void download_progressToDownloads_cancel_leave_openDownloads() throws Exception {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // MediaStoreStandIn is registered under the "media" authority, so the app's inserts into
        // MediaStore.Downloads can be queried back.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        MainActivity main = openMain();
        JavaScriptObject page = bridge(web(home(main)));

        // The page's JSON names the URL and the file name; the progress dialog with pb_download is
        // shown at once.
        page.downloadFile(fileJson(WebEndpoints.fileUrl("养护手册.pdf"), "养护手册.pdf"));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotNull("the progress dialog", progress.findViewById(R.id.pb_download));
        waitFor(() -> arg("getDownloadResult") != null);
        // code "0" is the page's answer for a completed download.
        assertEquals("0", result().get("code").getAsString());
        idle();
        assertFalse(progress.isShowing());
        // The newest Downloads row is the new file: its display name ends with the given name, it
        // sits under the Downloads relative path, and its bytes equal the served file.
        try (Cursor c = main.getContentResolver().query(MediaStore.Downloads.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertTrue(c.moveToLast());
            assertTrue(c.getString(c.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)).endsWith("养护手册.pdf"));
            assertEquals(DOWNLOADS, c.getString(c.getColumnIndex(MediaStore.MediaColumns.RELATIVE_PATH)));
            Uri saved = Uri.withAppendedPath(MediaStore.Downloads.EXTERNAL_CONTENT_URI, c.getString(c.getColumnIndex(MediaStore.MediaColumns._ID)));
            try (InputStream in = main.getContentResolver().openInputStream(saved)) {
                assertArrayEquals(WebEndpoints.file("养护手册.pdf"), readAll(in));
            }
        }

        // Cleared so arg reads only the second download's result.
        PageWebView.SCRIPTS.clear();
        // 8 << 20 is 8,388,608 bytes, large enough to still be running when cancel is pressed; the
        // cancelled download answers code "1".
        page.downloadFile(fileJson(WebEndpoints.putFile("园区影像.zip", new byte[8 << 20]), "园区影像.zip"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        waitFor(() -> arg("getDownloadResult") != null);
        assertEquals("1", result().get("code").getAsString());

        // Leaving during a download asks first; confirm checks the message, presses the positive
        // button, and the page then gets closeDownloadPage once.
        page.exitDownloadPage();
        confirm("确认退出页面吗，退出页面将取消下载");
        assertEquals(1, calls("closeDownloadPage").size());
        // Opening the downloads starts the system document picker.
        page.openTheDownloadFile();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(main).getNextStartedActivity().getAction());
    }

    // J8: location for the page: locate, pick a position on the map, navigate to the page's destination
    @Test
    public void location_locate_choosePosition_navigateToDestination() {
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.2741);
        fix.setLongitude(120.1551);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The simulated GPS fix is what locate reports; latitude and longitude come back as
        // strings with the same digits.
        shadowOf(lm).simulateLocation(fix);
        MainActivity main = openMain();
        JavaScriptObject page = bridge(web(home(main)));

        page.locate();
        idle();
        JsonObject here = json(arg("onLocate")).getAsJsonObject();
        assertEquals("30.2741", here.get("lat").getAsString());
        assertEquals("120.1551", here.get("lon").getAsString());

        // locateUi starts ChoosePositionActivity for a result, and the extras it returns reach
        // onLocate, including the address.
        page.locateUi();
        idle();
        ShadowActivity.IntentForResult choose = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ChoosePositionActivity.class.getName(), choose.intent.getComponent().getClassName());
        shadowOf(main).receiveResult(choose.intent, Activity.RESULT_OK, new Intent().putExtra("longitude", "120.1302")
                .putExtra("latitude", "30.2596").putExtra("address", "杭州市西湖区").putExtra("adCode", "310012"));
        assertEquals("杭州市西湖区", json(arg("onLocate")).getAsJsonObject().get("address").getAsString());

        // The map link puts longitude first, e.g. destination lat 30.2596 and lon 120.1302 with
        // its name become to=120.1302,30.2596,name.
        page.nav("{\"origin\":{\"lat\":30.2741,\"lon\":120.1551,\"name\":\"我的位置\"},\"des\":{\"lat\":30.2596,\"lon\":120.1302,\"name\":\"玫瑰园\"}}");
        idle();
        Uri nav = shadowOf(main).getNextStartedActivity().getData();
        assertEquals("uri.amap.com", nav.getHost());
        assertEquals("120.1302,30.2596,玫瑰园", nav.getQueryParameter("to"));
        assertEquals("120.1551,30.2741,我的位置", nav.getQueryParameter("from"));
    }

    // J9: share from the page through the WeChat SDK to the WeChat app (an outside app, here installed)
    @Test
    public void share_pageLinkToWeChat() {
        // A package with the chat app's id is installed so the share has a target app present.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        MainActivity main = openMain();
        bridge(web(home(main))).wxShare("{\"title\":\"玫瑰园\",\"description\":\"园区资料\",\"webpageUrl\":\"" + GardenConstant.WEB_ROOT + "#/goods\"}");
        // wxShare shows a list of targets; the first item is clicked, and the SDK then starts the
        // app from the application context, where the test looks for it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        items.performItemClick(items.getChildAt(0), 0, 0);
        idle();
        Intent toWeChat = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // The page URL is looked for anywhere in the extras' text form rather than under a
        // particular key.
        assertTrue(String.valueOf(toWeChat.getExtras()).contains(GardenConstant.WEB_ROOT + "#/goods"));
    }

    // J10: the bridge's screen and UI calls
    @Test
    public void bridgeUiCalls() {
        MainActivity main = openMain();
        WebView web = web(home(main));
        JavaScriptObject page = bridge(web);

        // A colour of 0 ends up in the shared Constants.StatusBarColor after the posted work runs.
        page.setStatusBarColor(0);
        idle();
        assertEquals(0, Constants.StatusBarColor);
        // HORIZONTAL requests landscape and sets ConfigConstant.rotateScreen, which tearDown puts
        // back; PORTRAIT requests portrait again.
        page.rotateScreen("HORIZONTAL");
        idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        assertTrue(ConfigConstant.rotateScreen);
        page.rotateScreen("PORTRAIT");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        page.hideBottomBar("hide");
        assertEquals(View.GONE, main.findViewById(R.id.bottom_bar).getVisibility());
        page.hideBottomBar("show");
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_bar).getVisibility());
        page.hookPictureSelect(false);
        assertFalse(ConfigConstant.hookPictureSelect);
        page.showToast("已收藏");
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        // isBleOpen answers through onBleNotice, here with "0".
        page.isBleOpen();
        assertEquals("0", arg("onBleNotice"));
        // A cookie set beforehand must be gone after clearCache, so clearing covers cookies as
        // well.
        android.webkit.CookieManager.getInstance().setCookie(GardenConstant.WEB_ROOT, "sid=1");
        page.clearCache();
        idle();
        assertNull(android.webkit.CookieManager.getInstance().getCookie(GardenConstant.WEB_ROOT));
        // An http URL is saved with a toast starting with the save prefix; a Base64 data URL
        // yields a toast ending in ".txt".
        page.saveFile(WebEndpoints.fileUrl("园区名录.txt"));
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已保存到"));
        // Reset so the second wait cannot be met by the first save's toast.
        ShadowToast.reset();
        page.saveFile("data:text/plain;base64,5Zut5Yy6");
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(".txt"));
        page.finishPage();
        idle();
        assertTrue(main.isFinishing());
    }

    // J11: update check from the page: the latest release on the server, the prompt, the package
    // downloaded and handed to the installer
    @Test
    public void checkUpdate_promptDownloadInstall() {
        // The update library must be initialised before checkUpdate has an HTTP service to use.
        startSdks();
        WebEndpoints.publish("1.2.0", "新增园区导航", false);
        MainActivity main = openMain();
        bridge(web(home(main))).checkUpdate();
        // Found by type among shown dialogs, since the newest dialog need not be the update
        // prompt.
        waitFor(() -> shown(android.app.AlertDialog.class) != null);
        android.app.AlertDialog prompt = shown(android.app.AlertDialog.class);
        assertTrue(((TextView) prompt.findViewById(android.R.id.message)).getText().toString().contains("新增园区导航"));
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peek leaves the Intent queued for the get below, which takes it.
        waitFor(() -> shadowOf(main.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is written under the external cache's xupdate folder with the version in its
        // name, and its length equals the published bytes.
        File apk = new File(main.getExternalCacheDir(), "xupdate/app-1.2.0.apk");
        assertEquals(WebEndpoints.packageBytes("1.2.0").length, apk.length());
    }

    // J12: push alias follows the page's switch
    @Test
    public void push_openAndClose() {
        // Push must be initialised and a member signed in, since the alias tested is the member
        // id.
        startSdks();
        AccountEndpoints.Account me = signIn("园丁小张");
        MainActivity main = openMain();
        JavaScriptObject page = bridge(web(home(main)));
        page.closePush();
        idle();
        // closePush drops the member id from the push service's aliases, and openPush adds it
        // back.
        assertFalse(PushServiceFactory.getCloudPushService().aliases().contains(String.valueOf(me.memberId)));
        page.openPush();
        idle();
        assertTrue(PushServiceFactory.getCloudPushService().aliases().contains(String.valueOf(me.memberId)));
    }

    // J5 of g1: a push notification opened before the home page has loaded, then while it shows
    @Test
    public void push_notificationOpened_jumpReachesPage() {
        Application app = RuntimeEnvironment.getApplication();
        // The notification starts MainActivity with the jump route under KEY_NOTIFY_JUMP, and the
        // activity is built from that very Intent.
        PushServiceFactory.getCloudPushService().openNotification(app, MainActivity.class,
                Collections.singletonMap(MainActivity.KEY_NOTIFY_JUMP, "#/my/message?id=3"));
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        opened.add(c);
        WebView web = web(home(c.get()));
        // Before the home page has loaded, the route is held back; pageLoaded then delivers it to
        // onNotifyMsgClick.
        assertNull(arg("onNotifyMsgClick"));
        pageLoaded(web, GardenConstant.BASE_WEB_URL);
        assertEquals("#/my/message?id=3", arg("onNotifyMsgClick"));

        PushServiceFactory.getCloudPushService().openNotification(app, MainActivity.class,
                Collections.singletonMap(MainActivity.KEY_NOTIFY_JUMP, "#/garden/alert?id=5"));
        // With the page already shown, a second notification comes in through newIntent and
        // reaches the page at once.
        c.newIntent(shadowOf(app).getNextStartedActivity());
        idle();
        assertEquals("#/garden/alert?id=5", arg("onNotifyMsgClick"));
    }

    // error path: text from the page that is not the expected JSON gets the answer for missing data
    @Test
    public void badJsonFromPage() {
        JavaScriptObject page = bridge(web(home(openMain())));
        // A bare file name is not JSON, so downloadFile answers with the missing-data toast and
        // the same text under "reasons".
        page.downloadFile("园区航拍.mp4");
        idle();
        assertTrue(ShadowToast.showedToast("下载的数据为空"));
        assertEquals("下载的数据为空", result().get("reasons").getAsString());
        // The second bridge call also gets non-JSON text; the test only requires it to return
        // without throwing.
        page.goToWechatMiniProgram("小程序");
        idle();
    }

    // error path: a download that cannot be had (no server, or the server's 404) is reported to the
    // page, the progress goes and no entry stays in Downloads
    @Test
    public void download_failureReportedToPage() throws Exception {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        int closed;
        // Binding port 0 and closing the socket leaves a local port with nothing listening, so the
        // download's connection is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        MainActivity main = openMain();
        bridge(web(home(main))).downloadFile(fileJson("http://127.0.0.1:" + closed + "/a.pdf", "a.pdf"));
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> arg("getDownloadResult") != null);
        assertEquals("1", result().get("code").getAsString());
        assertEquals("文件下载失败", result().get("reasons").getAsString());
        idle();
        assertFalse(progress.isShowing());
        // Cleared so arg reads the second download, a name the server does not have, which also
        // answers code "1".
        PageWebView.SCRIPTS.clear();
        bridge(web(home(main))).downloadFile(fileJson(WebEndpoints.fileUrl("没有这个.pdf"), "没有这个.pdf"));
        waitFor(() -> arg("getDownloadResult") != null);
        assertEquals("1", result().get("code").getAsString());
        // Neither failed download leaves a row in Downloads.
        try (Cursor c = main.getContentResolver().query(MediaStore.Downloads.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
    }

    // error path: the camera permission refused for the page's capture input answers it with nothing
    @Test
    public void cameraRefused_fileInputGetsNothing() {
        MainActivity main = openMain();
        WebView web = web(home(main));
        List<Uri[]> chosen = new ArrayList<>();
        // A capture input first shows a hint dialog; its negative button refuses the camera.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, chosen::add, chooser(true, "image/*"));
        AlertDialog hint = (AlertDialog) ShadowDialog.getLatestDialog();
        hint.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("获取权限失败", ShadowToast.getTextOfLatestToast());
        // The WebView callback must still be called exactly once, with null, or the page's input
        // would stay waiting; no picker is started.
        assertEquals(1, chosen.size());
        assertNull(chosen.get(0));
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    // error path: a refused location permission is answered at once for 15 minutes (also to other
    // pages), repeated calls within 5 seconds are dropped, and resetLocateTime lets a page ask again
    @Test
    public void locateRefused_answeredAtOnceFor15Minutes_throttled() {
        MainActivity main = openMain();
        JavaScriptObject home = bridge(web(home(main)));
        home.locate();
        idle();
        // deny answers the open prompt with every permission refused; locate replies with
        // errorCode 2 and stores the refusal time in UserSp.
        deny(main);
        assertEquals(2, json(arg("onLocate")).getAsJsonObject().get("errorCode").getAsInt());
        assertTrue(UserSp.getLong("key_last_reject_locate_time") > 0);

        // Cleared so the next check sees only what the second locate sends.
        PageWebView.SCRIPTS.clear();
        home.locate();
        idle();
        assertTrue("within 5 s nothing happens", calls("onLocate").isEmpty());

        // A page in another screen reads the same stored refusal time, so it is answered at once
        // with errorCode 2 and no new prompt.
        home.newTab(GardenConstant.WEB_ROOT + "#/programme");
        idle();
        WebViewActivity page = openNext(main, WebViewActivity.class).get();
        JavaScriptObject other = bridge(web((WebViewFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragment_container)));
        other.locate();
        idle();
        assertEquals(2, json(arg("onLocate")).getAsJsonObject().get("errorCode").getAsInt());
        assertNull("no new prompt within 15 minutes", shadowOf(page).getLastRequestedPermission());

        // resetLocateTime clears the stored time, so locate prompts again.
        other.resetLocateTime();
        other.locate();
        idle();
        assertNotNull("asked again", shadowOf(page).getLastRequestedPermission());
    }

    // a download asked by a page in its own screen runs there alone, not also in the home page below
    @Test
    public void subPageDownload_runsInThatPageAlone() {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        MainActivity main = openMain();
        bridge(web(home(main))).newTab(GardenConstant.WEB_ROOT + "#/programme");
        idle();
        WebViewActivity screen = openNext(main, WebViewActivity.class).get();
        // MainActivity is paused and stopped as it would be under the new screen; exactly one new
        // dialog must appear for the download.
        opened.get(0).pause().stop();
        int before = ShadowDialog.getShownDialogs().size();
        bridge(web((WebViewFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container))).downloadFile(fileJson(WebEndpoints.fileUrl("养护手册.pdf"), "养护手册.pdf"));
        assertEquals(1, ShadowDialog.getShownDialogs().size() - before);
        waitFor(() -> arg("getDownloadResult") != null);
    }

    // a web screen the system recreates (a configuration change) keeps its one page
    @Test
    public void webScreen_recreated_keepsOnePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra(WebViewFragment.KEY_URL, GardenConstant.WEB_ROOT + "#/my");
        ActivityController<WebViewActivity> c = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        opened.add(c);
        // recreate restarts the screen as a configuration change would; the restored fragment must
        // not be joined by a second one.
        c.recreate();
        assertEquals(1, c.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof WebViewFragment).count());
    }

    // the update check by GET sends the caller's parameters (the server needs the client's kind)
    @Test
    public void updateCheckByGet_sendsParams() {
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("clientType", 0);
        params.put("applicationType", 2);
        params.put("versionType", Constants.DEBUG);
        List<String> answer = new CopyOnWriteArrayList<>();
        // The callback may run on another thread, so answers go into a copy-on-write list and the
        // first one doubles as the failure message.
        new OKHttpUpdateHttpService().asyncGet("", params, new IUpdateHttpService.Callback() {
            public void onSuccess(String result) { answer.add(result); }
            public void onError(Throwable e) { answer.add("error " + e.getMessage()); }
        });
        waitFor(() -> !answer.isEmpty());
        assertTrue(answer.get(0), answer.get(0).contains("versionNumber"));
    }

    // ---- helpers ----

    private static final String DOWNLOADS = android.os.Environment.DIRECTORY_DOWNLOADS;
    /**
     * Shared so each signIn draws the next number from one generator.
     */
    private static final Random RANDOM = new Random();

    private MainActivity openMain() {
        // Built without an Intent, as a launcher start, and listed for tearDown.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(c);
        idle();
        return c.get();
    }

    private <T extends Activity> ActivityController<T> openNext(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the Intent, so each started screen is opened only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, next).setup();
        opened.add(c);
        idle();
        return c;
    }

    private static CommunityFragment home(MainActivity main) {
        // The home tab is found by type among MainActivity's fragments; not finding one fails the
        // test.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommunityFragment) {
                return (CommunityFragment) f;
            }
        }
        throw new AssertionError("no home tab");
    }

    private static WebView web(WebViewFragment fragment) {
        return fragment.getAgentWeb().getWebCreator().getWebView();
    }

    private static JavaScriptObject bridge(WebView web) {
        // The object the app registered as AndroidObj; tests call its methods as the page's script
        // would.
        return (JavaScriptObject) shadowOf(web).getJavascriptInterface("AndroidObj");
    }

    /** What the WebView reports while the page loads and when it is complete. */
    private static void pageLoaded(WebView web, String url) {
        // The helper sends onPageStarted and then progress 100, with no onPageFinished, and the
        // tests treat the page as complete once the looper has idled.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        idle();
    }

    private static android.webkit.WebResourceRequest request(String url) {
        // A main-frame GET with a user gesture and no redirect, as when a user taps a link.
        return new android.webkit.WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
    }

    private static WebChromeClient.FileChooserParams chooser(boolean capture, String accept) {
        // MODE_OPEN with a single accept type; capture decides whether the app treats the input as
        // a camera request.
        return new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{accept}; }
            public boolean isCaptureEnabled() { return capture; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
    }

    /** Calls the app made to the page function named, as scripts run in the page. */
    private static List<String> calls(String function) {
        List<String> found = new ArrayList<>();
        for (String s : PageWebView.SCRIPTS) {
            // Matches "javascript:", the name and "(", so a call to a longer function name that
            // starts with the same letters does not count.
            if (s.startsWith("javascript:" + function + "(")) {
                found.add(s);
            }
        }
        return found;
    }

    /** The first argument of the last call to the page function, or null. */
    private static String arg(String function) {
        List<String> found = calls(function);
        if (found.isEmpty()) {
            return null;
        }
        String s = found.get(found.size() - 1);
        // A call with no quoted argument gives "", e.g. "javascript:closeDownloadPage()".
        int i = s.indexOf("('");
        if (i < 0) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        // Copies up to the closing quote and undoes backslash escapes: "\n" becomes a newline and
        // any other escaped char is kept, so "('a\'b')" gives a'b.
        for (i += 2; i < s.length() && s.charAt(i) != '\''; i++) {
            char ch = s.charAt(i);
            if (ch == '\\') {
                char n = s.charAt(++i);
                out.append(n == 'n' ? '\n' : n);
            } else {
                out.append(ch);
            }
        }
        return out.toString();
    }

    private static com.google.gson.JsonElement json(String s) {
        return new JsonParser().parse(s);
    }

    /**
     * The page's last download answer as an object with "code" and, on failure, "reasons".
     */
    private static JsonObject result() {
        return json(arg("getDownloadResult")).getAsJsonObject();
    }

    private static String fileJson(String url, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("fileUrl", url);
        o.addProperty("fileName", name);
        return o.toString();
    }

    private static AccountEndpoints.Account signIn(String nickName) {
        // "13" and a number from 100000000 to 999999998, eleven digits in all.
        AccountEndpoints.Account a = AccountEndpoints.addAccount("13" + (100000000 + RANDOM.nextInt(899999999)), "start123", nickName);
        // Logs in through the app's own LoginModel and saves the answer as the app's login does.
        UserUtil.saveUserInfo(new LoginModel().login(a.phone, "start123").blockingFirst(), true);
        idle();
        return a;
    }

    /** The SDKs the app starts after the privacy consent (update library, push, FileDownloader). */
    private static void startSdks() {
        // The download service is bound on every call, but initSdk runs only while XUpdate has no
        // HTTP service yet.
        HostServices.bindDownloadService();
        if (XUpdate.get().getHttpService() == null) {
            SdkUtil.get().initSdk();
        }
    }

    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** The user refuses the system permission prompt. */
    private static void deny(Activity activity) {
        ShadowActivity.PermissionsRequest ask = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(ask);
        // Every requested permission is answered as denied, in the same order as asked.
        int[] results = new int[ask.requestedPermissions.length];
        java.util.Arrays.fill(results, android.content.pm.PackageManager.PERMISSION_DENIED);
        // Passed to the activity with the request's own code, as the system would return it.
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, results);
        idle();
    }

    private static <T extends Dialog> T shown(Class<T> type) {
        // The first dialog of the type that is still showing, in the order Robolectric recorded
        // them.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return type.cast(d);
            }
        }
        return null;
    }

    private static void confirm(String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The exact message text is checked before confirming, so the wrong dialog fails rather
        // than being confirmed.
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static File photo(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A 64 by 48 bitmap filled with one colour, written as a lossless PNG into the cache.
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(200, 40, 80));
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Copies 8 KiB at a time until read no longer returns a positive count.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (at most about 10 s) for work on other threads, running the main thread meanwhile. */
    private static void waitFor(BooleanSupplier condition) {
        // At most 1001 rounds of 10 ms looper time plus a 10 ms sleep, so about ten seconds of
        // wall time before failing.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i > 1000) {
                fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            // main-thread work, including messages posted a little ahead (as FileDownloader's are)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure rather than polling on.
                throw new AssertionError(e);
            }
        }
    }
}
