/*
 * Drives the account screens of the app through Robolectric, one test per user job, against the
 * local account server that StandInServer starts before each test. Each test opens activities with
 * open or openNext, types into views, clicks, then polls with waitFor until the asynchronous
 * request has landed. It then checks the result in three places: the screen state, the stored user
 * in UserInfo and UserSp, and the server's own records read through AccountEndpoints. Every opened
 * controller is kept in one list so tearDown can close them all and log the user out, leaving the
 * next test a logged-out app.
 */
package com.ixrivo.community.module.my.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrivo.baselib.util.Md5Utils;
import com.ixrivo.baselib.util.UserSp;
import com.ixrivo.community.R;
import com.ixrivo.community.common.event.OnSendLoginDataToWebEvent;
import com.ixrivo.community.common.web.WebViewActivity;
import com.ixrivo.community.module.my.login.model.LoginModel;
import com.ixrivo.community.module.my.setting.view.ModifyPasswordActivity;
import com.ixrivo.community.module.my.setting.view.ModifyPhoneActivity;
import com.ixrivo.community.module.my.setting.view.SettingActivity;
import com.ixrivo.community.util.UserUtil;
import com.ixrivo.community.widget.PhoneCode;
import com.ixrivo.community.widget.PrivacyHintPop;
import com.ixrivo.community.wxapi.WXEntryActivity;
import com.ixrivo.community.wxapi.view.WeChatBandPhoneActivity;
import com.ixrivo.hmmylib.constant.UrlConstant;
import com.ixrivo.hmmylib.constant.UserConstant;
import com.ixrivo.hmmylib.constant.UserInfo;
import com.ixrivo.standin.AccountEndpoints;
import com.ixrivo.standin.StandInServer;
import com.ixrivo.standin.WeChatApp;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

