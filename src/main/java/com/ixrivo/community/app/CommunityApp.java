/*
 * Sets up dependency injection, shared libraries and third-party SDKs when the process starts, and
 * tracks activities through its own lifecycle callbacks. onCreate registers this instance for
 * activity callbacks, stores it in a static field, builds the Dagger component and injects
 * dispatchingAndroidInjector, which androidInjector later returns. Each created activity is added
 * to a list and removed when it is destroyed, so the last element is the most recently created
 * live activity. A counter of started activities detects moves between foreground and background.
 * SDK setup is handed to SdkUtil only when a stored first-start flag says this is not the first
 * launch.
 */
package com.ixrivo.community.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.multidex.MultiDex;

import com.hjq.permissions.XXPermissions;
import com.ixrivo.baselib.BaseLib;
import com.ixrivo.baselib.util.HLog;
import com.ixrivo.baselib.util.StringUtil;
import com.ixrivo.baselib.util.UnitUtils;
import com.ixrivo.baselib.util.UserSp;
import com.ixrivo.community.bootpage.BootPageActivity;
import com.ixrivo.community.util.AppUtil;
import com.ixrivo.community.util.WebViewUtil;
import com.ixrivo.hmmylib.app.HmmyLib;
import com.ixrivo.hmmylib.constant.Constants;
import com.ixrivo.player.PlayerLib;
import com.ixrivo.voicelib.di.AppComponent;
import com.ixrivo.voicelib.di.DaggerAppComponent;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import me.jessyan.autosize.AutoSizeConfig;

public class CommunityApp extends Application implements Application.ActivityLifecycleCallbacks, HasAndroidInjector {
    /**
     * Set by the inject call in doInit. It is null until onCreate has run, so androidInjector
     * returns null before then.
     */
    @Inject
    DispatchingAndroidInjector<Object> dispatchingAndroidInjector;

    private AppComponent mAppComponent;

    /**
     * Static handle assigned in onCreate. getApp returns null before that, including during
     * attachBaseContext.
     */
    private static CommunityApp app;

    /**
     * Counts activities between onStart and onStop. Going from 0 to 1 means the app came to the
     * foreground, and going from 1 to 0 means it went to the background.
     */
    private int startedActivityCount = 0;

    /**
     * Activities in creation order. removeActivity sets this to null when it empties and
     * addActivity creates it again, so readers must allow for null.
     */
    private List<Activity> activities = new LinkedList<>();
    /**
     * Current yard id shared across the process through the static setter and getter. It is null
     * until setCurrentYardId is called.
     */
    private static String yardId;
    /**
     * Raised when the app returns to the foreground through an activity other than
     * BootPageActivity, and lowered at the next resume of a FragmentActivity.
     */
    private boolean needLocate;

    public static CommunityApp getApp() {
        return app;
    }

    public static void setCurrentYardId(String id){
        yardId = id;
    }

    public static String getCurrentYardId(){
        return yardId;
    }

    /**
     * Reports 0 while the list is null after the last activity was destroyed.
     */
    public int getActivitySize() {
        return activities != null ? activities.size() : 0;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate, so getApp is still null here; the WebView setup receives this
        // instance directly instead.
        super.attachBaseContext(base);
        WebViewUtil.get().initPieWebView(this);

        // On platforms without native multidex, classes outside the primary dex file become
        // loadable only after this call.
        MultiDex.install(this);
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return dispatchingAndroidInjector;
    }

    private void doInit() {
        // Builds the component around this application, then injects this instance's @Inject field
        // from it.
        mAppComponent = DaggerAppComponent.builder().application(this).build();
        mAppComponent.inject(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        // This instance is its own activity lifecycle listener, which feeds the activity list and
        // the started counter below.
        registerActivityLifecycleCallbacks(this);
        app = this;
        doInit();
        // The voice assistant receives the page's voice events (GoAiuiEvent, wake setting) from now on.
        com.ixrivo.voicelib.VoiceAssistant.get().init(this);

        BaseLib.init(this);
        PlayerLib.init(this);
        XXPermissions.setCheckMode(false);

        // Environment value read from preferences, with Constants.DEF_ENV as the fallback. It is
        // set before HmmyLib.init, and SdkUtil later sends it as versionType in update checks.
        Constants.DEBUG = UserSp.getInt("environment", Constants.DEF_ENV);
        HmmyLib.init(this);
        // When the environment is 1, BAND takes the shell value stored for this app version, or
        // "1" if none is stored; any other environment sets BAND to an empty string.
        if (Constants.DEBUG == 1) {
            String shellString = UserSp.getString(Constants.SP_KEY_SHELL + AppUtil.getAppVersionText());
            Constants.BAND = StringUtil.isEmpty(shellString) ? "1" : shellString;
        } else {
            Constants.BAND = "";
        }
        // Measured once here and kept in the public static statusBarHeight for other code to read.
        statusBarHeight = UnitUtils.getStatusBarHeight(getApp());
        //如果是第一次启动，暂不在这里初始化
        Boolean isFirstStart = UserSp.getBoolean(Constants.FIRST_IN_KEY, true);
        // The flag defaults to true, so SDK setup starts here only after a false value has been
        // stored; on a first launch it is skipped.
        if (!isFirstStart) {
            SdkUtil.get().initSdk();
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivityCount++;
        // Only the 0-to-1 transition counts as coming to the foreground; further starts while
        // another activity is already started do not.
        if (startedActivityCount == 1) {
                 /*App从后台到前台*/

            HLog.e("从后台-->前台");
            // Coming forward through BootPageActivity leaves needLocate unchanged.
            if (!(activity instanceof BootPageActivity)) {
                needLocate = true;
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity instanceof FragmentActivity) {
            if (needLocate) {
                needLocate = false;
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivityCount--;
        // Reaching 0 means no started activity remains, so the app is now in the background.
        if (startedActivityCount == 0) {
               /*App从前台到后台*/

            HLog.e("从前台-->后台");
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        removeActivity(activity);
    }

    public static boolean isShell(){
        return false;
    }

    public void addActivity(Activity activity) {
        if (activities == null) {
            activities = new LinkedList<>();
        }
        // Skips duplicates, so each activity appears once.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }


    /**
     * Returns the live list, not a copy, and returns null after the last activity was destroyed.
     */
    public List<Activity> getActivitys() {
        return activities;
    }


    /**
     * Gives the most recently created activity that is still alive, which is not necessarily the
     * one in front; returns null when none is tracked.
     */
    public Activity getTopActivity() {
        if (activities != null && activities.size() > 0) {
            return activities.get(activities.size() - 1);
        } else {
            return null;
        }
    }

    public void removeActivity(Activity activity) {
        if (activities != null) {
            activities.remove(activity);
            // An empty list becomes null; the next addActivity creates a fresh list.
            if (activities.size() == 0) {
                activities = null;
            }
        }
    }

    /**
     * Calls finish on each tracked activity without removing it; entries leave the list later
     * through onActivityDestroyed.
     */
    public void removeAllActivities() {
        if (activities != null) {
            for (Activity activity : activities) {
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Set once in onCreate and 0 until then.
     */
    public static int statusBarHeight;
}
