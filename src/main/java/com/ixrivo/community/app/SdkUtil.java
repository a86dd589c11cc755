/*
 * Starts third-party SDKs and app services. CommunityApp.onCreate calls it when the app is not on
 * its first launch. initSdk looks up the name of the current process. The main process, whose name
 * equals the package name, runs init, and any process whose name resolves then runs the push
 * setup. init sets up, in order: Bluetooth, location privacy consent, the map SDK, logging, crash
 * recording, downloads, ads, the update checker, font scaling and toast queuing. A single SdkUtil
 * lives inside an enum-held singleton.
 */
package com.ixrivo.community.app;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.ixrivo.baselib.util.ToastUtils;
import com.ixrivo.community.ble.BleUtil;
import com.ixrivo.community.common.ad.AdUtil;
import com.ixrivo.community.common.push.AliPush;
import com.ixrivo.community.common.update.OKHttpUpdateHttpService;
import com.ixrivo.community.util.AppUtil;
import com.ixrivo.community.util.CrashHandler;
import com.ixrivo.hmmylib.constant.Constants;
import com.ixrivo.updatelib.XUpdate;
import com.ixrivo.updatelib.entity.UpdateError;
import com.ixrivo.updatelib.listener.OnUpdateFailureListener;
import com.ixrivo.updatelib.utils.UpdateUtils;
import com.liulishuo.filedownloader.FileDownloader;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import es.dmoral.toasty.Toasty;

import java.util.List;

import me.jessyan.autosize.AutoSizeConfig;

 public class SdkUtil {
    private SdkUtil() {
    }

    //枚举方式实现单例
    private enum Singleton {
        INSTANCE;
        private final SdkUtil instance;

        Singleton() {
            instance = new SdkUtil();
        }

        public SdkUtil get() {
            return instance;
        }
    }

    public static SdkUtil get() {
        return SdkUtil.Singleton.INSTANCE.get();
    }

    public  void initSdk() {
        // 获取当前进程的名字，只在主进程中初始化其他SDK，推送在各进程中初始化
        String processName = get().getProcessName(CommunityApp.getApp());
        if (processName != null) {
            if (processName.equals(AppUtil.getPackageName())) {
                get().init();
            }
            // Push setup runs in every process whose name was resolved, whether it is the main
            // process or not.
            AliPush.get().init();
        }
    }

    private  void init() {
        Log.d("hmmy", "init( sdk)-->>");
        //蓝牙配置
        BleUtil.initBle();
        //定位隐私政策
        LocationClient.setAgreePrivacy(true);
        //百度隐私地图政策
        SDKInitializer.initialize(CommunityApp.getApp());
        //百度隐私地图政策结束

        //日志打印
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)  // Whether to show thread info or not
                .methodCount(0)         // How many method line to show
                .methodOffset(7)        // Hides internal method calls up to offset
                .tag("hmmy")
                .build();
        // Log adapters accumulate, so a second init call would add a second adapter and print each
        // line twice.
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));

        //初始化异常记录crash
        CrashHandler.getInstance().init();

        // Update setup also initializes the file downloader and starts AdUtil before it configures
        // XUpdate.
        initUpdate();

        //单位初始化
        configUnits();

        //吐司不排队
        Toasty.Config.getInstance().allowQueue(false).apply();
    }

    private  void initUpdate() {
        FileDownloader.setup(CommunityApp.getApp());
        AdUtil.get().start();
        // Every update check sends these common parameters: the version name, client type 0, the
        // environment from Constants.DEBUG, and application type 2.
        XUpdate.get()
                .debug(false)
                .isWifiOnly(false)                                               //不只在wifi下检查版本更新
                .isGet(false)                                                    //不使用get请求检查版本
                .isAutoMode(false)                                              //非自动模式
                .param("versionNumber", UpdateUtils.getVersionName(CommunityApp.getApp()))      //设置默认公共请求参数
                .param("clientType", 0)
                .param("versionType", Constants.DEBUG)
                .param("applicationType", 2)
                .setOnUpdateFailureListener(new OnUpdateFailureListener() {      //设置版本更新出错的监听
                    @Override
                    public void onFailure(UpdateError error) {
                        // A "no new version" result is not shown to the user; every other failure
                        // shows a toast with the error text.
                        if (error.getCode() != UpdateError.CHECK_NO_NEW_VERSION) {          //对不同错误进行处理
                            ToastUtils.show(error.toString());
                        }
                    }
                })
                .setIUpdateHttpService(new OKHttpUpdateHttpService())           //实现网络请求功能
                .init(CommunityApp.getApp());
    }

    /**
     * Repeats the font-scale exclusion already set in CommunityApp.onCreate.
     */
    private  void configUnits() {
        //Whether to force the font size to not follow the system effect
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
    }

    /**
     * 返回当前进程的名称
     */
    private  String getProcessName(Context context) {
        // Scans the running processes for the entry whose pid matches this process and returns its
        // name. It returns null if the list is null or no entry has a matching pid and a name.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfo = am.getRunningAppProcesses();
        if (processInfo == null) return null;
        for (ActivityManager.RunningAppProcessInfo info : processInfo) {
            if (info.pid == android.os.Process.myPid() && info.processName != null) {
                return info.processName;
            }
        }
        return null;
    }
}
