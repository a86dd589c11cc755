/*
 * Walks through a launcher start under Robolectric and prints what it sees instead of asserting.
 * It starts StandInServer and the download service binding, builds BootPageActivity, and prints
 * each screen's visible texts and latest toast. It then confirms any showing dialog and builds
 * MainActivity from the intent the boot screen started.
 */
package com.ixrivo.community;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrivo.community.bootpage.BootPageActivity;
import com.ixrivo.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command: runs the app in Robolectric the way a user starts it. Starts the stand-in
 * back end, launches the launcher activity (BootPageActivity) on a fresh install, shows what each screen
 * shows, confirms the privacy pop and follows the app to its main screen.
 * Run: mvn -o -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() {
        StandInServer.start();
        HostServices.bindDownloadService();
        Activity boot = Robolectric.buildActivity(BootPageActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Drains tasks posted during setup, so anything the boot screen posted, such as its
        // dialog, has run before the dialog is looked up.
        idle();
        show(boot);
        Dialog pop = ShadowDialog.getLatestDialog();
        // With consent already stored no dialog may show; the run then goes straight on to look
        // for a started screen.
        if (pop != null && pop.isShowing()) {
            System.out.println("[dialog] " + pop.getClass().getSimpleName() + ": " + texts(pop.getWindow().getDecorView()));
            System.out.println("> tap 同意");
            pop.findViewById(R.id.tv_privacy_confirm).performClick();
            idle();
        }
        Intent next = shadowOf(boot).getNextStartedActivity();
        if (next == null) {
            System.out.println("(no next screen)");
            return;
        }
        // The class is fixed to MainActivity whatever component the intent names; only the
        // intent's action and extras carry over.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Idles repeatedly for three seconds of wall time, because work on other threads posts
        // results to the main looper later and a single idle runs only what is queued now.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            idle();
        }
        show(main);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void show(Activity a) {
        System.out.println("[screen] " + a.getClass().getName() + (a.isFinishing() ? " (finishing)" : ""));
        System.out.println("  texts: " + texts(a.getWindow().getDecorView()));
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            System.out.println("  toast: " + toast);
        }
    }

    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // isShown is false when the view or any ancestor is hidden, so a hidden subtree is skipped
        // whole.
        if (!v.isShown()) {
            return;
        }
        // A WebView's content isn't part of the view tree, so its URL is printed instead.
        if (v instanceof android.webkit.WebView) {
            sb.append("[web page: ").append(((android.webkit.WebView) v).getUrl()).append("] ");
        }
        // Each non-empty text goes in brackets with a trailing space, in depth-first order; for
        // example two labels A and B give "[A] [B] ".
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append('[').append(((TextView) v).getText()).append("] ");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }
}