/**
 * The account jobs, each from its screen, against the stand-in back end.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Every controller built by open, in order; tearDown walks it to run the remaining lifecycle
     * steps on each activity.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        // Runs before each test so every test starts with a running server.
        StandInServer.start();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            try {
                // Drives each activity through pause, stop and destroy so none outlives its test.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already destroyed
            }
        }
        // Clears the stored login so a token saved by one test cannot make the next test start
        // logged in.
        UserUtil.clearUserInfo();
        // Runs work that the lifecycle calls and the logout posted to the main looper before the
        // next test begins.
        idle();
    }

    // J1
    @Test
    public void passwordLogin_afterAgreeingToTerms_savesUserAndCloses() {
        String phone = newPhone();
        AccountEndpoints.addAccount(phone, "secret12", "老王");
        // A null intent lets Robolectric build the default intent for the class.
        PasswordLoginActivity a = open(PasswordLoginActivity.class, null);
        type(a, R.id.et_phone, phone);
        type(a, R.id.et_password, "secret12");
        // The button is enabled with only phone and password filled, before the agreement box is
        // ticked.
        assertTrue(a.findViewById(R.id.login_btn).isEnabled());

        // With the agreement not yet accepted, the click opens PrivacyHintPop instead of logging
        // in; confirming it lets the login go on.
        click(a, R.id.login_btn);
        Dialog pop = ShadowDialog.getLatestDialog();
        assertTrue(pop instanceof PrivacyHintPop && pop.isShowing());
        pop.findViewById(R.id.tv_privacy_confirm).performClick();

        waitFor(a::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(AccountEndpoints.account(phone).memberId, UserInfo.get().getMemberId());
        assertEquals("老王", UserInfo.get().getNickName());
        assertEquals(phone, UserSp.getString(UserConstant.KEY_PHONE_NUMBER));
        // The login is also posted as a sticky event, so the test can read it after the fact
        // without registering a subscriber.
        assertNotNull(EventBus.getDefault().getStickyEvent(OnSendLoginDataToWebEvent.class));
    }

    @Test
    public void passwordLogin_wrongPassword_isRefusedAndReported() {
        String phone = newPhone();
        AccountEndpoints.addAccount(phone, "secret12", "老王");
        PasswordLoginActivity a = open(PasswordLoginActivity.class, null);
        // The agreement box is ticked here before clicking, unlike the test above, so this test
        // confirms no privacy pop.
        click(a, R.id.user_check_frame);
        type(a, R.id.et_phone, phone);
        type(a, R.id.et_password, "secret13");
        click(a, R.id.login_btn);

        // The refusal comes back asynchronously, so the test polls for the toast text and does not
        // check it right after the click.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertNull(UserInfo.get().getToken());
    }

    // J2
    @Test
    public void smsLogin_codeFromTheSms_logsInAndClosesBothScreens() {
        String phone = newPhone();
        VerifyLoginActivity v = open(VerifyLoginActivity.class, null);
        click(v, R.id.user_check_frame);
        type(v, R.id.et_phone, phone);
        click(v, R.id.login_btn);
        // The code request is asynchronous, and the next screen is only started once it answers,
        // so the test polls the activity's started-intent queue.
        waitFor(() -> shadowOf(v).peekNextStartedActivity() != null);

        // openNext takes that started intent and builds VerifyInputActivity from it, so the screen
        // gets the same extras the app passed.
        VerifyInputActivity in = openNext(v, VerifyInputActivity.class);
        assertTrue(((TextView) in.findViewById(R.id.tv_phone)).getText().toString().startsWith("已发送验证码至"));
        typeCode(in, AccountEndpoints.lastCode(phone));
        click(in, R.id.login_btn);

        waitFor(in::isFinishing);
        // A successful code login finishes the phone-entry screen as well as the code screen.
        assertTrue(v.isFinishing());
        assertEquals(AccountEndpoints.account(phone).memberId, UserInfo.get().getMemberId());
    }

    @Test
    public void smsLogin_wrongCode_isRefusedAndReported() {
        String phone = newPhone();
        // Opens the code screen directly with the extras the app would pass; keySource 0 is the
        // source value this test uses for the login flow.
        VerifyInputActivity in = open(VerifyInputActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VerifyInputActivity.class)
                        .putExtra("keyPhone", phone).putExtra("keySource", 0));
        // tv_retry asks the server for a code, since no earlier screen requested one in this test.
        click(in, R.id.tv_retry);
        waitFor(() -> AccountEndpoints.lastCode(phone) != null);
        // Picks a code that cannot match the real one: a real code of 123456 gives 654321, and any
        // other real code gives 123456.
        String wrong = AccountEndpoints.lastCode(phone).equals("123456") ? "654321" : "123456";
        typeCode(in, wrong);
        click(in, R.id.login_btn);

        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(in.isFinishing());
        assertNull(UserInfo.get().getToken());
    }

    // J3 (with J28: bind phone)
    @Test
    public void weChatLogin_bindsPhoneAndClosesTheLoginScreen() {
        String phone = newPhone();
        PasswordLoginActivity a = open(PasswordLoginActivity.class, null);
        click(a, R.id.user_check_frame);
        click(a, R.id.login_weixin);

        // Simulates the authorization reply, which starts WXEntryActivity from the application
        // context rather than from the login screen.
        WeChatApp.authorize(RuntimeEnvironment.getApplication(), "wx-open-1", "微信用户");
        // The source is the Application, so openNext reads the application's started-intent queue.
        WXEntryActivity entry = openNext(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
        // WXEntryActivity finishes itself as soon as it has handled the reply and started the bind
        // screen.
        assertTrue(entry.isFinishing());

        WeChatBandPhoneActivity bind = openNext(entry, WeChatBandPhoneActivity.class);
        type(bind, R.id.et_number, phone);
        click(bind, R.id.tv_verify_code);
        // Waits for the code request to succeed before reading lastCode, which could still be null
        // before then.
        waitFor(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        type(bind, R.id.et_verify, AccountEndpoints.lastCode(phone));
        click(bind, R.id.btn_bind);

        waitFor(bind::isFinishing);
        // Binding finishes the original login screen as well as the bind screen.
        assertTrue(a.isFinishing());
        assertEquals("wx-open-1", AccountEndpoints.account(phone).weChatOpenId);
        assertEquals("微信用户", UserInfo.get().getNickName());
    }

    // J4
    @Test
    public void forgotPassword_codeThenNewPassword_replacesThePassword() {
        String phone = newPhone();
        AccountEndpoints.addAccount(phone, "oldpass1", "老李");
        PasswordLoginActivity a = open(PasswordLoginActivity.class, null);
        click(a, R.id.btn_forget_password);

        ForgetPasswordActivity f = openNext(a, ForgetPasswordActivity.class);
        type(f, R.id.et_phone, phone);
        click(f, R.id.login_btn);
        // The forgot-password screen finishes itself once it has started the code screen.
        waitFor(f::isFinishing);

        VerifyInputActivity in = openNext(f, VerifyInputActivity.class);
        // The same VerifyInputActivity is reused here, and in this flow its button carries the
        // submit label instead of the login label.
        assertEquals("确认提交", ((TextView) in.findViewById(R.id.login_btn)).getText().toString());
        typeCode(in, AccountEndpoints.lastCode(phone));
        click(in, R.id.login_btn);
        waitFor(in::isFinishing);

        NewPasswordActivity n = openNext(in, NewPasswordActivity.class);
        type(n, R.id.et_password, "newpass1");
        type(n, R.id.et_password_again, "newpass1");
        click(n, R.id.login_btn);
        waitFor(n::isFinishing);
        // The server stores the MD5 of the password, so the new password is hashed with the app's
        // own Md5Utils before comparing.
        assertEquals(Md5Utils.getStringMD5("newpass1"), AccountEndpoints.account(phone).passwordMd5);
    }

    // J5
    @Test
    public void combinedLoginScreen_routesAndLogsInByCodeAndByPassword() {
        String phone = newPhone();
        AccountEndpoints.addAccount(phone, "secret12", "老张");
        LoginActivity l = open(LoginActivity.class, null);
        // The static start routes by mode: 0 starts the password screen and 1 the code screen.
        // Each assertion takes the intent off the queue, so neither is left for a later openNext.
        LoginActivity.start(l, 0);
        assertEquals(PasswordLoginActivity.class.getName(), shadowOf(l).getNextStartedActivity().getComponent().getClassName());
        LoginActivity.start(l, 1);
        assertEquals(VerifyLoginActivity.class.getName(), shadowOf(l).getNextStartedActivity().getComponent().getClassName());

        TextView codeBtn = l.findViewById(R.id.tv_verify_code);
        type(l, R.id.et_number, phone);
        click(l, R.id.tv_verify_code);
        // A disabled code button whose text is only digits means the countdown began after the
        // code was sent.
        waitFor(() -> AccountEndpoints.lastCode(phone) != null && !codeBtn.isEnabled() && codeBtn.getText().toString().matches("\\d+"));
        // In code mode et_password takes the SMS code, since the combined screen uses one field
        // for both.
        type(l, R.id.et_password, AccountEndpoints.lastCode(phone));
        click(l, R.id.login_btn);
        waitFor(l::isFinishing);
        assertEquals(AccountEndpoints.account(phone).memberId, UserInfo.get().getMemberId());

        // Logs out in between so the second half really logs in again with the password.
        UserUtil.clearUserInfo();
        LoginActivity p = open(LoginActivity.class, null);
        click(p, R.id.password_login);
        // After switching to password mode the switch back to code login appears and the code
        // button is hidden.
        assertEquals(View.VISIBLE, p.findViewById(R.id.verify_login).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.tv_verify_code).getVisibility());
        type(p, R.id.et_number, phone);
        type(p, R.id.et_password, "secret12");
        click(p, R.id.login_btn);
        waitFor(p::isFinishing);
        assertEquals("老张", UserInfo.get().getNickName());
    }

    // J6
    @Test
    public void agreementLinks_openTheirPagesInWebViewActivity() {
        PasswordLoginActivity a = open(PasswordLoginActivity.class, null);
        TextView tv = a.findViewById(R.id.tv_user_service);
        // The agreement text holds clickable spans: index 0 opens the user agreement and index 1
        // the privacy policy.
        ClickableSpan[] spans = ((Spanned) tv.getText()).getSpans(0, tv.length(), ClickableSpan.class);
        spans[0].onClick(tv);
        Intent agreement = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        // The page URL travels in the extra named keyId.
        assertEquals(UrlConstant.USER_PROTOCOL_URL, agreement.getStringExtra("keyId"));
        spans[1].onClick(tv);
        assertEquals("隐私政策", shadowOf(a).getNextStartedActivity().getStringExtra(WebViewActivity.KEY_TITLE));

        LoginActivity l = open(LoginActivity.class, null);
        // On the combined screen the whole text view is clickable instead of separate spans.
        click(l, R.id.tv_user_service);
        Intent page = shadowOf(l).getNextStartedActivity();
        assertEquals(UrlConstant.USER_PROTOCOL_URL, page.getStringExtra("keyId"));
        // The intent the app builds is enough for WebViewActivity to open and stay open.
        assertFalse(open(WebViewActivity.class, page).isFinishing());
    }

    // J18
    @Test
    public void settings_changeAvatarAndNicknameThenLogOut() throws Exception {
        String phone = newPhone();
        // Logs in without the UI, so the test starts on the settings screen already logged in.
        signIn(phone, "老赵");
        SettingActivity s = open(SettingActivity.class, null);
        RecyclerView rows = s.findViewById(R.id.setting_rv);
        // Measure and layout make the RecyclerView bind its rows; without them
        // findViewHolderForAdapterPosition returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // With storage permission already granted, the avatar row goes straight to the picker
        // instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Keeps the picker request so its result can be delivered back to the same request.
        Intent pick = shadowOf(s).getNextStartedActivityForResult().intent;
        File picture = new File(s.getCacheDir(), "me.png");
        // Writes a small image file that the picker result will point at.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        }
        // Before the change the avatar row shows the unset text and no picture.
        assertEquals("未设置", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.setting_right_tv)).getText().toString());
        shadowOf(s).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Waits until the server has a photo URL and the stored user's head icon matches it, which
        // means the upload and the local save are both done.
        waitFor(() -> AccountEndpoints.account(phone).photoUrl != null
                && AccountEndpoints.account(phone).photoUrl.equals(UserInfo.get().getHeadIcon()));
        // A second layout rebinds the row so it shows the new avatar.
        rows.layout(0, 0, 1080, 1920);
        View avatarRow = rows.findViewHolderForAdapterPosition(0).itemView;
        waitFor(() -> ((ImageView) avatarRow.findViewById(R.id.setting_right_iv)).getDrawable() != null);
        assertEquals("", ((TextView) avatarRow.findViewById(R.id.setting_right_tv)).getText().toString());

        // Row 1 opens an input dialog for the nickname.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_dialog_input)).setText("赵老师");
        input.findViewById(R.id.tv_dialog_confirm).performClick();
        waitFor(() -> "赵老师".equals(AccountEndpoints.account(phone).nickName) && "赵老师".equals(UserInfo.get().getNickName()));

        // Keeps the token so the test can check that the server no longer maps it after logout.
        String token = UserInfo.get().getToken();
        click(s, R.id.tv_logout);
        waitFor(s::isFinishing);
        assertNull(UserInfo.get().getToken());
        // Logout ends the session on the server as well as on the device.
        assertNull(AccountEndpoints.accountOfToken(token));
    }

    // J19
    @Test
    public void settings_changePasswordWithSmsCode() {
        String phone = newPhone();
        signIn(phone, "老钱");
        ModifyPasswordActivity m = open(ModifyPasswordActivity.class, null);
        click(m, R.id.tv_verify_code);
        waitFor(() -> AccountEndpoints.lastCode(phone) != null);
        // The code and the new password are filled only after the code exists on the server.
        type(m, R.id.et_verify, AccountEndpoints.lastCode(phone));
        type(m, R.id.et_password, "changed9");
        click(m, R.id.btn_confirm);
        waitFor(m::isFinishing);
        assertEquals(Md5Utils.getStringMD5("changed9"), AccountEndpoints.account(phone).passwordMd5);
    }

    // J20
    @Test
    public void settings_changePhoneWithCodesToBothPhones() {
        String oldPhone = newPhone();
        String newPhone = newPhone();
        signIn(oldPhone, "老孙");
        // Keeps the member id to show that the same account moves to the new number.
        int memberId = UserInfo.get().getMemberId();
        ModifyPhoneActivity m = open(ModifyPhoneActivity.class, null);
        // Both numbers get their own code, and the second request needs the new number typed
        // first.
        click(m, R.id.tv_old_verify_code);
        waitFor(() -> AccountEndpoints.lastCode(oldPhone) != null);
        type(m, R.id.et_new_phone, newPhone);
        click(m, R.id.tv_new_verify_code);
        waitFor(() -> AccountEndpoints.lastCode(newPhone) != null);
        type(m, R.id.et_old_verify, AccountEndpoints.lastCode(oldPhone));
        type(m, R.id.et_new_verify, AccountEndpoints.lastCode(newPhone));
        click(m, R.id.btn_confirm);

        waitFor(m::isFinishing);
        assertEquals(memberId, AccountEndpoints.account(newPhone).memberId);
        // After the change the old number no longer has an account on the server.
        assertNull(AccountEndpoints.account(oldPhone));
        assertEquals(newPhone, UserInfo.get().getTel());
    }

    // ---- helpers ----

    /** A logged-in account, through the app's own login model and UserUtil. */
    private static void signIn(String phone, String nickName) {
        AccountEndpoints.addAccount(phone, "start123", nickName);
        // blockingFirst waits for the model's first result, so the user is saved before the next
        // line runs.
        UserUtil.saveUserInfo(new LoginModel().login(phone, "start123").blockingFirst(), true);
        assertNotNull(UserInfo.get().getToken());
    }

    private static final Random RANDOM = new Random();

    private static String newPhone() {
        // nextInt gives 0 to 899999998, so the suffix is always nine digits from 100000000 to
        // 999999998 and the number has eleven digits. For example, a draw of 0 gives 13100000000.
        return "13" + (100000000 + RANDOM.nextInt(899999999));
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup runs create, start and resume and makes the activity visible, so its views can be
        // found and clicked straight away.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        idle();
        return c.get();
    }

    private <T extends Activity> T openNext(Object from, Class<T> cls) {
        // getNextStartedActivity also removes the intent from the queue. A non-activity source
        // falls back to the application's queue.
        Intent next = from instanceof Activity ? shadowOf((Activity) from).getNextStartedActivity()
                : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return open(cls, next);
    }

    private static void idle() {
        // Runs everything posted to the main looper so far, including callbacks that background
        // work handed back to it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
        idle();
    }

    private static void typeCode(Activity a, String code) {
        // Each EditText inside PhoneCode gets the whole code string.
        ViewGroup phoneCode = (PhoneCode) a.findViewById(R.id.phone_code);
        for (int i = 0; i < phoneCode.getChildCount(); i++) {
            if (phoneCode.getChildAt(i) instanceof EditText) {
                ((EditText) phoneCode.getChildAt(i)).setText(code);
            }
        }
        idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Gives each wait ten seconds before failing.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // The failure message carries the latest toast, which usually says why the
                // expected step did not happen.
                fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            idle();
            try {
                // The short sleep lets background threads make progress between looper runs. An
                // interrupt re-sets the thread's flag and the polling goes on.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
