/*
 * Hosts the main screen in one of two modes, chosen in initView. In one mode the web home page and
 * the message list are tabs that the bottom bar switches through hide and show. In shell mode a
 * single ShellFragment fills the screen and the bar is hidden. The activity acts on event-bus
 * events raised by web pages: pop-up pages, bar and fullscreen changes, WeChat login and mini
 * programs, and file saving. Photo, camera and position results go to the fragment webFragment
 * picks, and notification jump targets from launch or new intents go to the home page.
 */
package com.ixrivo.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixrivo.baselib.util.HLog;
import com.ixrivo.baselib.util.Md5Utils;
import com.ixrivo.baselib.util.StringUtil;
import com.ixrivo.baselib.util.ToastUtils;
import com.ixrivo.community.app.CommunityApp;
import com.ixrivo.community.base.BaseMvpActivity;
import com.ixrivo.community.common.bean.SimpleLocateBean;
import com.ixrivo.community.common.bean.WxMiniBean;
import com.ixrivo.community.common.web.OnFullScreenEvent;
import com.ixrivo.community.common.event.OnHideBottomEvent;
import com.ixrivo.community.common.event.OnWebLocateResultEvent;
import com.ixrivo.community.common.event.OnWebPopCloseEvent;
import com.ixrivo.community.common.event.OnWxLoginEvent;
import com.ixrivo.community.common.event.OnWxMiniEvent;
import com.ixrivo.community.common.event.OpenWebPopEvent;
import com.ixrivo.community.common.event.SaveFileEvent;
import com.ixrivo.community.common.web.HalfWebViewActivity;
import com.ixrivo.community.common.web.WebViewFragment;
import com.ixrivo.community.module.garden.CommunityFragment;
import com.ixrivo.community.module.message.MessageFragment;
import com.ixrivo.community.module.shell.ShellFragment;
import com.ixrivo.community.util.HandleBackUtil;
import com.ixrivo.community.util.UserUtil;
import com.ixrivo.baselib.util.EventManager;
import com.ixrivo.hmmylib.constant.UserConstant;
import com.ixrivo.hmmylib.network.RxScheduler;
import com.ixrivo.hmmylib.network.observer.SuccessObserver;
import com.ixrivo.hmmylib.widget.bottombar.BottomBarLayout;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhihu.matisse.Matisse;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 主页：底部导航"首页"（网页 CommunityFragment）与"消息"（MessageFragment）；壳模式只放 ShellFragment。
 * 接收网页桥发出的、别处不处理的事件；返回键先交给网页；选图、拍照、选位置的结果转交网页 Fragment。
 */
public class MainActivity extends BaseMvpActivity {
    /** 网页选图（Matisse） */
    public static final int REQUEST_PHOTO_PICK = 123;
    /** 网页拍照（MediaStoreCompat） */
    public static final int REQUEST_CAMERA = 124;
    /** 网页选位置（ChoosePositionActivity） */
    public static final int REQUEST_CHOOSE_POSITION = 99;
    /** 推送通知附加参数中的跳转目标：点开通知时随启动 Intent 带来 */
    public static final String KEY_NOTIFY_JUMP = "jump";

    /**
     * 网页首页是否在前台（网页的定位请求只在这时处理）
     */
    public static boolean webShow;

