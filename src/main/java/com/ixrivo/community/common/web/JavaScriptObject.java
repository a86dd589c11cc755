/*
 * Exposes native app features to JavaScript in a web page, with each @JavascriptInterface method
 * callable from script. Most methods take a JSON or plain string, parse it with GsonUtils into a
 * bean, and post an event through EventManager for another component to act on. Methods that start
 * activities or change the UI do their work in the onSuccess callback of an RxUtil switchMain
 * stream and act on CommunityApp's current top activity. Shared state lives outside the class, in
 * UserInfo, UserSp, default SharedPreferences and static fields of ConfigConstant, Constants and
 * MainActivity. Two instance fields throttle locate and login requests, so the throttling is kept
 * separately by each instance.
 */
package com.ixrivo.community.common.web;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import cn.com.heaton.blelibrary.ble.Ble;
import cn.com.heaton.blelibrary.ble.BleRequestImpl;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.ixrivo.baselib.util.EventManager;
import com.ixrivo.baselib.util.GsonUtils;
import com.ixrivo.baselib.util.HLog;
import com.ixrivo.baselib.util.StringUtil;
import com.ixrivo.baselib.util.ToastUtils;
import com.ixrivo.baselib.util.UserSp;
import com.ixrivo.community.MainActivity;
import com.ixrivo.community.app.CommunityApp;
import com.ixrivo.community.ble.BleRssiDevice;
import com.ixrivo.community.ble.BleUtil;
import com.ixrivo.community.ble.config.BleWlanPair;
import com.ixrivo.community.ble.event.OnBleConnectEvent;
import com.ixrivo.community.ble.event.OnEnableNotifyEvent;
import com.ixrivo.community.ble.event.OnReadBleEvent;
import com.ixrivo.community.ble.event.OnStartScanBleEvent;
import com.ixrivo.community.ble.event.OnStartScanWlanEvent;
import com.ixrivo.community.ble.event.OnWlanConnectEvent;
import com.ixrivo.community.ble.event.OnWriteBleEvent;
import com.ixrivo.community.ble.event.onGetCurrentWlanInfoEvent;
import com.ixrivo.community.common.bean.SimpleLocateBean;
import com.ixrivo.community.common.bean.SimpleLoginData;
import com.ixrivo.community.common.bean.WebNavBean;
import com.ixrivo.community.common.bean.WxMiniBean;
import com.ixrivo.community.common.event.GoAiuiEvent;
import com.ixrivo.community.common.event.OnAiuiSetEvent;
import com.ixrivo.community.common.event.OnDownLoadFileEvent;
import com.ixrivo.community.common.event.OnExitDownloadPage;
import com.ixrivo.community.common.event.OnHideBottomEvent;
import com.ixrivo.community.common.event.OnOpenTheDownloadFile;
import com.ixrivo.community.common.event.OnShareEvent;
import com.ixrivo.community.common.event.OnWebChooseRequestEvent;
import com.ixrivo.community.common.event.OnWebIsBleOpenEvent;
import com.ixrivo.community.common.event.OnWebLocateEvent;
import com.ixrivo.community.common.event.OnWxLoginEvent;
import com.ixrivo.community.common.event.OnWxMiniEvent;
import com.ixrivo.community.common.event.OpenWebPopEvent;
import com.ixrivo.community.common.event.SaveFileEvent;
import com.ixrivo.community.common.event.SetWakeEnableEvent;
import com.ixrivo.community.common.event.WebShareBean;
import com.ixrivo.community.common.http.NormalObserver;
import com.ixrivo.community.common.permission.PermissionInterceptor;
import com.ixrivo.community.common.qr.QrScanActivity;
import com.ixrivo.community.common.qr.QrScanPhoneActivity;
import com.ixrivo.community.module.my.login.LoginActivity;
import com.ixrivo.community.module.video.RecognizeActivity;
import com.ixrivo.community.module.video.RecordVideoActivity;
import com.ixrivo.community.module.wifi.WifiOneActivity;
import com.ixrivo.community.util.AppUtil;
import com.ixrivo.community.util.UserUtil;
import com.ixrivo.hmmylib.constant.ConfigConstant;
import com.ixrivo.hmmylib.constant.Constants;
import com.ixrivo.hmmylib.constant.PermissionConstant;
import com.ixrivo.hmmylib.constant.UserConstant;
import com.ixrivo.hmmylib.constant.UserInfo;
import com.ixrivo.hmmylib.network.RxUtil;
import com.ixrivo.hmmylib.network.observer.SuccessObserver;
import com.ixrivo.maplib.locate.ChoosePositionActivity;
import com.ixrivo.maplib.util.NavHelp;
import com.ixrivo.updatelib.XUpdate;
import com.ixrivo.voicelib.VoiceAssistant;
import com.jaeger.library.StatusBarUtil;
import com.just.agentweb.AgentWebConfig;

