/*
 * Runs the app's QR scanning screens under Robolectric, feeding each test's code from a real
 * source: an invite screen's saved picture, a generated bitmap, a blank image or a deep link. The
 * code reaches the scanner through the QrCamera.show hook or through the gallery picker, and each
 * test then checks which screen the scanner starts next and with what extras. setUp starts
 * StandInServer and grants camera and storage permissions before any screen opens. Every activity
 * opened goes into one list, so tearDown can destroy it and then clear the camera picture and the
 * saved user. The helpers poll with waitFor and drive the main looper between checks, because
 * decoding and network answers arrive off the test thread.
 */
package com.ixrivo.community.common.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivo.baselib.util.Md5Utils;
import com.ixrivo.community.R;
import com.ixrivo.community.common.http.HttpUtil;
import com.ixrivo.community.common.web.JavaScriptObject;
import com.ixrivo.community.common.web.WebViewActivity;
import com.ixrivo.community.common.web.WebViewFragment;
import com.ixrivo.community.module.my.enterprise.EnterpriseInviteActivity;
import com.ixrivo.community.module.my.enterprise.InviteCompanyInfoActivity;
import com.ixrivo.community.module.my.enterprise.bean.CompanyResult;
import com.ixrivo.community.module.my.garden.GardenInviteActivity;
import com.ixrivo.community.module.my.garden.InviteGardenInfoActivity;
import com.ixrivo.community.util.ConfigUtil;
import com.ixrivo.community.util.UserUtil;
import com.ixrivo.community.widget.CustomAlertDialog;
import com.ixrivo.hmmylib.constant.UserInfo;
import com.ixrivo.qr.qrcode.util.QrUtil;
import com.ixrivo.standin.AccountEndpoints;
import com.ixrivo.standin.EnterpriseEndpoints;
import com.ixrivo.standin.StandInServer;
import com.ixrivo.standin.camera.QrCamera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

