/*
 * Checks app start under Robolectric against StandInServer. It covers launch from the launcher
 * intent, the privacy pop and the "community_first" flag it clears in UserSp, the main screen's
 * two tabs and the events it reacts to, and the application's registry of live activities. Each
 * test first starts the server and registers the download service binder. launch and idle drain
 * the main looper so dialogs and started activities exist before the assertions run.
 */
package com.ixrivo.community.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivo.baselib.util.EventManager;
import com.ixrivo.baselib.util.UserSp;
import com.ixrivo.community.HostServices;
import com.ixrivo.community.MainActivity;
import com.ixrivo.community.R;
import com.ixrivo.community.bootpage.BootPageActivity;
import com.ixrivo.community.common.event.OnHideBottomEvent;
import com.ixrivo.community.common.event.OpenWebPopEvent;
import com.ixrivo.community.common.web.HalfWebViewActivity;
import com.ixrivo.community.module.garden.CommunityFragment;
import com.ixrivo.community.module.message.MessageFragment;
import com.ixrivo.community.widget.PrivacyHintPop;
import com.ixrivo.hmmylib.constant.Constants;
import com.ixrivo.hmmylib.widget.bottombar.BottomBarLayout;
import com.ixrivo.standin.StandInServer;
import com.ixrivo.updatelib.XUpdate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * App start from the launcher, privacy consent, the main screen and the activity registry.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartJobsTest {

    @Before
    public void setUp() {
        StandInServer.start();
        // Registered before any activity is built, so a bind made during app start finds the
        // binder.
        HostServices.bindDownloadService();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the boot screen from the same intent the launcher sends and runs it through setup,
     * then idles so posted work such as showing the pop has happened.
     */
    private static ActivityController<BootPageActivity> launch() {
        ActivityController<BootPageActivity> c = Robolectric.buildActivity(BootPageActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        idle();
        return c;
    }

    private static PrivacyHintPop privacyPop() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null both when the latest dialog is some other type and when the pop was shown and then
        // dismissed.
        return d instanceof PrivacyHintPop && d.isShowing() ? (PrivacyHintPop) d : null;
    }

    /** Fresh install, the pop holds back the SDKs; confirming starts them and opens the main screen. */
    @Test
    public void freshInstallConfirmPrivacyStartsSdksAndOpensMain() {
        CommunityApp app = CommunityApp.getApp();
        assertNotNull(app.androidInjector());
        assertEquals(1, Constants.DEBUG);
        assertEquals("1", Constants.BAND);
        // The default true makes an absent key read as a first launch, which is the state of a
        // fresh install.
        assertTrue(UserSp.getBoolean("community_first", true));

        BootPageActivity boot = launch().get();
        PrivacyHintPop pop = privacyPop();
        assertNotNull(pop);
        // While the pop shows nothing has been started: the main screen waits for consent.
        assertNull(shadowOf(boot).peekNextStartedActivity());

        pop.findViewById(R.id.tv_privacy_confirm).performClick();
        idle();
        // Confirming stores the flag as false, which is what sends later launches past the pop.
        assertFalse(UserSp.getBoolean("community_first", true));
        assertTrue(boot.isFinishing());
        Intent next = shadowOf(boot).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // the SDK chain ran: update lib configured, push registered (its device id is the $_UUID header)
        assertNotNull(XUpdate.get().getHttpService());
        assertNotEquals("def", Constants.USER_DEVICE_ID);
        // Installing CrashHandler as the default handler is part of the chain that consent starts.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof com.ixrivo.community.util.CrashHandler);
    }

    /** Cancel closes the app without consent; the pop shows again on the next launch. */
    @Test
    public void cancelPrivacyFinishesAndAsksAgainNextLaunch() {
        BootPageActivity boot = launch().get();
        privacyPop().findViewById(R.id.tv_privacy_cancel).performClick();
        idle();
        // Cancel finishes the boot screen without starting another activity and leaves the flag
        // true, so the next launch below shows the pop again.
        assertTrue(boot.isFinishing());
        assertNull(shadowOf(boot).getNextStartedActivity());
        assertTrue(UserSp.getBoolean("community_first", true));

        BootPageActivity again = launch().get();
        assertNotNull(privacyPop());
        assertFalse(again.isFinishing());
    }

    /** After consent, a launch goes straight to the main screen. */
    @Test
    public void laterLaunchGoesStraightToMain() {
        // Storing consent up front skips the pop, so the boot screen finishes and forwards within
        // launch's idle.
        UserSp.putBoolean("community_first", false);
        BootPageActivity boot = launch().get();
        assertTrue(boot.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(boot).getNextStartedActivity().getComponent().getClassName());
    }

    /** The main screen hosts web home and messages behind the bottom bar and handles the web events. */
    @Test
    public void mainScreenTabsAndWebEvents() {
        UserSp.putBoolean("community_first", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        CommunityFragment home = null;
        MessageFragment msg = null;
        // The tabs are found by type among the added fragments; both are added, one shown and one
        // hidden.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommunityFragment) home = (CommunityFragment) f;
            if (f instanceof MessageFragment) msg = (MessageFragment) f;
        }
        assertTrue(home.isVisible());
        assertTrue(msg.isHidden());
        // webShow is a static flag that follows the shown tab: true for the web home, false for
        // messages.
        assertTrue(MainActivity.webShow);

        BottomBarLayout bar = main.findViewById(R.id.bottom_bar);
        ((ViewGroup) bar).getChildAt(1).performClick();
        idle();
        assertTrue(msg.isVisible());
        assertTrue(home.isHidden());
        assertFalse(MainActivity.webShow);
        ((ViewGroup) bar).getChildAt(0).performClick();
        idle();
        assertTrue(MainActivity.webShow);

        // There is no idle between post and assertion, so these checks rely on the event reaching
        // MainActivity before post returns.
        EventManager.post(new OnHideBottomEvent(true));
        assertEquals(View.GONE, bar.getVisibility());
        EventManager.post(new OnHideBottomEvent(false));
        assertEquals(View.VISIBLE, bar.getVisibility());

        // The URL reaches HalfWebViewActivity as the "keyId" extra.
        EventManager.post(new OpenWebPopEvent("https://pop.example/page"));
        Intent pop = shadowOf(main).getNextStartedActivity();
        assertEquals(HalfWebViewActivity.class.getName(), pop.getComponent().getClassName());
        assertEquals("https://pop.example/page", pop.getStringExtra("keyId"));
    }

    /** The registry keeps live activities in creation order and can close them all. */
    @Test
    public void activityRegistryTracksAndClosesActivities() {
        CommunityApp app = CommunityApp.getApp();
        UserSp.putBoolean("community_first", false);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        Activity main = c.get();
        // getTopActivity gives the most recently created live activity.
        assertSame(main, app.getTopActivity());
        ActivityController<HalfWebViewActivity> pop = Robolectric.buildActivity(HalfWebViewActivity.class,
                new Intent().putExtra("keyId", "https://pop.example/page")).setup();
        assertSame(pop.get(), app.getTopActivity());
        assertEquals(2, app.getActivitys().size());

        // removeAllActivities only calls finish. The controllers below then destroy both, newest
        // first, and once none is left the top activity and the list both read as null rather than
        // empty.
        app.removeAllActivities();
        assertTrue(main.isFinishing());
        assertTrue(pop.get().isFinishing());
        pop.pause().stop().destroy();
        c.pause().stop().destroy();
        assertNull(app.getTopActivity());
        assertNull(app.getActivitys());
    }
}