import java.util.List;

public class JavaScriptObject {

    /**
     * Time in milliseconds when locate() last forwarded a request. It lets through at most one
     * event per 5 second window, and resetLocateTime() sets it to 0. Example: forwarded at 10,000;
     * a call at 13,000 gives 3,000, which is not more than 5,000, so it is ignored; a call at
     * 15,001 passes.
     */
    private long lastRequestLocateTime;


    /**
     * Time in milliseconds of the last accepted goLoginAction call. It starts at 0, so the first
     * call always passes because the current time is far larger than 500.
     */
    private long lastGoLoginActionTime;


    /**
     * Parses the JSON into WxMiniBean and posts it. No null check is made here, so whatever
     * convertObj returns for malformed input is passed on to the event's handler.
     */
    @JavascriptInterface
    public void goToWechatMiniProgram(String dataJson) {
        HLog.d("goToWechatMiniProgram(:)-->>" + dataJson);
        WxMiniBean wxMiniBean = GsonUtils.convertObj(dataJson, WxMiniBean.class);
        EventManager.post(new OnWxMiniEvent(wxMiniBean));
    }

    /**
     * Only forwards the URL. The download itself is done by the subscriber of OnDownLoadFileEvent.
     */
    @JavascriptInterface
    public void downloadFile(String url) {
        HLog.d("downloadFile(:)-->>" + url);
        EventManager.post(new OnDownLoadFileEvent(url));
    }

    /**
     * Forwards the string to the subscriber of OnWebChooseRequestEvent, which handles the
     * choosing.
     */
    @JavascriptInterface
    public void takePhotosAndAlbums(String url) {
        HLog.d("takePhotosAndAlbums(:)-->>" + url);
        EventManager.post(new OnWebChooseRequestEvent(url));
    }

    @JavascriptInterface
    public void exitDownloadPage() {
        HLog.d("exitDownloadPage(:)-->>");
        EventManager.post(new OnExitDownloadPage());
    }

    @JavascriptInterface
    public void openTheDownloadFile() {
        HLog.d("OnOpenTheDownloadFile(:)-->>");
        EventManager.post(new OnOpenTheDownloadFile());
    }

    /**
     * Writes a static flag, so the value outlives this page and stays until some page sets it
     * again.
     */
    @JavascriptInterface
    public void hookPictureSelect(boolean hook) {
        ConfigConstant.hookPictureSelect = hook;
    }

    @JavascriptInterface
    public void configWifi() {
        HLog.d("configWifi(:)-->>");
        // The activity start is deferred into the switchMain callback rather than done on the
        // bridge's calling thread. If there is no top activity, nothing happens.
        RxUtil.getInstance().switchMain().subscribe(new SuccessObserver<String>() {
            @Override
            public void onSuccess(String s) {
                Activity activity = CommunityApp.getApp().getTopActivity();
                if (activity != null) {
                    WifiOneActivity.start(activity);
                }
            }
        });
    }

    @JavascriptInterface
    public void setHomeUrl(String url) {
        HLog.d("setHomeUrl(:)-->>" + url);
        // Persisted under KEY_LAST_HOME_URL in UserSp, so the value survives beyond this object.
        UserSp.putString(UserConstant.KEY_LAST_HOME_URL, url);
    }

    @JavascriptInterface
    public void saveFile(String url) {
        HLog.d("saveFile(:)-->>" + url);
        EventManager.post(new SaveFileEvent(url));
    }

    @JavascriptInterface
    public void hookBackPress(int value) {
        HLog.d("hookBackPress(:)-->>" + value);
        // Only the value 1 enables the hook. Any other int, such as 0 or 2, clears it.
        ConfigConstant.hookBackPress = value == 1;
    }

    @JavascriptInterface
    public void setYardId(String yardId) {
        HLog.d("setYardId(:)-->>" + yardId);
        // Stores the id globally in CommunityApp, not in this object.
        CommunityApp.setCurrentYardId(yardId);
    }