/**
 * The QR jobs, each from its screen: codes made by the app's own invite screens are decoded with
 * zxing from what the stand-in camera sees or from a picked picture, and resolved against the
 * stand-in back end's QR app and service codes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrJobsTest {

    /**
     * Every controller built by open, or by hand in a test, is added here so tearDown can pause,
     * stop and destroy it; one the test already destroyed throws, and the catch skips it.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        // Started before each test so the login and invite lookups made through the app's HTTP
        // layer have a server to answer them.
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        // Granted up front so the scanner can open its camera, and the save and pick buttons can
        // reach storage, without a permission prompt the test would have to answer.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already destroyed
            }
        }
        // Clears the picture the camera hook returns, so a later scanner sees a code only if its
        // own test set one.
        QrCamera.show(null);
        UserUtil.clearUserInfo();
        // Runs what the destroy calls and the logout posted to the main looper, so nothing carries
        // into the next test.
        idle();
    }

    // J23 + J24: the owner's company invite, saved from its screen, held in front of the camera
    @Test
    public void companyInvite_scannedWithCamera_opensJoinScreen() {
        // A new random number for each run, so addAccount is unlikely to meet an account an
        // earlier run left on the server.
        String phone = newPhone();
        AccountEndpoints.Account owner = AccountEndpoints.addAccount(phone, "secret12", "王总");
        EnterpriseEndpoints.Company co = EnterpriseEndpoints.addCompany(owner.memberId, "绿源苗木", true);
        // The company invite is opened by the signed-in owner; the garden test below opens its
        // invite without any login.
        login(phone, "secret12");
        // The plain Activity only acts as the caller for the invite screens' start methods, so the
        // Intent they build can be read back from its shadow and replayed with open.
        Activity host = open(Activity.class, null);
        EnterpriseInviteActivity.start(host, co.id, co.companyName, null);
        // save waits for the QR image, presses save and returns the file whose path the media
        // scanner was told about.
        File saved = save(open(EnterpriseInviteActivity.class, shadowOf(host).getNextStartedActivity()),
                "company_invite_" + co.id + ".jpg");

        // The saved JPEG is decoded back to a Bitmap and handed to the camera hook, so the scanner
        // reads the very picture the invite screen wrote.
        QrCamera.show(picture(saved));
        QrScanPhoneActivity scan = open(QrScanPhoneActivity.class, new Intent(app, QrScanPhoneActivity.class));
        Intent next = nextStarted(scan);

        assertEquals(InviteCompanyInfoActivity.class.getName(), next.getComponent().getClassName());
        // The company details (a Parcelable under "result") and the session id travel together in
        // the Bundle stored under EXTRA_DATA.
        CompanyResult company = next.getBundleExtra(InviteCompanyInfoActivity.EXTRA_DATA).getParcelable("result");
        assertEquals("绿源苗木", company.getCompanyName());
        assertNotNull(next.getBundleExtra(InviteCompanyInfoActivity.EXTRA_DATA).getString("sessionId"));
        // Once it has handed the result on, the scanner finishes itself instead of staying on the
        // back stack.
        assertTrue(scan.isFinishing());
    }

    // J25 + J24: a garden invite, saved from its screen, picked from the gallery
    @Test
    public void gardenInvite_pickedFromGallery_opensJoinScreen() {
        Activity host = open(Activity.class, null);
        GardenInviteActivity.start(host, "5001");
        File saved = save(open(GardenInviteActivity.class, shadowOf(host).getNextStartedActivity()), "garden_invite_5001.jpg");

        QrScanPhoneActivity scan = open(QrScanPhoneActivity.class, new Intent(app, QrScanPhoneActivity.class));
        // pick opens the gallery through the scan screen, answers it with the saved file and
        // returns the screen the scanner starts after decoding.
        Intent next = pick(scan, saved);

        assertEquals(InviteGardenInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5001", next.getBundleExtra(InviteGardenInfoActivity.EXTRA_DATA).getString("gid"));
        assertTrue(scan.isFinishing());
    }

    // J17 + JS scanCode: the page opens the scanner; a plain URL goes back to the page
    @Test
    public void pageScanCode_plainUrl_goesBackToPage() {
        // The web screen loads the URL found under the "keyId" extra, here the StandInServer's
        // "page" path.
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("keyId", StandInServer.get().baseUrl() + "page");
        WebViewActivity page = open(WebViewActivity.class, intent);
        WebViewFragment fragment = (WebViewFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        WebView webView = fragment.getAgentWeb().getWebCreator().getWebView();
        ((JavaScriptObject) shadowOf(webView).getJavascriptInterface("AndroidObj")).scanCode();

        // A plain web address rather than one of the app's own codes, so the scanner returns the
        // text to the page instead of opening a screen.
        QrCamera.show(QrUtil.createQRCodeBitmap("https://nursery.example/plant/42", 300, 300));
        // Built by hand rather than with open so the test holds the controller and can destroy it
        // later, and is still listed for tearDown.
        ActivityController<QrScanActivity> scan = Robolectric.buildActivity(QrScanActivity.class, shadowOf(page).getNextStartedActivity()).setup();
        opened.add(scan);
        waitFor(() -> scan.get().isFinishing());
        // The scanned text reaches the page as the quoted argument of its postScanResult function.
        assertEquals("javascript:postScanResult('https://nursery.example/plant/42')", shadowOf(webView).getLastEvaluatedJavascript());

        // Only after the scanner is destroyed and the looper idles does the page receive
        // closeScanByPhone; finishing alone left postScanResult as the last script.
        scan.pause().stop().destroy();
        idle();
        assertEquals("javascript:closeScanByPhone()", shadowOf(webView).getLastEvaluatedJavascript());
    }

    // J27: an app link opens the scheme screen through the manifest and is read as the code it carries
    @Test
    public void deepLink_gardenInvite_opensJoinScreen() {
        // A garden invite code follows the scheme; objectId 5002 is expected to come back as the
        // garden id in the join screen's extras.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("hmmycommunity://01G01&objectId=5002&memberId=7"));
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving through the package manager checks the manifest's intent filter for VIEW plus
        // BROWSABLE, not just that the activity class exists.
        ResolveInfo target = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(SchemeActivity.class.getName(), target.activityInfo.name);

        SchemeActivity scheme = open(SchemeActivity.class, link);
        assertEquals("二维码解析", ((TextView) scheme.findViewById(R.id.tv_head_title)).getText().toString());
        Intent next = nextStarted(scheme);
        assertEquals(InviteGardenInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5002", next.getBundleExtra(InviteGardenInfoActivity.EXTRA_DATA).getString("gid"));
    }

    // empty result: a picture with no code in it gets the hint, whose confirm closes the scanner
    @Test
    public void pictureWithoutCode_showsHintAndCloses() throws Exception {
        // A solid white 200 by 200 PNG gives the decoder nothing to find, which sends the scanner
        // down its no-result path.
        File blank = new File(app.getCacheDir(), "blank.png");
        Bitmap white = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(blank)) {
            white.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        QrScanPhoneActivity scan = open(QrScanPhoneActivity.class, new Intent(app, QrScanPhoneActivity.class));
        // pickFile rather than pick, because no next screen is expected here, only the hint
        // dialog.
        pickFile(scan, blank);

        Dialog dialog = alert();
        assertEquals("无法识别二维码内容", ((TextView) dialog.findViewById(R.id.tv_dialog_hint)).getText().toString());
        dialog.findViewById(R.id.tv_dialog_confirm).performClick();
        assertTrue(scan.isFinishing());
    }

    // J24, another app of the ecosystem: the user is asked to open it, and confirm hands the code on
    @Test
    public void otherAppCode_asksToOpenThatApp() {
        // QR_BASE followed by a code for another app with id 9; instead of resolving it, the
        // scanner asks whether to leave.
        QrCamera.show(QrUtil.createQRCodeBitmap(ConfigUtil.QR_BASE + "02S01&id=9", 300, 300));
        QrScanPhoneActivity scan = open(QrScanPhoneActivity.class, new Intent(app, QrScanPhoneActivity.class));

        Dialog dialog = alert();
        assertEquals("需要用\"华苗木云\"APP打开,是否立即前往？", ((TextView) dialog.findViewById(R.id.tv_dialog_hint)).getText().toString());
        dialog.findViewById(R.id.tv_dialog_confirm).performClick();
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("hmmy://02S01&id=9", next.getDataString());
    }

    // ---- helpers ----

    /** Presses the invite screen's save button once its code is shown; the saved picture. */
    private static File save(Activity invite, String name) {
        // The Pictures folder under external storage with the given name; the test depends on the
        // screen saving to exactly this path, since it is matched against the media scanner's
        // record.
        File file = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + "/" + name);
        // The drawable may be set only after setup returns, and pressing save before the code is
        // shown would leave nothing to write.
        waitFor(() -> ((ImageView) invite.findViewById(R.id.img_qr)).getDrawable() != null);
        invite.findViewById(R.id.tv_save).performClick();
        // The file counts as written once its absolute path appears among the paths Robolectric
        // recorded as passed to MediaScannerConnection.
        waitFor(() -> ShadowMediaScannerConnection.getSavedPaths().contains(file.getAbsolutePath()));
        return file;
    }

    /** Picks the picture through the scan screen's gallery button; the screen it then starts. */
    private static Intent pick(Activity scan, File picture) {
        pickFile(scan, picture);
        return nextStarted(scan);
    }

    private static void pickFile(Activity scan, File picture) {
        scan.findViewById(R.id.btn_pick_photo).performClick();
        // Idling lets the click's work run and post the picker launch before the shadow is read.
        idle();
        Intent picker = shadowOf(scan).getNextStartedActivityForResult().intent;
        // startActivityForResult also queues the Intent among plain started activities, so it is
        // drained here; otherwise nextStarted would return the picker instead of the screen
        // started after decoding.
        shadowOf(scan).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Answers as a gallery would: RESULT_OK with the picture's file Uri as data.
        shadowOf(scan).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    private static Dialog alert() {
        // Waits until the newest dialog is the app's CustomAlertDialog and showing, because
        // decoding and lookups end off the test thread.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static Bitmap picture(File file) {
        try (FileInputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // A missing or unreadable saved file fails the test as an AssertionError rather than
            // returning null.
            throw new AssertionError(e);
        }
    }

    private static Intent nextStarted(Activity from) {
        // getNextStartedActivity removes what it returns, so the one-element array keeps the first
        // non-null Intent the lambda polled.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Logs in through the account service and hands the answer to the app as its login does. */
    private static void login(String phone, String password) {
        Map<String, String> body = new HashMap<>();
        body.put("phone", phone);
        // The account service receives the MD5 of the password, not the password itself.
        body.put("password", Md5Utils.getStringMD5(password));
        // blockingFirst waits on this thread for the HTTP answer, which is then saved the way the
        // app's own login saves it.
        UserUtil.saveUserInfo(HttpUtil.userApi().login(body).blockingFirst(), true);
        idle();
        // A positive member id shows the saved user took effect.
        assertTrue(UserInfo.get().getMemberId() > 0);
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup runs create, start, post-create, resume and visible; idling afterwards finishes
        // what start-up posted.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        idle();
        return c.get();
    }

    private static String newPhone() {
        // Eleven digits: "139" and the random number zero-padded to eight, e.g. 1234 gives
        // 13900001234.
        return "139" + String.format("%08d", new Random().nextInt(100_000_000));
    }

    private static void idle() {
        // Runs the tasks now due on the main looper, which does not advance unless the test thread
        // drives it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Ten-second wall-clock deadline; the failure message carries the last toast text, which
        // may show what the app reported.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            // Each round runs the main looper, so conditions waiting on main-thread callbacks can
            // turn true, then sleeps 20 ms for background threads.
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set and goes on polling until the deadline.
                Thread.currentThread().interrupt();
            }
        }
    }
}
