/*
 * Drives the enterprise and garden screens under Robolectric and checks both what they show and
 * what the server records afterwards. Each test seeds accounts, companies, gardens, members or
 * device systems through the endpoint helpers, signs in through the app's own login model, opens
 * screens with open, then clicks and types through small helpers. setUp starts StandInServer,
 * grants storage permissions, registers this instance on the default EventBus and clears
 * FileProvider's static cache. tearDown unregisters, winds down every opened screen, clears the
 * saved user and company keys and drains the main looper. Background results are awaited with
 * waitFor, which polls a condition while running the main looper, and the two subscribers collect
 * company name and avatar events into events.
 */
package com.ixrivo.community.module.my.enterprise;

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
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixrivo.baselib.util.EventManager;
import com.ixrivo.community.MainActivity;
import com.ixrivo.community.R;
import com.ixrivo.community.common.event.OnChangeRoleEvent;
import com.ixrivo.community.common.http.HttpUtil;
import com.ixrivo.community.module.my.enterprise.bean.CompanyResult;
import com.ixrivo.community.module.my.enterprise.event.OnCompanyAvatarUpdateEvent;
import com.ixrivo.community.module.my.enterprise.event.OnCompanyNameUpdateEvent;
import com.ixrivo.community.module.my.enterprise.model.CompanyEditBean;
import com.ixrivo.community.module.my.garden.GardenInviteActivity;
import com.ixrivo.community.module.my.garden.InviteGardenInfoActivity;
import com.ixrivo.community.module.my.login.PasswordLoginActivity;
import com.ixrivo.community.module.my.login.model.LoginModel;
import com.ixrivo.community.module.my.networkequipment.NetworkEquipListActivity;
import com.ixrivo.community.util.ConfigUtil;
import com.ixrivo.community.util.GlobalInfoUtil;
import com.ixrivo.community.util.ShareUtil;
import com.ixrivo.community.util.UserUtil;
import com.ixrivo.community.widget.CustomAlertDialog;
import com.ixrivo.community.widget.InputDialog;
import com.ixrivo.hmmylib.constant.UserInfo;
import com.ixrivo.maplib.locate.ChoosePositionActivity;
import com.ixrivo.standin.AccountEndpoints;
import com.ixrivo.standin.EnterpriseEndpoints;
import com.ixrivo.standin.ShellEndpoints;
import com.ixrivo.standin.StandInServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