    @JavascriptInterface
    public void goAiui(String yardId) {
        HLog.d("goAiui(:)-->>" + yardId);
        // The id is stored before the event is posted, so it is already in place when GoAiuiEvent
        // goes out.
        CommunityApp.setCurrentYardId(yardId);
        EventManager.post(new GoAiuiEvent());
    }

    @JavascriptInterface
    public boolean getWakeEnable() {
        // Reads the same KEY_WAKEUP preference that setWakeEnable writes, and gives false when it
        // was never written.
        boolean isEnable = PreferenceManager.getDefaultSharedPreferences(CommunityApp.getApp()).getBoolean(VoiceAssistant.KEY_WAKEUP, false);
        HLog.d("getWakeEnable(:)-->>" + isEnable);
        return isEnable;
    }

    @JavascriptInterface
    public void setWakeEnable(boolean isEnable) {
        HLog.d("setWakeEnable(:)-->>" + isEnable);
        // SetWakeEnableEvent carries the new value and goes out before the preference is written.
        // OnAiuiSetEvent is posted only after the editor step.
        EventManager.post(new SetWakeEnableEvent(isEnable));
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(CommunityApp.getApp()).edit();
        editor.putBoolean(VoiceAssistant.KEY_WAKEUP, isEnable);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a later getWakeEnable call sees the new value.
            editor.apply();
        }
        EventManager.post(new OnAiuiSetEvent());
    }


    @JavascriptInterface
    public void loginSuccess(String res) {
        HLog.d("loginSuccess(:)-->>");
        // Parses the login JSON on the switchMain callback and copies the token, member id,
        // nickname and photo URL into UserInfo. It then registers the push alias for the member
        // and loads company keys.
        RxUtil.getInstance().switchMain().subscribe(new SuccessObserver<String>() {
            @Override
            public void onSuccess(String s) {
                // Any exception is only logged. If it is thrown partway through, the UserInfo
                // fields set before the failure keep their new values.
                try {
                    SimpleLoginData simpleLoginData = GsonUtils.convertObj(res, SimpleLoginData.class);
                    if (simpleLoginData != null) {
                        UserInfo.get().setToken(simpleLoginData.getToken());
                        UserInfo.get().setMemberId(simpleLoginData.getMemberId());
                        UserInfo.get().setNickName(simpleLoginData.getNickName());
                        UserInfo.get().setHeadIcon(simpleLoginData.getPhotoUrl());
                        UserUtil.addAlias(simpleLoginData.getMemberId());
                        UserUtil.loadCompanyKeys();
                    }
                } catch (Exception e) {
                    HLog.d("loginSuccess(:)--Exception>>" + e.getMessage());
                }
            }
        });
    }


    /**
     * 是否是基座环境
     *
     * @return 判断结果 true 是  false 否
     */
    @JavascriptInterface
    public boolean isShell() {
        // Result comes straight from CommunityApp.isShell().
        return CommunityApp.isShell();
    }

    /**
     * 微信登录
     */
    @JavascriptInterface
    public void wxLogin() {
        HLog.d("resetLocateTime(:)-->>");
        // Posts only an event; the login flow is run by the subscriber of OnWxLoginEvent.
        EventManager.post(new OnWxLoginEvent());
    }

    /**
     * 选择位置
     */
    @JavascriptInterface
    public void locateUi() {
        HLog.d("locateUi(:)-->>");
        RxUtil.getInstance().switchMain().subscribe(new NormalObserver<String>() {
            @Override
            public void onSuccess(String s) {
                // Starts the chooser with empty longitude and latitude and request code
                // MainActivity.REQUEST_CHOOSE_POSITION, so the result is delivered to the top
                // activity's onActivityResult.
                ChoosePositionActivity.startForResult(CommunityApp.getApp().getTopActivity(), "", "", MainActivity.REQUEST_CHOOSE_POSITION);
            }
        });
    }

    /**
     * 选择位置
     */
    @JavascriptInterface
    public void locateUi(String locateBean) {
        // JavaScript reaches this overload when it calls locateUi with one argument. It pre-fills
        // the chooser from the given JSON.
        HLog.d("locateUi(:1)-->>" + locateBean);
        RxUtil.getInstance().switchMain().subscribe(new NormalObserver<String>() {
            @Override
            public void onSuccess(String s) {
                // Both defaults stay empty when locateBean is null or parses to null. Note that
                // startForResult takes longitude before latitude: getLat feeds defaultLat and
                // getLon feeds defaultLon, which are passed as lon and then lat.
                String defaultLon = "";
                String defaultLat = "";
                if (locateBean != null) {
                    SimpleLocateBean simpleLocateBean = GsonUtils.convertObj(locateBean, SimpleLocateBean.class);
                    if (simpleLocateBean != null) {
                        defaultLat = simpleLocateBean.getLat();
                        defaultLon = simpleLocateBean.getLon();
                    }
                }
                ChoosePositionActivity.startForResult(CommunityApp.getApp().getTopActivity(), defaultLon, defaultLat, MainActivity.REQUEST_CHOOSE_POSITION);
            }
        });
    }


    /**
     * 开启推送
     */
    @JavascriptInterface
    public void openPush() {
        HLog.d("closePush(:)-->>");
        RxUtil.getInstance().switchMain().subscribe(new SuccessObserver<String>() {
            @Override
            public void onSuccess(String s) {
                // Re-registers the push alias using the member id currently held in UserInfo. It
                // does nothing different when that id is empty.
                UserUtil.addAlias(UserInfo.get().getMemberId());
            }
        });
    }


    /**
     * 关闭推送
     */
    @JavascriptInterface
    public void closePush() {
        HLog.d("closePush(:)-->>");
        RxUtil.getInstance().switchMain().subscribe(new SuccessObserver<String>() {
            @Override
            public void onSuccess(String s) {
                // Removes the push alias so that this device stops being addressed by member.
                UserUtil.removeAlias();
            }
        });
    }

    /**
     * 跳转地图导航
     */
    @JavascriptInterface
    public void nav(String res) {
        HLog.d("nav(:)-->>");
        // Parses WebNavBean and passes its origin and destination to NavHelp with the top
        // activity. Parse or navigation exceptions are logged. Nothing happens when there is no
        // top activity.
        RxUtil.getInstance().switchMain().subscribe(new SuccessObserver<String>() {
            @Override
            public void onSuccess(String s) {
                Activity activity = CommunityApp.getApp().getTopActivity();
                if (activity != null) {
                    try {
                        WebNavBean webNavBean = GsonUtils.convertObj(res, WebNavBean.class);
                        if (webNavBean != null) {
                            NavHelp.get().doNavigate(activity, webNavBean.getOrigin(), webNavBean.getDes());
                        }
                    } catch (Exception e) {
                        HLog.d("nav(:)--Exception>>" + e.getMessage());
                    }
                }
            }
        });
    }


    /**
     * 检查更新
     */
    @JavascriptInterface
    public void checkUpdate() {
        HLog.d("checkUpdate(:)-->>");
        RxUtil.getInstance().switchMain().subscribe(new SuccessObserver<String>() {
            @Override
            public void onSuccess(String s) {
                Activity activity = CommunityApp.getApp().getTopActivity();
                if (activity != null) {
                    // The update check is bound to whatever activity is on top at callback time.
                    XUpdate.newBuild(activity).update();
                }
            }
        });
    }


    /**
     * 打开新的浏览器页面
     */
    @JavascriptInterface
    public void newTab(String url) {
        HLog.d("newTab(:)-->>" + url);
        RxUtil.getInstance().switchMain().subscribe(new NormalObserver<String>() {
            @Override
            public void onSuccess(String s) {
                // Casts the top activity to FragmentActivity, so the top activity must be one for
                // this call to succeed. The URL is passed through unchanged.
                WebViewActivity.start((FragmentActivity) CommunityApp.getApp().getTopActivity(), url, "");
            }
        });
    }


    /**
     * 打开新的浏览器页面，以半屏展示
     */
    @JavascriptInterface
    public void newHalfTab(String url) {
        HLog.d("newHalfTab(:)-->>" + url);
        // The half-screen page is opened by the subscriber of OpenWebPopEvent, not here.
        EventManager.post(new OpenWebPopEvent(url));
    }


    /**
     * 设置状态栏颜色
     *
     * @param type 样式类型  0 亮色模式  其他 暗色模式
     */
    @JavascriptInterface
    public void setStatusBarColor(int type) {
        HLog.d("setStatusBarColor(:)-->>" + type);
        RxUtil.getInstance().switchMain().subscribe(new NormalObserver<String>() {
            @Override
            public void onSuccess(String s) {
                Activity activity = CommunityApp.getApp().getTopActivity();
                // The type is stored globally before it is applied, so other code can read the
                // last requested style. 0 selects light mode; any other value, such as 1 or -1,
                // selects dark mode.
                Constants.StatusBarColor = type;
                if (type == 0) {
                    StatusBarUtil.setLightMode(activity);
                } else {
                    StatusBarUtil.setDarkMode(activity);
                }
            }
        });
    }


    /**
     * 微信分享
     */
    @JavascriptInterface
    public void wxShare(String dataJson) {
        HLog.d("wxShare(:)-->>");
        // Parses the share payload and posts it; the sharing is done by the subscriber.
        WebShareBean shareBean = GsonUtils.convertObj(dataJson, WebShareBean.class);
        EventManager.post(new OnShareEvent(shareBean));
    }


    /**
     * 前端获取当前APP版本号
     */
    @JavascriptInterface
    public String getVersion() {
        // Fallback returned only when the package lookup throws. Otherwise versionName from
        // PackageManager is returned.
        String appVersionName = "1.0.1";
        try {
            PackageInfo packageInfo = CommunityApp.getApp().getPackageManager()
                    .getPackageInfo(CommunityApp.getApp().getPackageName(), 0);
            appVersionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appVersionName;
    }


    /**
     * 发布短视频页面
     */
    @JavascriptInterface
    public void publishVideo() {
        // Requests camera and both storage permissions through XXPermissions, using a
        // PermissionInterceptor with the camera-and-photo hint. Recording opens only when every
        // permission is granted.
        RxUtil.getInstance().switchMain().subscribe(new NormalObserver<String>() {
            @Override
            public void onSuccess(String s) {
                FragmentActivity activity = (FragmentActivity) CommunityApp.getApp().getTopActivity();
                XXPermissions.with(activity).permission(Permission.CAMERA, Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE)
                        .interceptor(new PermissionInterceptor(PermissionConstant.CAMERA_AND_PHOTO_HINT))
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(@NonNull List<String> permissions, boolean all) {
                                // all is true only when every requested permission was granted. A
                                // partial grant shows the failure toast and opens nothing.
                                if (all) {
                                    RecordVideoActivity.start(activity);
                                } else {
                                    ToastUtils.show("获取权限失败");
                                }
                            }

                            @Override
                            public void onDenied(@NonNull List<String> permissions, boolean never) {
                                // never means the user permanently denied a permission, so the
                                // only way forward is the system settings page opened below.
                                if (never) {
                                    ToastUtils.show("被永久拒绝授权，请手动授予文件写入和摄像头权限");
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(activity, permissions);
                                } else {
                                    ToastUtils.show("获取权限失败");
                                }
                            }
                        });
            }
        });
    }


    /**
     * 图像识别
     */
    @JavascriptInterface
    public void recognize() {
        HLog.d("js recognize(:)-->>");
        // Same permission flow as publishVideo, but on full grant it opens RecognizeActivity.
        RxUtil.getInstance().switchMain().subscribe(new NormalObserver<String>() {
            @Override
            public void onSuccess(String s) {
                FragmentActivity activity = (FragmentActivity) CommunityApp.getApp().getTopActivity();
                XXPermissions.with(activity).permission(Permission.CAMERA, Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE)
                        .interceptor(new PermissionInterceptor(PermissionConstant.CAMERA_AND_PHOTO_HINT))
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(@NonNull List<String> permissions, boolean all) {
                                if (all) {
                                    RecognizeActivity.start(activity);
                                } else {
                                    ToastUtils.show("获取权限失败");
                                }
                            }

                            @Override
                            public void onDenied(@NonNull List<String> permissions, boolean never) {
                                if (never) {
                                    ToastUtils.show("被永久拒绝授权，请手动授予文件写入和摄像头权限");
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(activity, permissions);
                                } else {
                                    ToastUtils.show("获取权限失败");
                                }
                            }
                        });
            }
        });
    }


    @JavascriptInterface
    public void closeRecognizePage() {
        HLog.d("js closeRecognizePage(:)-->>");
        RxUtil.getInstance().switchMain().subscribe(new NormalObserver<String>() {
            @Override
            public void onSuccess(String s) {
                // Scans the app's activity list. The loop keeps overwriting, so only the last
                // RecognizeActivity found is finished. Example: with [Main, Recognize A, Recognize
                // B], only B is finished and A stays. A null or empty list does nothing.
                List<Activity> actList = CommunityApp.getApp().getActivitys();
                if (actList != null && actList.size() > 0) {
                    RecognizeActivity recognizeActivity = null;
                    for (int i = 0; i < actList.size(); i++) {
                        Activity activity = actList.get(i);
                        if (activity instanceof RecognizeActivity) {
                            recognizeActivity = (RecognizeActivity) activity;
                        }
                    }
                    if (recognizeActivity != null) {
                        recognizeActivity.finish();
                    }
                }
            }
        });
    }


    /**
     * 清除网页缓存
     */
    @JavascriptInterface
    public void clearCache() {
        HLog.d("clearCache(:)-->>");
        RxUtil.getInstance().switchMain().subscribe(new NormalObserver<String>() {
            @Override
            public void onSuccess(String s) {
                // A temporary WebView built on the application context gives access to the cache
                // calls. Cookies are removed, the two WebView databases are deleted through the
                // top activity, and then cache (including disk files with true), history, form
                // data and AppUtil's web cache are cleared. Any exception, for example from a null
                // top activity, is logged, and the steps after it are skipped.
                try {
                    WebView webView = new WebView(CommunityApp.getApp());
                    AgentWebConfig.removeAllCookies(null);
                    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    Activity activity = CommunityApp.getApp().getTopActivity();
                    activity.deleteDatabase("webviewCache.db");
                    activity.deleteDatabase("webview.db");
                    webView.clearCache(true);
                    webView.clearHistory();
                    webView.clearFormData();
                    AppUtil.clearWebCache();
                } catch (Exception e) {
                    HLog.d("onItemClick(:)-->>" + e.getMessage());
                }
            }
        });
    }


    /**
     * 判断蓝牙是否打开
     */
    @JavascriptInterface
    public void isBleOpen() {
        // Returns nothing to the page; the answer goes back through whoever handles
        // OnWebIsBleOpenEvent.
        EventManager.post(new OnWebIsBleOpenEvent());
    }


    /**
     * 触发定位请求
     */
    @JavascriptInterface
    public void locate() {
        // Forwards a locate request only while MainActivity.webShow is true and more than 5,000 ms
        // have passed. The timestamp is updated only when an event is posted, so ignored calls do
        // not extend the window.
        HLog.d("js locate(:)-->>" + MainActivity.webShow);
        if (MainActivity.webShow) {//webView页面在前台
            if (System.currentTimeMillis() - lastRequestLocateTime > 5 * 1000) {
                this.lastRequestLocateTime = System.currentTimeMillis();
                EventManager.post(new OnWebLocateEvent());
            }
        }
    }

    /**
     * 重置定位缓存时间
     */
    @JavascriptInterface
    public void resetLocateTime() {
        HLog.d("js resetLocateTime(:)-->>");
        // Clearing the timestamp lets the next locate() pass at once. webShow is forced true, and
        // KEY_LAST_REJECT_TIME is reset to 0 in UserSp.
        lastRequestLocateTime = 0;
        MainActivity.webShow = true;
        UserSp.putLong(UserConstant.KEY_LAST_REJECT_TIME, 0);
    }

    /**
     * 动态旋转，支持横竖屏切换
     */
    @JavascriptInterface
    public void rotateScreen(String type) {
        HLog.d("rotateScreen(:)-->>" + type);
        // Matching is exact and case-sensitive. Only "HORIZONTAL" and "PORTRAIT" act, while
        // anything else, null or empty does nothing.
        if (StringUtil.isNotEmpty(type)) {
            Activity activity = CommunityApp.getApp().getTopActivity();
            if (type.equals("HORIZONTAL")) {
                // For landscape, the flag is set and OnFullScreenEvent is posted before the
                // orientation changes. The portrait branch posts no event.
                ConfigConstant.rotateScreen = true;
                EventManager.post(new OnFullScreenEvent());
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (type.equals("PORTRAIT")) {
                ConfigConstant.rotateScreen = false;
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * 控制底部导航条是否显示 show 显示 其他 隐藏
     */
    @JavascriptInterface
    public void hideBottomBar(String type) {
        // "show" posts false, meaning not hidden. Any other non-empty string, such as "hide" or
        // "Show", hides the bar. A null or empty string posts nothing.
        if (StringUtil.isNotEmpty(type)) {
            if (type.equals("show")) {
                EventManager.post(new OnHideBottomEvent(false));
            } else {
                EventManager.post(new OnHideBottomEvent(true));
            }
        }
        HLog.d("hideBottomBar(:)-->>" + type);
    }


    /**
     * 启动扫码页面
     */
    @JavascriptInterface
    public void scanCode() {
        HLog.d("scanCode(:)-->>");
        // Starts the scanner for result on the top activity, which receives the scan. Shows a
        // toast when there is none.
        Activity activity = CommunityApp.getApp().getTopActivity();
        if (activity != null) {
            QrScanActivity.startForResult(activity);
        } else {
            ToastUtils.show("跳转错误");
        }
    }


    /**
     * 启动手机扫码页面
     */
    @JavascriptInterface
    public void scanCodeByPhone() {
        // Same as scanCode but starts QrScanPhoneActivity.
        HLog.d("scanCodeByPhone(:)-->>");
        Activity activity = CommunityApp.getApp().getTopActivity();
        if (activity != null) {
            QrScanPhoneActivity.startForResult(activity);
        } else {
            ToastUtils.show("跳转错误");
        }
    }


    /**
     * 查询是否有对应权限 true 有权限 false 无权限，查询出错时返回 true
     *
     * @param serviceName    功能权限
     * @param dataPermission 数据权限
     */
    @JavascriptInterface
    public boolean hasPermission(String serviceName, String dataPermission) {
        HLog.d("hasPermission(:)-->>" + serviceName + "---" + dataPermission);
        // UserUtil.hasPermission is evaluated twice, once for the log and once for the result. An
        // exception from either call makes the answer true.
        try {
            HLog.d("hasPermission(:)-->>" + UserUtil.hasPermission(serviceName, dataPermission));
            return UserUtil.hasPermission(serviceName, dataPermission);
        } catch (Exception e) {
            return true;
        }
    }


    /**
     * 显示toast
     *
     * @param content toast显示的内容
     */
    @JavascriptInterface
    public void showToast(String content) {
        // Shows the content as given; no null or empty check is made here.
        ToastUtils.show(content);
    }


    /**
     * 关闭页面
     */
    @JavascriptInterface
    public void finishPage() {
        RxUtil.getInstance().switchMain().subscribe(new SuccessObserver<String>() {
            @Override
            public void onSuccess(String s) {
                // Finishes whichever activity is on top at callback time, which may be a different
                // activity from the one hosting the page.
                Activity activity = CommunityApp.getApp().getTopActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }


    /**
     * 获取token
     *
     * @return token
     */
    @JavascriptInterface
    public String getToken() {
        // Prefers the in-memory token and falls back to the one persisted under KEY_TOKEN when it
        // is empty. The result can still be empty.
        String token = UserInfo.get().getToken();
        if (StringUtil.isEmpty(token)) {
            token = UserSp.getString(UserConstant.KEY_TOKEN);
        }
        return token;
    }


    /**
     * 获取登录用户信息
     */
    @JavascriptInterface
    public String getMemberInfo() {
        // Builds a fresh bean from UserInfo and serializes it. headIcon goes out as photoUrl, the
        // reverse of the mapping in loginSuccess, and tel, wyToken and sex are added.
        SimpleLoginData loginData = new SimpleLoginData();
        loginData.setMemberId(UserInfo.get().getMemberId());
        loginData.setNickName(UserInfo.get().getNickName());
        loginData.setPhotoUrl(UserInfo.get().getHeadIcon());
        loginData.setTel(UserInfo.get().getTel());
        loginData.setToken(UserInfo.get().getToken());
        loginData.setWyToken(UserInfo.get().getWyToken());
        loginData.setSex(UserInfo.get().getSex());
        return GsonUtils.toJson(loginData);
    }


    /**
     * 获取手机设备当前安全区域最上方距离
     */
    @JavascriptInterface
    public int safeAreaTop() {
        // Dividing the status bar height by display density gives dp, and the int cast truncates.
        // Example: 72 at density 2.75 gives 26.18, so 26 is returned.
        return (int) (CommunityApp.statusBarHeight / CommunityApp.getApp().getResources().getDisplayMetrics().density);
    }


    /**
     * 获取手机设备当前安全区域最下方距离
     */
    @JavascriptInterface
    public int safeAreaBottom() {
        // Returns 0 for every call.
        return 0;
    }


    /**
     * 跳转登录页面，500ms 内的重复调用被忽略
     */
    @JavascriptInterface
    public void goLoginAction(int fullscreen) {
        HLog.d("goLoginAction(:)-->>");
        // Calls within 500 ms of the last accepted one are dropped. Example: calls at t and t+300
        // start one login page, and a call at t+600 starts another. fullscreen is passed on to
        // LoginActivity.start.
        if (System.currentTimeMillis() - lastGoLoginActionTime > 500) {
            this.lastGoLoginActionTime = System.currentTimeMillis();
            LoginActivity.start(CommunityApp.getApp().getTopActivity(), fullscreen);
        }
    }


    /**
     * 跳转登录页面
     */
    @JavascriptInterface
    public void goLoginAction() {
        // The no-argument form uses fullscreen 1 and shares the same 500 ms throttle.
        goLoginAction(1);
    }


    /**
     * 启动Wlan扫描
     */
    @JavascriptInterface
    public void scanWlan() {
        HLog.d("scanWlan(:)-->>");
        // Scanning and reporting results are done by the subscriber of OnStartScanWlanEvent.
        EventManager.post(new OnStartScanWlanEvent());
    }


    @JavascriptInterface
    public void getCurrentWlanInfo() {
        HLog.d("getCurrentWlanInfo(:)-->>");
        // Nothing is returned; the subscriber of the event must deliver the Wi-Fi info to the
        // page.
        EventManager.post(new onGetCurrentWlanInfoEvent());
    }


    @JavascriptInterface
    public void connectWifi(String dataJson) {
        HLog.d("connectWifi(:)-->>" + dataJson);
        // Parses the network pair and posts it for the subscriber to connect; no null check is
        // made.
        BleWlanPair wlanPair = GsonUtils.convertObj(dataJson, BleWlanPair.class);
        EventManager.post(new OnWlanConnectEvent(wlanPair));
    }


    @JavascriptInterface
    public void scanBle() {
        HLog.d("scanBle(:)-->>");
        // Posts the BLE scan start; results come back through the subscriber.
        EventManager.post(new OnStartScanBleEvent());
    }


    @JavascriptInterface
    public void connectBle(String dataJson) {
        HLog.d("connectBle(:)-->>" + dataJson);
        // Parses the device JSON into BleRssiDevice and posts it for connection.
        BleRssiDevice bleRssiDevice = GsonUtils.convertObj(dataJson, BleRssiDevice.class);
        EventManager.post(new OnBleConnectEvent(bleRssiDevice));
    }

    @JavascriptInterface
    public void enableNotify(String dataJson) {
        // Parsed before logging, so the log shows the bean rather than the raw JSON.
        BleRssiDevice bleRssiDevice = GsonUtils.convertObj(dataJson, BleRssiDevice.class);
        HLog.d("enableNotify(:)-->>" + bleRssiDevice);
        EventManager.post(new OnEnableNotifyEvent(bleRssiDevice));
    }


    @JavascriptInterface
    public void writeBle(String dataJson) {
        // The device bean is forwarded unchanged; the write is carried out by the subscriber of
        // OnWriteBleEvent.
        BleRssiDevice bleRssiDevice = GsonUtils.convertObj(dataJson, BleRssiDevice.class);
        HLog.d("writeBle(:)-->>" + bleRssiDevice);
        EventManager.post(new OnWriteBleEvent(bleRssiDevice));
    }

    @JavascriptInterface
    public void readBle(String dataJson) {
        // The read is carried out by the subscriber of OnReadBleEvent.
        BleRssiDevice bleRssiDevice = GsonUtils.convertObj(dataJson, BleRssiDevice.class);
        HLog.d("readBle(:)-->>" + bleRssiDevice);
        EventManager.post(new OnReadBleEvent(bleRssiDevice));
    }


    @JavascriptInterface
    public void cancelConnectBle(String dataJson) {
        // Unlike the other BLE calls, this one goes straight to the Ble library without an event.
        BleRssiDevice bleRssiDevice = GsonUtils.convertObj(dataJson, BleRssiDevice.class);
        Ble.getInstance().cancelConnecting(bleRssiDevice);
    }


    @JavascriptInterface
    public void disconnectBle(String dataJson) {
        BleRssiDevice bleRssiDevice = GsonUtils.convertObj(dataJson, BleRssiDevice.class);
        HLog.d("js disconnectBle(:)-->>" + bleRssiDevice);
        // The address is recorded in BleUtil's disconnect map with false before disconnecting. A
        // null bean skips the map but is still passed to disconnect.
        if (bleRssiDevice != null) {
            BleUtil.disConnectMapPut(bleRssiDevice.getBleAddress(), false);
        }
        Ble.getInstance().disconnect(bleRssiDevice);
    }


    @JavascriptInterface
    public void disconnectAllBle() {
        HLog.d("js disconnectAllBle(:)-->>");
        // Order matters here: every device is marked by BleUtil first, then the request layer is
        // closed, and only then is disconnectAll issued, so the marks are already in place when
        // disconnects begin.
        BleUtil.markAllUserDisconnect();
        BleRequestImpl.getBleRequest().close();
        Ble.getInstance().disconnectAll();
    }


}