    private BottomBarLayout bottomBar;
    /**
     * In two-tab mode communityFragment and messageFragment are set and shellFragment stays null;
     * in shell mode only shellFragment is set, and the handlers below test it to tell the modes
     * apart.
     */
    private CommunityFragment communityFragment;
    private MessageFragment messageFragment;
    private ShellFragment shellFragment;
    /**
     * Created on first use by wxApi() and reused afterwards.
     */
    private IWXAPI wxApi;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * This screen sets up no presenter.
     */
    @Override
    protected void initPresenter() {
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void initView() {
        bottomBar = findViewById(R.id.bottom_bar);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // With a single fragment the bar is hidden, and webShow is false because there is no home
        // page.
        if (CommunityApp.isShell()) {
            bottomBar.setVisibility(View.GONE);
            shellFragment = ShellFragment.newInstance();
            ft.add(R.id.main_container, shellFragment);
            webShow = false;
        } else {
            communityFragment = CommunityFragment.newInstance();
            messageFragment = MessageFragment.newInstance();
            // Both tabs are added up front and the message tab is hidden, so switching never
            // recreates them and each keeps its state.
            ft.add(R.id.main_container, communityFragment);
            ft.add(R.id.main_container, messageFragment);
            ft.hide(messageFragment);
            webShow = true;
            bottomBar.setOnItemSelectedListener(new BottomBarLayout.OnItemSelectedListener() {
                @Override
                public void onItemSelected(com.ixrivo.hmmylib.widget.bottombar.BottomBarItem item, int previousPosition, int currentPosition) {
                    showTab(currentPosition);
                }
            });
        }
        // commitNow attaches the fragments before onNotifyOpened below passes a jump target to the
        // home page.
        ft.commitNow();
        UserUtil.loadCompanyKeysOnStart();
        // Covers the case where a notification tap launched this activity.
        onNotifyOpened(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is handled directly; getIntent() still returns the launch intent because
        // setIntent is not called.
        super.onNewIntent(intent);
        onNotifyOpened(intent);
    }

    /**
     * 从推送通知打开：跳转目标交给首页网页（页面未加载完时由网页 Fragment 暂存）
     */
    private void onNotifyOpened(Intent intent) {
        String jump = intent.getStringExtra(KEY_NOTIFY_JUMP);
        // In shell mode communityFragment is null, so the jump target is dropped; an empty target
        // is ignored too.
        if (communityFragment != null && StringUtil.isNotEmpty(jump)) {
            communityFragment.onNotifyMsg(jump);
        }
    }

    private void showTab(int position) {
        // Position 0 is the home page; any other position selects the message tab.
        Fragment show = position == 0 ? communityFragment : messageFragment;
        Fragment hide = position == 0 ? messageFragment : communityFragment;
        // commitNow applies the switch at once, so webShow below matches what is on screen.
        getSupportFragmentManager().beginTransaction().hide(hide).show(show).commitNow();
        webShow = position == 0;
    }

    /**
     * 接收结果的网页 Fragment：首页网页，壳模式下为"我的"网页
     */
    private WebViewFragment webFragment() {
        // The shell's own fragment may be null, in which case onActivityResult ignores the result.
        if (shellFragment != null) {
            return shellFragment.getMyFragment();
        }
        return communityFragment;
    }

    @Override
    public void onBackPressed() {
        // HandleBackUtil gets the press first; only when it returns false does the default
        // behaviour close the screen.
        if (HandleBackUtil.handleBackPress(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so that results of requests started by fragments still reach them.
        super.onActivityResult(requestCode, resultCode, data);
        WebViewFragment web = webFragment();
        if (web == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PHOTO_PICK:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    web.onPhotoPick(Matisse.obtainResult(data), Matisse.obtainPathResult(data));
                } else {
                    // A cancelled pick or missing data still answers the page, with nulls.
                    web.onPhotoPick(null, null);
                }
                break;
            case REQUEST_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    web.onCameraBack();
                } else {
                    // A cancelled capture reuses the same empty photo answer.
                    web.onPhotoPick(null, null);
                }
                break;
            case REQUEST_CHOOSE_POSITION:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Only a confirmed choice is forwarded, as a posted event rather than a direct
                    // call; a cancel sends nothing.
                    SimpleLocateBean bean = new SimpleLocateBean(data.getStringExtra("latitude"),
                            data.getStringExtra("longitude"), data.getStringExtra("adCode"), data.getStringExtra("address"));
                    EventManager.post(new OnWebLocateResultEvent(bean));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 网页要求以半屏弹层打开页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(OpenWebPopEvent event) {
        if (StringUtil.isNotEmpty(event.getUrl())) {
            // An empty URL opens nothing.
            HalfWebViewActivity.start(this, event.getUrl(), "");
        }
    }

    /**
     * 半屏/整页网页关闭：通知首页网页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(OnWebPopCloseEvent event) {
        // Only two-tab mode has a home page to notify.
        if (communityFragment != null) {
            communityFragment.sendMsg2Web("onWebPopClose");
        }
    }

    /**
     * 网页控制底部导航条显示/隐藏
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(OnHideBottomEvent event) {
        // In shell mode the bar stays hidden whatever the page asks.
        if (shellFragment == null) {
            bottomBar.setVisibility(event.isHide() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 网页切到横屏全屏：隐藏状态栏和底部导航，转回竖屏时恢复
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(OnFullScreenEvent event) {
        // Both changes are undone only in onConfigurationChanged, when the device returns to
        // portrait.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        bottomBar.setVisibility(View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Called only for orientation changes the activity declares it handles itself; otherwise
        // the activity is recreated and initView sets up the bar again.
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Shell mode keeps the bar hidden.
            if (shellFragment == null) {
                bottomBar.setVisibility(View.VISIBLE);
            }
        }
    }

    private IWXAPI wxApi() {
        if (wxApi == null) {
            // The API object is created and the app registered once, on the first WeChat request.
            wxApi = WXAPIFactory.createWXAPI(this, UserConstant.WX_APP_ID, true);
            wxApi.registerApp(UserConstant.WX_APP_ID);
        }
        return wxApi;
    }

    /**
     * 网页发起微信登录：授权结果回到 WXEntryActivity
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(OnWxLoginEvent event) {
        SendAuth.Req req = new SendAuth.Req();
        // Requests the user-info scope.
        req.scope = "snsapi_userinfo";
        wxApi().sendReq(req);
    }

    /**
     * 网页打开微信小程序
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(OnWxMiniEvent event) {
        WxMiniBean bean = event.getBean();
        // An event without a bean is ignored.
        if (bean == null) {
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = bean.getOriginalId();
        req.path = bean.getPath();
        // Always opens the released version of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        wxApi().sendReq(req);
    }

    /**
     * 网页保存文件（http 地址或 data:...;base64, 内容）到应用的下载目录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(SaveFileEvent event) {
        final String res = event.getRes();
        // Empty input is ignored.
        if (StringUtil.isEmpty(res)) {
            return;
        }
        // Can return null when shared storage is unavailable; saveFile then throws and the failure
        // toast appears.
        final File dir = getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS);
        // saveFile runs inside fromCallable, so anything it throws, including network and Base64
        // errors, reaches onFail instead of crashing the app.
        Observable.fromCallable(() -> saveFile(res, dir))
                .compose(RxScheduler.<File>Obs_io_main())
                .as(bindAutoDispose())
                .subscribe(new SuccessObserver<File>() {
                    @Override
                    public void onSuccess(File file) {
                        // The toast shows the full path of the saved file.
                        ToastUtils.show("已保存到" + file.getAbsolutePath());
                    }

                    @Override
                    public void onFail(Throwable e) {
                        HLog.e("saveFile", String.valueOf(e));
                        ToastUtils.show("保存失败");
                    }
                });
    }

    /**
     * Handles two kinds of input: a data URL is decoded in place, and anything else is downloaded
     * with a blocking HTTP call, so it must run off the main thread.
     */
    private static File saveFile(String res, File dir) throws Exception {
        dir.mkdirs();
        if (res.startsWith("data:")) {
            int comma = res.indexOf(',');
            // For data:image/png;base64,AAAA the part between the prefix and the first comma is
            // image/png;base64, so the MIME type is image/png and the extension png; a string with
            // no comma makes substring throw.
            String meta = res.substring(5, comma);
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(meta.split(";")[0]);
            if (StringUtil.isEmpty(ext)) {
                ext = "bin";
            }
            // A decoded file is named by the current time in milliseconds plus the extension.
            File file = new File(dir, System.currentTimeMillis() + "." + ext);
            try (OutputStream out = new FileOutputStream(file)) {
                // Everything after the first comma is Base64-decoded, whether or not the header
                // says base64.
                out.write(Base64.decode(res.substring(comma + 1), Base64.DEFAULT));
            }
            return file;
        }
        // For a URL ending in /files/report.pdf?x=1 the last segment is report.pdf, since the
        // query is not part of the path; a URL with no path gets the MD5 of the whole URL instead.
        String name = Uri.parse(res).getLastPathSegment();
        if (StringUtil.isEmpty(name)) {
            name = Md5Utils.getStringMD5(res);
        }
        // An existing file with the same name is overwritten.
        File file = new File(dir, name);
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(res).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                // A non-2xx status or a missing body becomes an exception such as HTTP 404, which
                // onFail reports.
                throw new IllegalStateException("HTTP " + response.code());
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                // read returns -1 at end of stream, which ends the copy loop.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
        }
        return file;
    }
}