/**
 * The enterprise and garden jobs, each from its screen, against the stand-in back end.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EnterpriseJobsTest {

    /**
     * Every controller built by open, kept so tearDown can pause, stop and destroy each screen a
     * test leaves behind.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Company name and avatar update events in the order they were received; the company edit test
     * relies on the avatar event sitting at index 0 and the rename event at index 1.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        // Started before any screen opens or HttpUtil is called, because signIn and every screen
        // under test talk to it.
        StandInServer.start();
        // The avatar picker and the QR share flow read and write files, so both storage
        // permissions are granted on the shadow application before any screen asks for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Lets the two onEvent handlers collect posts; tearDown must undo it, or the default bus
        // would keep a reference to this test instance.
        EventBus.getDefault().register(this);
        // FileProvider keeps each authority's roots in a static cache, but every test here has its own data folder.
        try {
            // The private static field is reached by reflection and emptied, so roots cached for
            // one test's data folder are not reused by the next test.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field fails the test at once instead of letting it run
            // against stale roots.
            throw new AssertionError(e);
        }
    }

    @After
    public void tearDown() {
        // Unregistered first, so nothing posted while screens are torn down lands in this
        // instance's events list.
        EventBus.getDefault().unregister(this);
        // Each controller is wound down on its own, so a failure on one does not skip the rest.
        for (ActivityController<?> c : opened) {
            try {
                // Throws for a screen that already finished and was destroyed, such as the staff
                // notes screen; the error is swallowed and the loop moves on.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already destroyed
            }
        }
        // The saved session and both company keys live in shared user state, so they are cleared
        // here to make the next test start signed out.
        UserUtil.clearUserInfo();
        UserInfo.get().setCompanyKey(null);
        UserInfo.get().setCompanyKeyList(null);
        // Runs whatever the destroys and clears posted to the main looper before the next test
        // begins.
        idle();
    }

    /**
     * Records each company name update posted on the default bus.
     */
    @Subscribe
    public void onEvent(OnCompanyNameUpdateEvent e) {
        events.add(e);
    }

    /**
     * Records each company avatar update posted on the default bus.
     */
    @Subscribe
    public void onEvent(OnCompanyAvatarUpdateEvent e) {
        events.add(e);
    }

    // J7
    @Test
    public void myCompanies_listedUpdatedByEvents_andAddOpensCertification() {
        // The signed-in owner gets one certified company and one that is not; the second one is
        // not kept because only its row text is checked.
        AccountEndpoints.Account me = signIn("王总");
        EnterpriseEndpoints.Company a = EnterpriseEndpoints.addCompany(me.memberId, "青山苗圃", true);
        EnterpriseEndpoints.addCompany(me.memberId, "绿谷园林", false);
        EnterpriseManagerActivity m = open(EnterpriseManagerActivity.class, null);
        RecyclerView rv = m.findViewById(R.id.list_rv);
        // The list loads from the server in the background; the wait ends once both seeded
        // companies are shown, certified first and under review second, as asserted below.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("已认证", rowText(rv, 0, R.id.tv_auth_state));
        assertEquals("审核中", rowText(rv, 1, R.id.tv_auth_state));

        // A rename event posted through EventManager must update row 0 in place, with no reload of
        // the list.
        OnCompanyNameUpdateEvent renamed = new OnCompanyNameUpdateEvent();
        renamed.setCompanyId(a.id);
        renamed.setCompanyName("青山");
        EventManager.post(renamed);
        idle();
        assertEquals("青山", rowText(rv, 0, R.id.tv_company_name));

        // A row's change button opens the messages screen for that company, passing its id under
        // "ID".
        row(rv, 0).findViewById(R.id.change_btn).performClick();
        Intent page = next();
        assertEquals(EnterpriseMessageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(a.id, page.getIntExtra("ID", 0));
        // The header's right button leads to the certification screen.
        click(m, R.id.tv_head_right);
        assertEquals(CompanyAuthActivity.class.getName(), next().getComponent().getClassName());
    }

    // J8
    @Test
    public void applications_headerFromFirstPage_agreeAndRefuse() {
        // Two other accounts apply with their own notes; openMessages returns once the application
        // rows have loaded.
        AccountEndpoints.Account me = signIn("王总");
        EnterpriseEndpoints.Company co = EnterpriseEndpoints.addCompany(me.memberId, "青山苗圃", true);
        AccountEndpoints.Account li = other("小李");
        AccountEndpoints.Account zhang = other("小张");
        EnterpriseEndpoints.apply(co.id, li, "我是李工");
        EnterpriseEndpoints.apply(co.id, zhang, "我是张工");
        EnterpriseMessageActivity m = openMessages(co.id);
        RecyclerView rv = m.findViewById(R.id.list_rv);
        assertEquals("青山苗圃", text(m, R.id.company_name));
        // The header shows the company name and an invite count of 0.
        assertEquals("邀请人数:0人", text(m, R.id.tv_invite_number));
        assertEquals("我是李工", rowText(rv, 0, R.id.tv_remark));

        row(rv, 0).findViewById(R.id.agree_btn).performClick();
        // isAdded works as a three-way answer: TRUE once the member is added, FALSE for an
        // application still waiting (see the invite join test), and null once no relation exists.
        waitFor(() -> Boolean.TRUE.equals(EnterpriseEndpoints.isAdded(co.id, li.memberId)));
        // Idling after the server-side change lets the screen post its success toast.
        idle();
        assertEquals("同意小李加入企业成功", ShadowToast.getTextOfLatestToast());
        // An agreed row keeps its place but now shows the setting button instead of the agree and
        // refuse buttons.
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.setting_btn).getVisibility());

        // Refusing row 1 drops it from the list and leaves no relation on the server.
        row(rv, 1).findViewById(R.id.refuse_btn).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("已拒绝", ShadowToast.getTextOfLatestToast());
        assertNull(EnterpriseEndpoints.isAdded(co.id, zhang.memberId));
    }

    // J9
    @Test
    public void staffNote_savedThenScreenCloses_andRemovalAfterConfirm() {
        AccountEndpoints.Account me = signIn("王总");
        EnterpriseEndpoints.Company co = EnterpriseEndpoints.addCompany(me.memberId, "青山苗圃", true);
        AccountEndpoints.Account wang = other("小王");
        EnterpriseEndpoints.join(co.id, wang);
        EnterpriseMessageActivity m = openMessages(co.id);
        // The setting button of the member's row starts the staff notes screen for a result, with
        // request code 101.
        row(m.findViewById(R.id.list_rv), 0).findViewById(R.id.setting_btn).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(101, forResult.requestCode);

        // Robolectric does not launch a started screen by itself, so the recorded intent is opened
        // by hand here and again below.
        StaffNotesSettingActivity s = open(StaffNotesSettingActivity.class, forResult.intent);
        // The note is typed with spaces around it; the server must store it trimmed.
        type(s, R.id.et_apply_info, " 苗圃技术员 ");
        click(s, R.id.tv_confirm);
        // On success the screen finishes itself with RESULT_OK.
        waitFor(s::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertEquals("苗圃技术员", EnterpriseEndpoints.memberRemarkOf(co.id, wang.memberId));

        // Reopened with the same intent, the header's right button asks for confirmation before
        // removing the member.
        StaffNotesSettingActivity again = open(StaffNotesSettingActivity.class, forResult.intent);
        click(again, R.id.tv_head_right);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // null from isAdded means the member is fully gone from the company.
        waitFor(() -> EnterpriseEndpoints.isAdded(co.id, wang.memberId) == null);
        // The removal toast is checked only after the loading dialog closes.
        waitForLoading();
        assertEquals("已从青山苗圃中移除小王", ShadowToast.getTextOfLatestToast());
    }

    // J10
    @Test
    public void companyEdit_avatarUploadedToObjectStore_andShortNameChanged() throws Exception {
        AccountEndpoints.Account me = signIn("王总");
        EnterpriseEndpoints.Company co = EnterpriseEndpoints.addCompany(me.memberId, "青山苗圃", true);
        CompanyEditActivity e = openEdit(co);
        // Tapping the icon starts an ACTION_GET_CONTENT pick for a result.
        click(e, R.id.img_icon);
        ShadowActivity.IntentForResult pick = shadowOf(e).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // An 8 by 8 all-green PNG is written to the screen's cache folder and handed back as a
        // file Uri, as if the picker had returned it.
        Bitmap avatar = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        avatar.eraseColor(Color.GREEN);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        avatar.compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] picture = png.toByteArray();
        File file = new File(e.getCacheDir(), "avatar.png");
        Files.write(file.toPath(), picture);
        shadowOf(e).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        // photoUrl on the server record is set only when the upload finishes; the object key is
        // the URL's last path segment.
        waitFor(() -> co.photoUrl != null);
        String key = co.photoUrl.substring(co.photoUrl.lastIndexOf('/') + 1);
        // The URL is the bucket host plus the key, and the stored bytes must equal the PNG that
        // was picked.
        assertEquals("https://hmmy-user.oss.example/" + key, co.photoUrl);
        assertArrayEquals(picture, EnterpriseEndpoints.storedObject("hmmy-user", key));
        waitFor(() -> events.size() == 1);
        assertEquals(co.photoUrl, ((OnCompanyAvatarUpdateEvent) events.get(0)).getCompanyAvatar());
        ImageView icon = e.findViewById(R.id.img_icon);
        // Because every pixel of the picture is green, the centre pixel is green at any scale the
        // icon applies.
        waitFor(() -> icon.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        assertEquals(Color.GREEN, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

        // Renaming goes through the InputDialog; its event is the second one recorded.
        rename(e, "青山");
        waitFor(() -> "青山".equals(text(e, R.id.tv_name)));
        assertEquals("青山", co.companyName);
        assertEquals("青山", ((OnCompanyNameUpdateEvent) events.get(1)).getCompanyName());
    }

    @Test
    public void companyEdit_emptyShortName_isRefused() {
        AccountEndpoints.Account me = signIn("王总");
        EnterpriseEndpoints.Company co = EnterpriseEndpoints.addCompany(me.memberId, "青山苗圃", true);
        CompanyEditActivity e = openEdit(co);
        // A name of spaces only is refused with a toast; the label and the server name stay the
        // same and no event is posted.
        rename(e, "  ");
        waitFor(() -> "企业简称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("青山苗圃", text(e, R.id.tv_name));
        assertEquals("青山苗圃", co.companyName);
        assertTrue(events.isEmpty());
    }

    // J11
    @Test
    public void companyInvite_qrCarriesAServerSession_andIsShared() throws Exception {
        AccountEndpoints.Account me = signIn("王总");
        EnterpriseEndpoints.Company co = EnterpriseEndpoints.addCompany(me.memberId, "青山苗圃", true);
        EnterpriseInviteActivity a = open(EnterpriseInviteActivity.class, new Intent(app(), EnterpriseInviteActivity.class)
                .putExtra("key_id", co.id).putExtra("name", co.companyName));
        // The QR code is built after a server call, so sharing waits until the loading dialog has
        // closed.
        waitForLoading();
        String qr = shareAndDecode(a);
        // The text starts with ConfigUtil.QR_BASE, the fixed code and a sessionId parameter;
        // companyId is read from the part starting at the first '&'.
        assertTrue(qr, qr.startsWith(ConfigUtil.QR_BASE + "01E01&sessionId="));
        assertEquals(String.valueOf(co.id), ConfigUtil.getQrParam(qr.substring(qr.indexOf('&'))).get("companyId"));
    }

    @Test
    public void companyInvite_codeOfWrongLength_failsAndRetrySucceeds() {
        AccountEndpoints.Account me = signIn("王总");
        EnterpriseEndpoints.Company co = EnterpriseEndpoints.addCompany(me.memberId, "青山苗圃", true);
        // Registers the companyInvite service under a code of a different length, which makes
        // generating the QR code fail with a toast and a retry link.
        EnterpriseEndpoints.putAppService("01", "E1", "companyInvite");
        try {
            EnterpriseInviteActivity a = open(EnterpriseInviteActivity.class,
                    new Intent(app(), EnterpriseInviteActivity.class).putExtra("key_id", co.id));
            waitForLoading();
            assertEquals("生成二维码失败", ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, a.findViewById(R.id.tv_retry).getVisibility());

            // The code is put back before retrying, so the second attempt succeeds and hides the
            // retry link.
            EnterpriseEndpoints.putAppService("01", "E01", "companyInvite");
            click(a, R.id.tv_retry);
            waitForLoading();
            assertEquals(View.GONE, a.findViewById(R.id.tv_retry).getVisibility());
        } finally {
            // Restored in finally as well, so a failed assertion cannot leave the altered code for
            // later tests.
            EnterpriseEndpoints.putAppService("01", "E01", "companyInvite");
        }
    }

    // J12
    @Test
    public void gardenInvite_qrNamesGardenAndInviter() throws Exception {
        AccountEndpoints.Account me = signIn("王总");
        ShellEndpoints.Garden g = ShellEndpoints.addGarden(me.memberId, "东湖花园", true, 0);
        GardenInviteActivity a = open(GardenInviteActivity.class,
                new Intent(app(), GardenInviteActivity.class).putExtra("key_id", g.objectId));
        waitForLoading();
        // The whole QR text is QR_BASE, the fixed garden code, the garden's objectId and the
        // inviter's memberId.
        assertEquals(ConfigUtil.QR_BASE + "01G01&objectId=" + g.objectId + "&memberId=" + me.memberId, shareAndDecode(a));
    }

    // J13
    @Test
    public void joinCompanyFromInvite_applicationWaitsForAdmin() {
        AccountEndpoints.Account boss = signIn("王总");
        EnterpriseEndpoints.Company co = EnterpriseEndpoints.addCompany(boss.memberId, "青山苗圃", true);
        Map<String, Object> body = new HashMap<>();
        body.put("companyId", co.id);
        // The invite text and company details are fetched through the app's own API while the
        // owner is still signed in; the invite text carries the sessionId read out below.
        String invite = HttpUtil.userApi().enterpriseInvite(body).blockingFirst().getData();
        CompanyResult company = HttpUtil.userApi().getEnterpriseInfo(new HashMap<>(body)).blockingFirst().getData();
        // Signing in again replaces the saved user, so the application is sent as this new
        // account.
        AccountEndpoints.Account li = signIn("小李");

        // The bundle under EXTRA_DATA carries the company under "result" and the session id, both
        // read by the invite info screen.
        Bundle extras = new Bundle();
        extras.putParcelable("result", company);
        extras.putString("sessionId", (String) ConfigUtil.getQrParam(invite).get("sessionId"));
        InviteCompanyInfoActivity info = open(InviteCompanyInfoActivity.class,
                new Intent(app(), InviteCompanyInfoActivity.class).putExtra(InviteCompanyInfoActivity.EXTRA_DATA, extras));
        assertEquals("青山苗圃", text(info, R.id.tv_name));
        click(info, R.id.tv_confirm);
        // Confirming starts the application screen, which is opened from the recorded intent.
        ApplicationInfoActivity apply = open(ApplicationInfoActivity.class, next());
        type(apply, R.id.et_apply_info, "我是李工");
        click(apply, R.id.tv_confirm);

        // Success is shown in a CustomAlertDialog, and FALSE from isAdded shows the application is
        // waiting for the owner.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
        assertEquals("申请加入企业成功！请等待管理员审核。", dialogHint());
        assertEquals(Boolean.FALSE, EnterpriseEndpoints.isAdded(co.id, li.memberId));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        // Confirming that dialog finishes the application screen.
        assertTrue(apply.isFinishing());

        // Opened without a company, confirm hands on the id -1 that the application screen refuses.
        InviteCompanyInfoActivity none = open(InviteCompanyInfoActivity.class,
                new Intent(app(), InviteCompanyInfoActivity.class).putExtra(InviteCompanyInfoActivity.EXTRA_DATA, new Bundle()));
        // With an empty bundle there is no company, so the id handed on is -1.
        click(none, R.id.tv_confirm);
        assertEquals(-1, next().getIntExtra("companyId", 0));
    }

    // J14
    @Test
    public void joinGardenFromInvite_afterConfirming() {
        // The garden belongs to an account that is never signed in; its remark is set straight on
        // the server record and must show as the garden's description.
        AccountEndpoints.Account owner = other("老周");
        ShellEndpoints.Garden g = ShellEndpoints.addGarden(owner.memberId, "东湖花园", true, 0);
        g.remark = "湖边的社区花园";
        AccountEndpoints.Account me = signIn("小李");
        Bundle extras = new Bundle();
        extras.putString("gid", g.objectId);
        InviteGardenInfoActivity a = open(InviteGardenInfoActivity.class,
                new Intent(app(), InviteGardenInfoActivity.class).putExtra(InviteGardenInfoActivity.EXTRA_DATA, extras));
        // Garden details load in the background from the gid extra.
        waitFor(() -> "东湖花园".equals(text(a, R.id.tv_name)));
        assertEquals("湖边的社区花园", text(a, R.id.tv_major));

        // Joining asks first in a dialog; only confirming it sends the join and closes the screen.
        click(a, R.id.tv_confirm);
        assertEquals("是否立即加入此园林", dialogHint());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        waitFor(a::isFinishing);
        assertTrue(EnterpriseEndpoints.joinedGarden(g.objectId, me.memberId));
        assertEquals("已加入东湖花园", ShadowToast.getTextOfLatestToast());
    }

    // J15
    @Test
    public void switchCompany_marksRowSetsAccountKeyAndPostsRoleChange() {
        AccountEndpoints.Account me = signIn("王总");
        EnterpriseEndpoints.addCompany(me.memberId, "青山苗圃", true);
        EnterpriseEndpoints.Company b = EnterpriseEndpoints.addCompany(me.memberId, "绿谷园林", true);
        // Any earlier sticky role event is removed, so the final assertion proves this switch
        // posted one.
        EventBus.getDefault().removeStickyEvent(OnChangeRoleEvent.class);
        EnterpriseListActivity l = open(EnterpriseListActivity.class, null);
        RecyclerView rv = l.findViewById(R.id.list_rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        // The first row is marked as current, and a company key is already saved when the list
        // opens.
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.tv_current).getVisibility());
        String firstKey = UserInfo.get().getCompanyKey();
        assertNotNull(firstKey);

        // Switching waits for both the server's current company and the success toast.
        row(rv, 1).findViewById(R.id.change_btn).performClick();
        waitFor(() -> Integer.valueOf(b.id).equals(EnterpriseEndpoints.currentCompanyOf(me.memberId))
                && "切换成功".equals(ShadowToast.getTextOfLatestToast()));
        // The global current company, the saved key and the row marker all move to the second
        // company.
        assertEquals(b.id, GlobalInfoUtil.getInstance().getCurrentCompanyResult().getCompanyId());
        assertFalse(firstKey.equals(UserInfo.get().getCompanyKey()));
        assertEquals(View.VISIBLE, row(rv, 1).findViewById(R.id.tv_current).getVisibility());
        assertNotNull(EventBus.getDefault().getStickyEvent(OnChangeRoleEvent.class));
    }

    // J16
    @Test
    public void certification_newCompanyIsSubmittedForReview() {
        AccountEndpoints.Account me = signIn("王总");
        // Opened with no company, the screen is a fresh certification form.
        CompanyAuthActivity c = open(CompanyAuthActivity.class, null);
        assertEquals("提交认证", text(c, R.id.tv_commit));
        type(c, R.id.f_company_name, "青山苗圃有限公司");
        type(c, R.id.f_legal_name, "王青山");
        type(c, R.id.f_company_code, "91330106MA2AB1CD2X");
        type(c, R.id.f_company_major, "苗木种植");
        click(c, R.id.tv_commit);

        // The review view does not exist in the layout until the submission succeeds, so the wait
        // ends when it appears.
        waitFor(() -> c.findViewById(R.id.auth_search) != null);
        assertEquals("企业信息审核中，请耐心等待", text(c, R.id.tv_hint));
        assertEquals(View.GONE, c.findViewById(R.id.tv_commit).getVisibility());
        // The newly submitted company comes first in the user's list and is marked AUTHING.
        CompanyResult mine = HttpUtil.userApi().getMyAndJoinEnterprise(new HashMap<>()).blockingFirst().getData().get(0);
        assertEquals("青山苗圃有限公司", mine.getCompanyName());
        assertEquals(EnterpriseEndpoints.AUTHING, mine.getCheckRealName());
    }

    @Test
    public void certification_certifiedCompanyChangesNatureAddressAndBusiness() {
        AccountEndpoints.Account me = signIn("王总");
        EnterpriseEndpoints.Company co = EnterpriseEndpoints.addCompany(me.memberId, "青山苗圃", true);
        // A position is set on the server record; the final assertion shows that picking an
        // address leaves it unchanged.
        co.companyPosition = "120.153576,30.287459";
        CompanyResult shown = new CompanyResult();
        shown.setCompanyId(co.id);
        // A CompanyResult carrying only the id puts the screen in edit mode, and the details load
        // from the server until the button reads "保存修改".
        CompanyAuthActivity c = open(CompanyAuthActivity.class, new Intent(app(), CompanyAuthActivity.class).putExtra("keyCompany", shown));
        waitFor(() -> "保存修改".equals(text(c, R.id.tv_commit)));
        assertEquals("青山苗圃", text(c, R.id.f_company_name));

        click(c, R.id.f_company_managementNature);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog natures = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicking position 2 picks the third nature in the dialog's list, and its text replaces
        // the field.
        natures.getListView().performItemClick(null, 2, 2);
        idle();
        assertEquals("民营企业", text(c, R.id.f_company_managementNature));

        click(c, R.id.f_company_address);
        ShadowActivity.IntentForResult mapPick = shadowOf(c).getNextStartedActivityForResult();
        // The map screen is opened from the recorded intent and driven through the views tagged
        // "address" and "confirm"; its result is then passed back to the certification screen by
        // hand.
        ChoosePositionActivity map = open(ChoosePositionActivity.class, mapPick.intent);
        ((EditText) map.getWindow().getDecorView().findViewWithTag("address")).setText("杭州市西湖区文三路1号");
        map.getWindow().getDecorView().findViewWithTag("confirm").performClick();
        assertTrue(map.isFinishing());
        shadowOf(c).receiveResult(mapPick.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("杭州市西湖区文三路1号", text(c, R.id.f_company_address));

        type(c, R.id.f_company_major, "乔木、灌木");
        click(c, R.id.tv_commit);
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Saving writes business, nature and address to the server record.
        assertEquals("乔木、灌木", co.mainBusiness);
        assertEquals("民营企业", co.managementNature);
        assertEquals("杭州市西湖区文三路1号", co.companyAddress);
        assertEquals("120.153576,30.287459", co.companyPosition);
    }

    // J17
    @Test
    public void networkEquipment_listOfCurrentCompany_followsASwitch() {
        // Not signed in ahead of time: logging in through the password screen runs the app's own
        // post-login path that sets the current company.
        AccountEndpoints.Account me = other("王总");
        EnterpriseEndpoints.Company a = EnterpriseEndpoints.addCompany(me.memberId, "青山苗圃", true);
        EnterpriseEndpoints.Company b = EnterpriseEndpoints.addCompany(me.memberId, "绿谷园林", true);
        EnterpriseEndpoints.addDeviceSystem(a.id, "喷灌系统", "灌溉", 12, true);
        EnterpriseEndpoints.addDeviceSystem(b.id, "气象站", "环境监测", 3, false);
        PasswordLoginActivity login = open(PasswordLoginActivity.class, null);
        type(login, R.id.et_phone, me.phone);
        type(login, R.id.et_password, "start123");
        click(login, R.id.login_btn);
        // The privacy dialog shown at login must be confirmed before the login goes through.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_privacy_confirm).performClick();
        waitFor(() -> GlobalInfoUtil.getInstance().getCurrentCompanyResult() != null);

        NetworkEquipListActivity n = open(NetworkEquipListActivity.class, null);
        RecyclerView rv = n.findViewById(R.id.list_rv);
        // The first company is current, so only its device system is listed.
        assertEquals("青山苗圃", text(n, R.id.company_name));
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("喷灌系统", rowText(rv, 0, R.id.tv_system_name));

        // The change button opens the company chooser; switching there must refresh the equipment
        // list that is already open.
        click(n, R.id.change_btn);
        EnterpriseListActivity chooser = open(EnterpriseListActivity.class, next());
        RecyclerView rows = chooser.findViewById(R.id.list_rv);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        row(rows, 1).findViewById(R.id.change_btn).performClick();
        // Waits until the list holds exactly one row and that row is the second company's system.
        waitFor(() -> "气象站".equals(rv.getAdapter().getItemCount() == 1 ? rowText(rv, 0, R.id.tv_system_name) : null));
        assertEquals("绿谷园林", text(n, R.id.company_name));
        // The second system was added as not online and shows the offline text.
        assertEquals("离线", rowText(rv, 0, R.id.tv_online));
    }

    // J17: the app starts with a stored login; the current company is known again
    @Test
    public void networkEquipment_afterStartWithStoredLogin() {
        AccountEndpoints.Account me = signIn("王总");
        EnterpriseEndpoints.addCompany(me.memberId, "青山苗圃", true);
        // Only the token is cleared; the rest of the saved user stays, and starting MainActivity
        // must still bring back the current company.
        UserInfo.get().setToken(null);
        open(MainActivity.class, null);
        waitFor(() -> GlobalInfoUtil.getInstance().getCurrentCompanyResult() != null);
        assertEquals("青山苗圃", text(open(NetworkEquipListActivity.class, null), R.id.company_name));
    }

    // ---- helpers ----

    private static final Random RANDOM = new Random();

    /**
     * Each account gets a fresh phone number and the shared password start123.
     */
    private static AccountEndpoints.Account other(String nickName) {
        // 100000000 + nextInt(899999999) lies between 100000000 and 999999998, always nine digits,
        // so every number is "13" plus nine digits, eleven in all.
        return AccountEndpoints.addAccount("13" + (100000000 + RANDOM.nextInt(899999999)), "start123", nickName);
    }

    /** A logged-in account, through the app's own login model and UserUtil. */
    private static AccountEndpoints.Account signIn(String nickName) {
        AccountEndpoints.Account a = other(nickName);
        // Logs in through LoginModel against the server, saves the result the way the app does,
        // and checks that the saved member id matches.
        UserUtil.saveUserInfo(new LoginModel().login(a.phone, "start123").blockingFirst(), false);
        assertEquals(a.memberId, UserInfo.get().getMemberId());
        return a;
    }

    /**
     * The Robolectric application, used as the Context for building intents.
     */
    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Returns once at least one row has loaded, so callers must first seed an application or a
     * member.
     */
    private EnterpriseMessageActivity openMessages(int companyId) {
        EnterpriseMessageActivity m = open(EnterpriseMessageActivity.class,
                new Intent(app(), EnterpriseMessageActivity.class).putExtra("ID", companyId));
        RecyclerView rv = m.findViewById(R.id.list_rv);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        return m;
    }

    /**
     * The edit screen gets its company id and name from a CompanyEditBean under "keyInfo".
     */
    private CompanyEditActivity openEdit(EnterpriseEndpoints.Company co) {
        CompanyEditBean bean = new CompanyEditBean();
        bean.setCompanyId(co.id);
        bean.setName(co.companyName);
        return open(CompanyEditActivity.class, new Intent(app(), CompanyEditActivity.class).putExtra("keyInfo", bean));
    }

    /**
     * Opens the input dialog from the name row, types the new name and confirms; the caller waits
     * for the server's answer itself.
     */
    private static void rename(Activity a, String name) {
        click(a, R.id.name_linear);
        InputDialog d = (InputDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_dialog_input)).setText(name);
        d.findViewById(R.id.tv_dialog_confirm).performClick();
        idle();
    }

    /** Shares the shown QR code and reads the text back from the shared picture. */
    private static String shareAndDecode(Activity a) throws Exception {
        // Sharing starts a chooser that wraps a send intent, whose stream Uri must belong to the
        // app's FileProvider authority.
        click(a, R.id.tv_share);
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(ShareUtil.FILE_PROVIDER, uri.getAuthority());
        // The picture is read from the "share" folder in the cache by the Uri's last segment.
        byte[] png = Files.readAllBytes(new File(new File(a.getCacheDir(), "share"), uri.getLastPathSegment()).toPath());
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        // ZXing reads packed ARGB pixels; RGBLuminanceSource turns them into luminance, and decode
        // throws if no QR code is found.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /**
     * Text of the latest dialog's hint view, used with CustomAlertDialog.
     */
    private static String dialogHint() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_hint)).getText().toString();
    }

    /** Waits until the screen's loading dialog (shown while it works) is gone. */
    private static void waitForLoading() {
        // Captures whichever dialog is latest at the moment of the call; if there is none the wait
        // ends at once, and a dialog opened later is not waited on.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> loading == null || !loading.isShowing());
    }

    /**
     * setup runs the screen through create, start and resume; idling lets work it posted run
     * before the test uses it.
     */
    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        idle();
        return c.get();
    }

    /**
     * Takes the next started intent off the application's queue, so each call consumes one; it
     * fails if nothing was started.
     */
    private static Intent next() {
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /**
     * Idling first lets the list lay out its rows; findViewHolderForAdapterPosition gives null for
     * a row that is not laid out.
     */
    private static View row(RecyclerView rv, int position) {
        idle();
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    private static String rowText(RecyclerView rv, int position, int id) {
        return ((TextView) row(rv, position).findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Runs every task now due on the main looper.
     */
    private static void idle() {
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

    private static void waitFor(BooleanSupplier condition) {
        // The 10-second limit is wall-clock time; the failure message carries the latest toast,
        // which usually shows why a flow stopped.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            // Each round runs the main looper and then sleeps 20 ms so background threads can
            // deliver their results.
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is set again and polling goes on until the condition holds or
                // the limit is reached.
                Thread.currentThread().interrupt();
            }
        }
    }
}
