/*
 * Hosts one web page in an AgentWeb view and bridges it to native features: EventBus events from
 * elsewhere in the app become JavaScript calls through send2Web, and request events carrying JSON
 * parameters (download, image choice) start native work whose result goes back to the page the
 * same way. The view client and chrome client watch loading. On the home page a countdown reloads
 * up to twice and then shows the error layout. At 100% progress, deferred login data and
 * notification jumps are flushed and a blank-page check runs. File choosers and page-started picks
 * all end in onPhotoPick, and downloads run on OkHttp threads and post their progress and results
 * back to the UI thread through tvHint.post.
 */
package com.ixrivo.community.common.web;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.heaton.blelibrary.ble.Ble;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.ixrivo.baselib.util.EventManager;
import com.ixrivo.baselib.util.GsonUtils;
import com.ixrivo.baselib.util.HLog;
import com.ixrivo.baselib.util.StringUtil;
import com.ixrivo.baselib.util.ToastUtils;
import com.ixrivo.baselib.util.UserSp;
import com.ixrivo.community.MainActivity;
import com.ixrivo.community.R;
import com.ixrivo.community.app.CommunityApp;
import com.ixrivo.community.base.BaseMvpFragment;
import com.ixrivo.community.base.BasePresenter;
import com.ixrivo.community.base.BaseView;
import com.ixrivo.community.common.bean.DownLoadFileBean;
import com.ixrivo.community.common.bean.OnAliPayResultEvent;
import com.ixrivo.community.common.bean.ResBean;
import com.ixrivo.community.common.bean.SimpleLocateBean;
import com.ixrivo.community.common.bean.SimpleLoginData;
import com.ixrivo.community.common.bean.WebChooseRequest;
import com.ixrivo.community.common.bean.WebImgBean;
import com.ixrivo.community.common.event.OnCameraTakePhotoEvent;
import com.ixrivo.community.common.event.OnChooseImageEvent;
import com.ixrivo.community.common.event.OnCloseRecognizeEvent;
import com.ixrivo.community.common.event.OnDownLoadFileEvent;
import com.ixrivo.community.common.event.OnExitDownloadPage;
import com.ixrivo.community.common.event.OnOpenTheDownloadFile;
import com.ixrivo.community.common.event.OnPublishVideoSuccessEvent;
import com.ixrivo.community.common.event.OnScanPageFinish;
import com.ixrivo.community.common.event.OnSendLoginDataToWebEvent;
import com.ixrivo.community.common.event.OnShareEvent;
import com.ixrivo.community.common.event.OnWebChooseRequestEvent;
import com.ixrivo.community.common.event.OnWebIsBleOpenEvent;
import com.ixrivo.community.common.event.OnWebLocateEvent;
import com.ixrivo.community.common.event.OnWebLocateResultEvent;
import com.ixrivo.community.common.oss.UploadBean;
import com.ixrivo.community.common.permission.PermissionInterceptor;
import com.ixrivo.community.common.qr.OnScanResultEvent;
import com.ixrivo.community.module.garden.GardenConstant;
import com.ixrivo.community.module.video.RecognizeActivity;
import com.ixrivo.community.util.AppUtil;
import com.ixrivo.community.util.HandleBackInterface;
import com.ixrivo.community.util.MimeTypeMapUtils;
import com.ixrivo.community.util.PermissionUtil;
import com.ixrivo.community.util.PhotoUtil;
import com.ixrivo.community.util.WebShareUtil;
import com.ixrivo.community.widget.DialogUtil;
import com.ixrivo.community.widget.dialog.CenterProgressDialog;
import com.ixrivo.community.wxapi.OnWxGetCodeEvent;
import com.ixrivo.hmmylib.constant.ConfigConstant;
import com.ixrivo.hmmylib.constant.Constants;
import com.ixrivo.hmmylib.constant.PermissionConstant;
import com.ixrivo.hmmylib.constant.UserConstant;
import com.ixrivo.hmmylib.constant.UserInfo;
import com.ixrivo.hmmylib.widget.skeleton.Skeleton;
import com.ixrivo.hmmylib.widget.skeleton.ViewSkeletonScreen;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.zhihu.matisse.internal.utils.MediaStoreCompat;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewFragment extends BaseMvpFragment<BasePresenter<BaseView>> implements HandleBackInterface {
    /**
     * Argument keys read in initView. Note that the URL key's stored string differs from its
     * constant name, so callers must use the constant.
     */
    public static final String KEY_DESC = "keyDesc";
    public static final String KEY_URL = "keyId";
    /**
     * A page counts as home only when its description argument equals this exact string. Home
     * pages get the skeleton screen, the load timeout with retries, and the default-URL reset on
     * reload.
     */
    public static final String HOME = "首页";
    /**
     * Hash routes treated as top-level tabs by isHomeTab. On these routes back is not consumed, so
     * the host handles it.
     */
    private static final String[] homeArr = new String[]{"/family", "/goods", "/programme", "/my"};
    /**
     * The timeout reloads while retrySize is below this, so there are two reloads and the third
     * timeout shows the error layout.
     */
    private final static int MAX_RETRY_COUNT = 2;
    /**
     * Static, so the value is shared by every instance. Once startTimeOut raises it to 15 outside
     * debug builds, it stays 15 for later pages too.
     */
    private static int waitSecond = 10;
    /**
     * Views bound from fragment_webview. The WebView itself is created by AgentWeb inside
     * frameLayout.
     */
    @BindView(R.id.root_frame)
    FrameLayout frameLayout;
    @BindView(R.id.ske_layout)
    FrameLayout skeLayout;
    @BindView(R.id.loading_linear)
    LinearLayout loadingLinear;
    @BindView(R.id.errorLayout)
    FrameLayout errorLayout;
    @BindView(R.id.web_reload)
    TextView reloadBtn;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    //页面标记
    private String webDesc;
    //路由重载的地址,重试的时候使用
    private String loadUrl;
    /**
     * Stays null until initAgentWeb runs. The send2Web overloads, the lifecycle forwarders and
     * loadUrlNext all silently do nothing while it is null.
     */
    private AgentWeb mAgentWeb;
    /**
     * Set only at the end of initAgentWeb. The login-data event uses it to decide between sending
     * now and deferring to the 100% progress callback.
     */
    private boolean hasInit = false;
    /**
     * 声音推送指定的跳转的消息内容，
     * 1.如果页面已加载，那么直接通知到H5页面
     * 2，如果页面未加载，则等页面加载完成之后，再发送指定的跳转
     */
    private String notifyStr = "";
    /**
     * Created only for home pages. hideSke is null-safe, so other pages can call it freely.
     */
    private ViewSkeletonScreen skeletonScreen;
    /**
     * Created lazily by showCamera or showFileChooser. onCameraBack does nothing while it is null.
     */
    private MediaStoreCompat mMediaStoreCompat;
    /**
     * The current home-page load countdown. It is disposed and nulled by stopTimeOut, so only one
     * countdown runs at a time.
     */
    private Disposable timeOutSubscribe;
    /**
     * Pending WebView file-chooser callbacks: the single-Uri form and the array form. onPhotoPick
     * answers whichever is set and clears it so the answer is given once.
     */
    private ValueCallback<Uri> mUploadCallBack;
    private ValueCallback<Uri[]> mUploadCallBackAboveL;
    /**
     * Set when login data arrives before the web view exists. It is cleared and acted on at 100%
     * progress.
     */
    private boolean sendUserInfoFlag = false;
    //重试次数
    private int retrySize;
    /**
     * Set only on the pre-R download path, to a folder under external storage. It is read again
     * when the download folder is opened.
     */
    private String downloadPath;
    private CenterProgressDialog centerProgressDialog;
    /**
     * The in-flight OkHttp download. OkHttp callbacks compare their call with it so that a
     * cancelled older call does not dismiss the dialog of a newer download.
     */
    private Call downloadCall;
    private Uri downloadUri;
    // 页面加载完成标志
    private boolean isPageLoaded = false;
    // 网页内容渲染标志
    private boolean isContentRendered = false;
    // 页面完全渲染检测定时器
    private Disposable WhiteScreenCheckSubscribe;
    /**
     * urlSchemeSize 未使用
     */
    private int urlSchemeSize = 0;

    /**
     * On 4.4.3 and 4.4.4, the script redirect page for a pay URL is loaded only on the first
     * visit. Later visits just let the WebView load the URL itself.
     */
    private boolean firstVisitWXH5PayUrl = true;

    /**
     * No arguments are set here. Callers must supply a bundle with KEY_URL (and optionally
     * KEY_DESC) before the view is created, or initView only shows a toast.
     */
    public static WebViewFragment newInstance() {
        return new WebViewFragment();
    }

    @Override
    protected void initView(View view) {
        // 首先获取从Activity传递过来的参数
        if (getArguments() != null && !getArguments().isEmpty()) {
            this.loadUrl = getArguments().getString(KEY_URL);
            this.webDesc = getArguments().getString(KEY_DESC);
            if (loadUrl == null || loadUrl.isEmpty()) {
                showToast("请至少给个地址呀！");
                return;
            }
        } else {
            // 没有参数时仅提示
            showToast("请至少给个地址呀！");
            return;
        }

        // Hook for subclasses. The default false means the page loads as soon as the view exists.
        if (lazyLoad()) {
            return;
        }
        initAgentWeb();
        reloadBtn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // On the home page, reload resets the stored home URL to the default and loads the
                // default; other pages reload their own URL.
                loadingLinear.setVisibility(View.VISIBLE);
                tvHint.setVisibility(View.GONE);
                if (isHome()) {
                    UserSp.putString(UserConstant.KEY_LAST_HOME_URL, GardenConstant.DEFAULT_HOME_URL);
                    loadUrl = GardenConstant.DEFAULT_HOME_URL;
                }
                forceReload(loadUrl);
            }
        });
    }

    /**
     * The jump goes to the page once it has finished loading (isPageLoaded); until then it is
     * stored, sent when progress reaches 100 and then cleared.
     */
    protected void notifyClick(String jumpStr) {
        if (isPageLoaded) {
            // 页面已加载就直接通知指定的跳转
            send2Web("onNotifyMsgClick", jumpStr);
        } else {
            // 页面并未加载完成，暂存跳转消息等待页面加载完成
            this.notifyStr = jumpStr;
        }
    }

    /**
     * Null-safe check of the description against HOME. A page opened without KEY_DESC is never
     * home.
     */
    private boolean isHome() {
        return StringUtil.isNotEmpty(webDesc) && webDesc.equals(HOME);
    }

    @Override
    public void onDestroy() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        stopTimeOut();
        stopWhiteScreenCheckTimer();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_webview;
    }

    /**
     * Returning true makes initView skip web view creation and the reload button wiring.
     */
    protected boolean lazyLoad() {
        return false;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * Decides, per navigation, whether the app opens another app, reloads with extra headers, or
     * lets the WebView load normally. It also drives the error layout and the home-page countdown.
     */
    private final WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            HLog.d("shouldOverrideUrlLoading(url:)-->>" + url);

            //1.微信授权
            if (url.startsWith("weixin://")) // 如果是微信的URL
            {
                // Opened as a view intent. If no app can take it, startActivity throws and a toast
                // is shown, but the URL is still consumed so the WebView never tries to load a
                // scheme it cannot handle.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    // 阻止拦截器对微信链接的处理
                    return true;
                } catch (Exception e) {
                    showToast("该手机没有安装微信");
                    return true;
                }
            }
            if (WXH5PayHandler.isWXH5Pay(url)) {
                // Android 4.4.3和4.4.4通过脚本跳转到微信支付地址
                if ("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)) {
                    if (firstVisitWXH5PayUrl) {
                        view.loadDataWithBaseURL("https://web.example/app_web/community_fe_v2/", "<script>window.location.href=\"" + url + "\";</script>", "text/html", "utf-8", null);
                        firstVisitWXH5PayUrl = false;
                    }
                    return false;
                } else {
                    // 加载微信支付地址时添加Referer请求头
                    HashMap<String, String> extraHeaders = new HashMap<>(1);
                    extraHeaders.put("Referer", "https://web.example/app_web/community_fe_v2/");
                    view.loadUrl(url, extraHeaders);
                    return true;
                }
            }
            // Both alipays: and alipay-prefixed URLs go to an external app. They are consumed even
            // when the intent fails, so the page never tries to load them.
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {//支付宝协议网址
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    //若手机未安装支付宝 app
                    ToastUtils.show("未检测到支付宝客户端");
                }
                return true;
            }

            //3.支付宝H5支付拦截
            boolean isIntercepted = new PayTask(mContext).payInterceptorWithUrl(url, true, new H5PayCallback() {
                @Override
                public void onPayResult(final H5PayResultModel resultModel) {
                    //将web支付结果该告知给app
                    EventManager.post(new OnAliPayResultEvent(resultModel.getResultCode()));
                    // 支付结果返回给H5
                    final String returnUrl = resultModel.getReturnUrl();
                    HLog.d("shouldOverrideUrlLoading(getReturnUrl:)-->>" + returnUrl);
                    if (!TextUtils.isEmpty(returnUrl)) {
                        // The return URL is loaded through runOnUiThread because a WebView must be
                        // driven from the UI thread.
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.loadUrl(returnUrl);
                            }
                        });
                    }
                }
            });

            HLog.d("shouldOverrideUrlLoading(isIntercepted:)-->>" + isIntercepted);

            if (isIntercepted) {
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, request);
            }
        }


        /**
         * 当开始加载时的回调
         * @param view 网页所在的view
         * @param url 访问的路由地址
         * @param favicon 地址所在对应的图标
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            HLog.d("onPageStarted(:)-->>" + url);
            errorLayout.setVisibility(View.GONE);
            //倒计时检测超时
            if (isHome()) {
                startTimeOut();
            }

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            HLog.d("onPageFinished(:)-->>" + url);
            super.onPageFinished(view, url);
        }

        /**
         * 加载页面资源时的回调，在onPageStarted之后
         * @param view 网页所在的view
         * @param resource 访问的网址
         */
        @Override
        public void onLoadResource(WebView view, String resource) {
            super.onLoadResource(view, resource);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            HLog.d("onReceivedHttpError(:)-->>");
            if (Build.VERSION.SDK_INT >= 21) {
                int code = errorResponse.getStatusCode();
                HLog.d("onReceivedHttpError code = " + code + "---url----" + request.getUrl());
                String mimeType = MimeTypeMapUtils.getMimeTypeFromUrl(request.getUrl().getPath());
                if ((404 == code || 500 == code) && StringUtil.isNotEmpty(mimeType) && !mimeType.contains("image") && !mimeType.contains("video")) {
                    showErrorLayout();
                }
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                HLog.d("onReceivedError(:desc)-->>" + error.getDescription() + "----code-->>" + error.getErrorCode());
            }
            if (request.isForMainFrame()) {
                showErrorLayout();
            }
            //错误的时候，将倒计时任务停止
            hideSke();
            stopTimeOut();
            super.onReceivedError(view, request, error);
            isPageLoaded = true;

        }
    };

    /**
     * Handles file choosers, progress, titles and prompts for the page. Choosers are redirected to
     * the app's own pickers only when ConfigConstant.hookPictureSelect is set.
     */
    private final WebChromeClient mWebChromeClient = new WebChromeClient() {
        /**
         * 旧版本的文件选择回调，开启选择图片拦截时直接进入图库选择。
         */
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            if (!ConfigConstant.hookPictureSelect) {
                super.openFileChooser(uploadMsg, acceptType, capture);
                return;
            }
            //兼容Android 4.4以下版本
            mUploadCallBack = uploadMsg;
            showFileChooser(acceptType,60);
        }
        /**
         * 在 Android 5.0 及更高版本中，当 WebView 需要选择文件时会触发此方法，
         * 用户选择完文件后，通过 filePathCallback 将结果返回给 WebView.
         *
         * @param webView           网页所在的view
         * @param filePathCallback  选择结果的回调
         * @param fileChooserParams 文件选择请求的参数
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, android.webkit.WebChromeClient.FileChooserParams fileChooserParams) {
            if (!ConfigConstant.hookPictureSelect) {
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
            mUploadCallBackAboveL = filePathCallback;
            HLog.d("onShowFileChooser(:)-->>" + fileChooserParams.isCaptureEnabled());

            //需要拍照时打开相机，否则打开图片/视频选择
            if (fileChooserParams.isCaptureEnabled()) {
                showCamera();
            } else {
                //将accept类型拼接成一个字符串，用于判断类型
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < acceptTypes.length; i++) {
                    builder.append(acceptTypes[i]);
                }

                showFileChooser(builder.toString(),60);
            }
            // Returning true tells the WebView the chooser is handled. mUploadCallBackAboveL must
            // be answered later by onPhotoPick, or the WebView will not offer another chooser.
            return true;
        }

        /**
         * 监听页面加载的进度，当进度为100的时候说明页面加载完成了。
         * @param view        网页所在的view
         * @param newProgress 加载进度
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            if (newProgress == 100) {
                hideSke();
                stopTimeOut();
                //页面加载完成之后，再调用jsBrege 相关的方法
                if (sendUserInfoFlag) {
                    // The flag is cleared before sending, so login data deferred once is sent only
                    // once, even if progress reaches 100 again.
                    sendUserInfoFlag = false;
                    sendUserInfo2Web();
                }
                HLog.d("onProgressChanged complete(:)-->>" + notifyStr);
                //判断声音推送信息
                if (StringUtil.isNotEmpty(notifyStr)) {
                    //不为空就跳转对应的位置
                    send2Web("onNotifyMsgClick", notifyStr);
                    HLog.d("onNotifyMsgClick(:)-->>" + notifyStr);
                    // Cleared after sending so a later 100% progress does not repeat the jump.
                    notifyStr = "";
                }
                isPageLoaded = true;
                //执行JS脚本检查主要内容
                view.evaluateJavascript(
                        "javascript:(function() { " +
                                "var body = document.body.innerHTML.trim(); " +
                                "var keyElement = document.getElementById('app') || document.body; " +
                                "return { " +
                                "  hasContent: body.length > 0, " +
                                "  keyElementExists: keyElement !== null && keyElement.innerHTML.trim().length > 0 " +
                                "} " +
                                "})()",
                        jsResult -> {
                            HLog.d(" onProgressChanged complete(:)(js result:)-->>" + jsResult);
                            if (jsResult.contains("hasContent\":false") || jsResult.contains("keyElementExists\":false")) {
                                startWhiteScreenCheckTimer();
                            } else {
                                isContentRendered = true;
                            }
                        }
                );
            }
        }

        /**
         * 接收网页标题 设置给titleBar对应的位置
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The title is shown only when the host activity is a WebViewActivity and the title is
            // non-empty. In other hosts titles are ignored.
            super.onReceivedTitle(view, title);
            if (StringUtil.isNotEmpty(title) && mContext != null && mContext instanceof WebViewActivity) {
                ((WebViewActivity) mContext).tvTitle.setText(title);
            }
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            result.cancel();
            return true;
        }
    };

    /**
     * The handlers below each forward one app event to a global page function of the given name,
     * with the event serialized to JSON where it has data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(OnCloseRecognizeEvent event) {
        send2Web("onRecognizeClose");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(OnPublishVideoSuccessEvent event) {
        send2Web("OnPublishVideoSuccess");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(OnChooseImageEvent event) {
        send2Web("onChooseImgRes", GsonUtils.toJson(event));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(OnCameraTakePhotoEvent event) {
        send2Web("webPagePhotosArray", GsonUtils.toJson(event.getImgArr()));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(OnScanPageFinish pageFinish) {
        send2Web("closeScanByPhone");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(OnShareEvent event) {
        if (!isResumed()) return; // the page in front asked; a page in a screen behind it leaves it
        WebShareUtil.get(event.getWebShareBean()).showDialog(mContext);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(OnOpenTheDownloadFile file) {
        if (!isResumed()) return; // the page in front asked; a page in a screen behind it leaves it
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.setType("*/*");//设置类型为任意类型、任意后缀
            intent.putExtra("android.provider.extra.INITIAL_URI", MediaStore.Downloads.EXTERNAL_CONTENT_URI);
            startActivity(intent);
        } else {
            Uri selectedUri = null;
            if (downloadPath != null) {
                selectedUri = Uri.parse(downloadPath);
            }
            if (selectedUri != null) {
                Intent result = new Intent(Intent.ACTION_VIEW);
                result.setDataAndType(selectedUri, "*/*");
                result.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(result);
            } else {
                ToastUtils.show("打开文件夹失败");
            }
        }
    }

    /**
     * Sticky, so a login event posted before this fragment registered is still delivered. If the
     * web view is not built yet, sending waits for 100% progress via sendUserInfoFlag.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onThreadMain(OnSendLoginDataToWebEvent event) {
        if (hasInit) {
            sendUserInfo2Web();
        } else {
            sendUserInfoFlag = true;
        }
    }

    /**
     * Copies the current user fields from UserInfo into SimpleLoginData and calls the page's
     * loginSuccess with its JSON. The token fields go to the page as part of this payload.
     */
    private void sendUserInfo2Web() {
        HLog.d(" webView sendUserInfo2Web");
        SimpleLoginData loginData = new SimpleLoginData();
        loginData.setMemberId(UserInfo.get().getMemberId());
        loginData.setNickName(UserInfo.get().getNickName());
        loginData.setPhotoUrl(UserInfo.get().getHeadIcon());
        loginData.setTel(UserInfo.get().getTel());
        loginData.setToken(UserInfo.get().getToken());
        loginData.setWyToken(UserInfo.get().getWyToken());
        loginData.setSex(UserInfo.get().getSex());
        send2Web("loginSuccess", GsonUtils.toJson(loginData));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(OnWebIsBleOpenEvent bleEvent) {
        // The page receives the string "1" when Bluetooth is enabled and "0" otherwise.
        send2Web("onBleNotice", Ble.getInstance().isBleEnable() ? "1" : "0");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(OnWebLocateResultEvent event) {
        send2Web("onLocate", GsonUtils.toJson(event.getLocation()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(OnExitDownloadPage exitDownloadPage) {
        if (!isResumed()) return; // the page in front asked; a page in a screen behind it leaves it
        DialogUtil.showCommonHintDialog(mContext, "取消下载", "确认退出页面吗，退出页面将取消下载", new DialogUtil.HintCallback() {
            @Override
            public void onClickConfirm() {
                send2Web("closeDownloadPage");
            }

            @Override
            public void onClickCancel() {

            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(OnWebLocateEvent event) {
        long rejectTime = UserSp.getLong(UserConstant.KEY_LAST_REJECT_TIME);
        if (System.currentTimeMillis() - rejectTime > 15 * 60 * 1000L) {
            AppUtil.setOperateSource("WEB");
            AppUtil.locateSilence(mContext);
        } else {
            SimpleLocateBean bean = new SimpleLocateBean(2, "获取定位权限失败");
            EventManager.post(new OnWebLocateResultEvent(bean));
        }
    }


    /**
     * 将文件下载到指定的磁盘路径去
     *
     * @param event 文件下载的参数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(OnDownLoadFileEvent event) {
        if (!isResumed()) return; // the page in front asked; a page in a screen behind it leaves it
        // A parameter that cannot be parsed into DownLoadFileBean ends the request with code 1 and
        // a message, both shown as a toast and sent to the page.
        DownLoadFileBean downLoadFileBean = GsonUtils.convertObj(event.getParam(), DownLoadFileBean.class);
        if (downLoadFileBean == null) {
            ToastUtils.show("下载的数据为空");
            callBackDownLoad(1, "下载的数据为空");
            return;
        }

        PermissionUtil.get(this).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .interceptor(new PermissionInterceptor(PermissionConstant.PHOTO_HINT))
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        if (allGranted) {
                            // From R the file goes into MediaStore and needs no folder, so
                            // downloadPath is passed unchanged. Before R a folder under the
                            // external storage root is created first, and a failure there ends
                            // with code 1.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                downloadFile(downLoadFileBean.getFileUrl(), downloadPath, downLoadFileBean.getFileName());
                            } else {
                                downloadPath = Environment.getExternalStorageDirectory().getPath() + "/苗云卉";
                                //根目录创建文件夹
                                boolean createSuccess = createRootFolder(downloadPath);
                                if (createSuccess) {
                                    downloadFile(downLoadFileBean.getFileUrl(), downloadPath, downLoadFileBean.getFileName());
                                } else {
                                    callBackDownLoad(1, "创建文件夹失败");
                                }
                            }
                            HLog.d("onGranted(:)-->>" + downloadPath);
                        } else {
                            ToastUtils.show("获取权限失败");
                            callBackDownLoad(1, "获取权限失败");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        if (doNotAskAgain) {
                            ToastUtils.show("获取权限失败,请到应用设置去开启");
                            callBackDownLoad(1, "获取权限失败");
                        }
                    }
                });

    }


    /**
     * Shows the progress dialog first. Every early exit hides it and reports code 1, and any
     * exception thrown while setting up is also reported with its message.
     */
    public void downloadFile(String url, String downloadPath, String fileName) {
        try {
            showDownLoadFiledDialog();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                androidRDownload(url, fileName);
            } else {
                File file = new File(downloadPath);
                if (!file.exists()) {
                    boolean mkdirsFlag = file.mkdirs();
                    if (!mkdirsFlag) {
                        hideDownLoadPgDialog();
                        callBackDownLoad(1, "文件夹创建失败");
                        return;
                    }
                }
                // The resolved file must lie inside the folder. For example, a fileName of
                // "../x.apk" resolves outside the base path, fails the canonical prefix test and
                // is rejected. The separator is appended so that a sibling folder whose name
                // merely starts with the same text does not pass.
                File destinatioFile = new File(file, fileName);
                String basePath = file.getCanonicalPath();
                if (!basePath.endsWith(File.separator)) {
                    basePath = basePath + File.separator;
                }
                if (!destinatioFile.getCanonicalPath().startsWith(basePath)) {
                    hideDownLoadPgDialog();
                    callBackDownLoad(1, "文件名无效");
                    return;
                }
                okDownLoad(url, destinatioFile, fileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideDownLoadPgDialog();
            callBackDownLoad(1, e.getMessage());
        }
    }

    /**
     * Any earlier progress dialog is dismissed before a new one is built. Dismissing the popup
     * cancels the running download call while it is still the current dialog, including the dismiss
     * made after a successful finish; an earlier dialog's dismiss leaves the newer download alone.
     * Returning true from onBackPressed keeps the back key from closing the dialog.
     */
    public void showDownLoadFiledDialog() {
        HLog.d("showDownLoadFiledDialog(:)-->>");
        if (centerProgressDialog != null) {
            centerProgressDialog.dismiss();
        }
        final CenterProgressDialog dialog = new CenterProgressDialog(mContext);
        centerProgressDialog = dialog;
        centerProgressDialog.setDialogListener(new CenterProgressDialog.DialogListener() {

            @Override
            public void onCancelClick() {
                cancelDownLoadFile(1);
            }

            @Override
            public void diyDismiss() {

            }
        });
        XPopupCallback popupCallback = new XPopupCallback() {
            @Override
            public void onCreated() {

            }

            @Override
            public void beforeShow() {

            }

            @Override
            public void onShow() {

            }

            @Override
            public void onDismiss() {
                if (dialog == centerProgressDialog) cancelDownLoadFile(2);
            }

            @Override
            public boolean onBackPressed() {
                return true;
            }
        };
        new XPopup.Builder(mContext)
                .setPopupCallback(popupCallback)
                .asCustom(centerProgressDialog)
                .show();
    }

    /**
     * Posted through tvHint because it is called from OkHttp threads and dialog dismissal must run
     * on the UI thread.
     */
    private void hideDownLoadPgDialog() {
        tvHint.post(new Runnable() {
            @Override
            public void run() {
                if (centerProgressDialog != null) {
                    centerProgressDialog.dismiss();
                }
            }
        });

    }

    /**
     * Builds the result object with code 0 for success or 1 for failure and a message. The page's
     * getDownloadResult receives its JSON.
     */
    private void callBackDownLoad(int code, String msg) {
        ResBean resultBean = new ResBean("" + code, msg);
        // Download results come from OkHttp threads; the WebView takes calls on the UI thread only.
        tvHint.post(() -> send2Web("getDownloadResult", GsonUtils.toJson(resultBean)));
    }

    /**
     * Cancels any previous call first, then streams the body into destinatioFile on an OkHttp
     * thread. Progress updates are posted to the dialog.
     */
    private void okDownLoad(String url, File destinatioFile, String fileName) {
        Request request = new Request.Builder()
                .url(url)
                .build();
        cancelDownLoadFile(3);
        downloadCall = new OkHttpClient().newCall(request);
        downloadCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                HLog.d("DOWNLOADdownload failed");
                // Only the current call hides the dialog. The failure is still reported to the
                // page even for a replaced call.
                if (call == downloadCall) hideDownLoadPgDialog();
                callBackDownLoad(1, "文件下载失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An unsuccessful status is turned into an exception before the file is opened, so
                // an error page is never written to disk.
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    //获取流
                    is = response.body().byteStream();
                    // An error status (404, 500...) carries an error page, not the file.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = response.body().contentLength();       //文件内容总长度
                    fos = new FileOutputStream(destinatioFile);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum = sum + len;
                        // Percentage from bytes so far. For example, 512 of 2048 bytes gives
                        // (int)(0.25 × 100) = 25. An unknown length (-1) keeps the bar at 0.
                        final int progress = total > 0 ? (int) (sum * 1.0f / total * 100) : 0;        //下载百分比（长度未知时为 0）
                        tvHint.post(new Runnable() {
                            @Override
                            public void run() {
                                if (centerProgressDialog != null) {
                                    centerProgressDialog.onProgress(progress);
                                }
                            }
                        });
                    }
                    fos.flush();
                    // Dismissing the dialog also triggers its onDismiss, which cancels
                    // downloadCall and sets it to null. After that the finally block's own check
                    // no longer matches.
                    if (call == downloadCall) hideDownLoadPgDialog();
                    HLog.d("DOWNLOADdownload success");
                    //0表示成功
                    callBackDownLoad(0, "下载成功");
                } catch (Exception e) {
                    e.printStackTrace();
                    HLog.d("DOWNLOADdownload failed" + e.getMessage());
                    callBackDownLoad(1, "文件下载失败");
                } finally {
                    if (call == downloadCall) hideDownLoadPgDialog();
                    if (is != null) try {
                        is.close();
                    } catch (IOException ignored) {
                    }
                    if (fos != null) try {
                        fos.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        });
    }


    /**
     * Inserts a Downloads row named with the current millisecond time prepended to saveFileName
     * (no separator), typed as generic binary, then streams the body into that row's output
     * stream.
     */
    private void androidRDownload(String url, String saveFileName) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + saveFileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "application/octet-stream");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);    //外部存储根目录的相对路径
        Uri uri = mContext.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);    //insert执行后会自动将该uri对应的ContentValues插入到MediaStore媒体库，download表里。
        downloadUri = uri;
        if (uri != null) {
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            downloadCall = new OkHttpClient().newCall(request);
            downloadCall.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    HLog.d("DOWNLOAD onFailure:download failed");
                    // The inserted row is deleted on failure so that no empty file is left in
                    // Downloads. The unsuccessful-status and exception paths below do the same.
                    mContext.getContentResolver().delete(uri, null, null);
                    if (call == downloadCall) hideDownLoadPgDialog();
                    callBackDownLoad(1, "文件下载失败");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    HLog.d("onResponse(:)-->>" + response);
                    InputStream is = null;
                    byte[] buf = new byte[2048];
                    int len = 0;
                    // Opened before the try block, so an exception here escapes this callback
                    // without the row being deleted or a result being sent.
                    OutputStream os = mContext.getContentResolver().openOutputStream(uri);    //打开输出流对象
                    try {
                        //获取流
                        is = response.body().byteStream();
                        // An error status (404, 500...) carries an error page, not the file.
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        long total = response.body().contentLength();       //文件内容总长度
                        long sum = 0;
                        while ((len = is.read(buf)) != -1) {
                            os.write(buf, 0, len);
                            sum = sum + len;
                            final int progress = total > 0 ? (int) (sum * 1.0f / total * 100) : 0;        //下载百分比（长度未知时为 0）
                            tvHint.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (centerProgressDialog != null) {
                                        centerProgressDialog.onProgress(progress);
                                    }
                                }
                            });
                        }
                        os.flush();
                        if (call == downloadCall) hideDownLoadPgDialog();
                        HLog.d("DOWNLOADdownload success");
                        //0表示成功
                        callBackDownLoad(0, "下载成功");
                    } catch (Exception e) {
                        e.printStackTrace();
                        HLog.d("DOWNLOADdownload failed" + e.getMessage());
                        mContext.getContentResolver().delete(uri, null, null);
                        callBackDownLoad(1, "文件下载失败");
                    } finally {
                        if (call == downloadCall) hideDownLoadPgDialog();
                        if (is != null) try {
                            is.close();
                        } catch (IOException ignored) {
                        }
                        if (os != null) try {
                            os.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            });
        } else {
            hideDownLoadPgDialog();
            callBackDownLoad(1, "Failed to create file");
        }
    }


    /**
     * Cancels and forgets the current call. The argument only tags the log with which path asked:
     * cancel button, dialog dismissal or a new download.
     */
    private void cancelDownLoadFile(int from) {
        HLog.d("cancelDownLoadFile(:)-->>" + from);
        if (downloadCall != null) {
            downloadCall.cancel();
            downloadCall = null;
        }
    }

    /**
     * Returns true when the folder already exists or mkdirs succeeds. An existing plain file of
     * that name also counts as success.
     */
    private boolean createRootFolder(String downloadPath) {
        File file = new File(downloadPath);
        boolean mkdirsFlag = true;
        if (!file.exists()) {
            mkdirsFlag = file.mkdirs();
        }
        return mkdirsFlag;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(OnScanResultEvent event) {
        // The scanned text goes to the page unchanged as the argument of postScanResult.
        send2Web("postScanResult", event.getQrString());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(OnAliPayResultEvent event) {
        send2Web("onAliPayResult", GsonUtils.toJson(event));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(OnWebChooseRequestEvent requestEvent) {
        if (!isResumed()) return; // the page in front asked; a page in a screen behind it leaves it
        WebChooseRequest bean = GsonUtils.convertObj(requestEvent.getParam(), WebChooseRequest.class);
        if (bean == null) {
            return;
        }
        if (bean.getType() == 1) {
            //仅打开相册
            XXPermissions.with(mContext)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .interceptor(new PermissionInterceptor(PermissionConstant.PHOTO_HINT))
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            if (allGranted) {
                                showFileChooser("image/*",bean.getMaxLength());
                            } else {
                                ToastUtils.show("获取权限失败");
                                // On a failed permission, onCameraBack still answers any pending
                                // chooser callback (with nothing when no photo exists), so the
                                // page's chooser does not hang.
                                onCameraBack();
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                            if (doNotAskAgain) {
                                ToastUtils.show("被永久拒绝授权，请手动授予文件写入权限");
                                XXPermissions.startPermissionActivity(mContext, permissions);
                            } else {
                                ToastUtils.show("获取权限失败");
                            }
                            onCameraBack();
                        }
                    });
        } else {
            XXPermissions.with(mContext)
                    .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .interceptor(new PermissionInterceptor(PermissionConstant.CAMERA_AND_PHOTO_HINT))
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            if (allGranted) {
                                if (bean.getType() == 1) {
                                    //仅仅是相册
                                    showFileChooser("image/*", bean.getMaxLength());
                                } else {
                                    RecognizeActivity.start(mContext, 1, bean.getMaxLength());
                                }
                            } else {
                                ToastUtils.show("获取权限失败");
                                onCameraBack();
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                            if (doNotAskAgain) {
                                ToastUtils.show("被永久拒绝授权，请手动授予文件写入和摄像头权限");
                                XXPermissions.startPermissionActivity(mContext, permissions);
                            } else {
                                ToastUtils.show("获取权限失败");
                            }
                            onCameraBack();
                        }
                    });
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(OnWxGetCodeEvent getCodeEvent) {
        send2Web("onWxCode", GsonUtils.toJson(getCodeEvent));
    }


    private void startTimeOut() {
        // Outside debug builds the countdown is raised to 15 values. intervalRange emits its first
        // value at once and one per second after that, so completion comes about waitSecond - 1
        // seconds after start (14 s for 15).
        if (Constants.DEBUG != 1) {
            //非debug模式延长超时时间
            waitSecond = 15;
        }
        HLog.d("startTimeOut ");
        // Any earlier countdown is disposed first, so a new page start restarts the timing instead
        // of stacking timers.
        stopTimeOut();
        timeOutSubscribe = Flowable.intervalRange(1, waitSecond, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        HLog.d("timeOutSubscribe doOnComplete(:)-->>");
                        // retrySize is only incremented here. With MAX_RETRY_COUNT 2, timeouts one
                        // and two reload loadUrl, and every later timeout shows the error layout.
                        if (retrySize < MAX_RETRY_COUNT) {
                            forceReload(loadUrl);
                            retrySize++;
                        } else {
                            hideSke();
                            showErrorLayout();
                        }
                    }
                })
                .subscribe();
    }

    private void stopTimeOut() {
        if (timeOutSubscribe != null) {
            timeOutSubscribe.dispose();
            timeOutSubscribe = null;
        }
    }


    // 开始白屏检测计时器
    private void startWhiteScreenCheckTimer() {
        stopWhiteScreenCheckTimer(); // 先清除已有的计时器
        // Three values emitted one second apart complete about 2 seconds after start. The
        // screenshot check then runs on the main thread.
        WhiteScreenCheckSubscribe = Flowable.intervalRange(1, 3, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        HLog.d("startWhiteScreenCheckTimer doOnComplete(:)-->>");
                        // 超时后通过截图检测是否为白屏
                        checkWhiteScreenByScreenshot();
                    }
                })
                .subscribe();
    }


    // 停止白屏检测计时器
    private void stopWhiteScreenCheckTimer() {
        if (WhiteScreenCheckSubscribe != null) {
            WhiteScreenCheckSubscribe.dispose();
            WhiteScreenCheckSubscribe = null;
        }
    }

    // 通过截图检查是否白屏
    private void checkWhiteScreenByScreenshot() {
        // Copies the WebView's drawing cache into a new bitmap, tests it, and recycles the copy. A
        // white result is only logged, while a non-white result marks the content rendered.
        if (mAgentWeb != null) {
            WebView webView = mAgentWeb.getWebCreator().getWebView();
            // 获取WebView截图
            webView.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(webView.getDrawingCache());
            webView.setDrawingCacheEnabled(false);

            // 检查截图是否为白屏
            if (isBitmapWhite(bitmap)) {
                onWhiteScreenDetected("截图检测到白屏");
            } else {
                isContentRendered = true;
            }
            bitmap.recycle();
        }
    }

    // 每隔5个像素采样，白色像素达到阈值即视为白屏
    private boolean isBitmapWhite(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        double totalPixels = width * height;
        int threshold = (int) (totalPixels * 0.95);
        int whiteCount = 0;
        for (int x = 0; x < width; x += 5) {
            for (int y = 0; y < height; y += 5) {
                if (isWhitePixel(bitmap.getPixel(x, y))) {
                    whiteCount++;
                }
            }
        }
        return whiteCount >= threshold / 25;
    }


    // 白屏检测主逻辑
    private void checkWhiteScreen() {

        if (!isPageLoaded) {
            // 页面未完全加载，可能是加载超时
            onWhiteScreenDetected("加载超时");
            return;
        }

        // 如果页面已加载但内容未渲染，则检查截图
        if (!isContentRendered) {
            checkWhiteScreenByScreenshot();
        }
    }

    // 检测到白屏后的处理
    private void onWhiteScreenDetected(String reason) {
        String errorMsg = "WebViewWhiteScreen" + "白屏检测: " + reason;
        HLog.d(errorMsg);
    }


    /**
     * 展示错误页面
     */
    private void showErrorLayout() {
        // Also hides the loading view that the reload button shows, so the error hint and its
        // reload button are what remains visible.
        errorLayout.setVisibility(View.VISIBLE);
        tvHint.setVisibility(View.VISIBLE);
        loadingLinear.setVisibility(View.GONE);
    }


    /**
     * Asks for the camera and storage together. On success the capture writes to
     * mMediaStoreCompat's photo Uri, and the result returns through onHostActivityResult with
     * MainActivity.REQUEST_CAMERA.
     */
    private void showCamera() {
        if (mMediaStoreCompat == null) {
            mMediaStoreCompat = new MediaStoreCompat(mContext);
            mMediaStoreCompat.setCaptureStrategy(PhotoUtil.getCaptureStrategy());
        }
        XXPermissions.with(mContext)
                .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .interceptor(new PermissionInterceptor(PermissionConstant.CAMERA_AND_PHOTO_HINT))
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        if (allGranted) {
                            mMediaStoreCompat.dispatchCaptureIntent(mContext, MainActivity.REQUEST_CAMERA);
                        } else {
                            ToastUtils.show("获取权限失败");
                            onCameraBack();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        if (doNotAskAgain) {
                            ToastUtils.show("被永久拒绝授权，请手动授予文件写入和摄像头权限");
                            XXPermissions.startPermissionActivity(mContext, permissions);
                        } else {
                            ToastUtils.show("获取权限失败");
                        }
                        onCameraBack();
                    }
                });

    }

    /**
     * An accept string containing "video" opens the mixed image-and-video picker with a fixed
     * limit of 5. Anything else, including an empty string, opens the image picker with maxLength.
     * A permission denial answers with an empty pick.
     */
    private void showFileChooser(String acceptTypes,int maxLength) {
        HLog.d("showFileChooser(:)-->>" + acceptTypes);
        if (mMediaStoreCompat == null) {
            mMediaStoreCompat = new MediaStoreCompat(mContext);
            mMediaStoreCompat.setCaptureStrategy(PhotoUtil.getCaptureStrategy());
        }
        if (StringUtil.isNotEmpty(acceptTypes) && acceptTypes.contains("video")) {
            //包含视频
            PhotoUtil.pickBothForResult(mContext, MainActivity.REQUEST_PHOTO_PICK, false, 5, new PhotoUtil.PermissionDenyListener() {
                @Override
                public void onDeny(boolean alwaysDeny) {
                    //权限被取消授权了
                    onPhotoPick(null, null);
                }
            });
        } else {
            PhotoUtil.pickPhoto(mContext, MainActivity.REQUEST_PHOTO_PICK, false, true, maxLength, new PhotoUtil.PermissionDenyListener() {
                @Override
                public void onDeny(boolean alwaysDeny) {
                    //权限被取消授权了
                    onPhotoPick(null, null);
                }
            });
        }
    }

    /**
     * Builds a one-item list from the current capture of mMediaStoreCompat and routes it through
     * onPhotoPick. It does nothing if mMediaStoreCompat was never created. It is also called after
     * a permission failure so that a pending chooser callback is still answered (with nothing, as no
     * photo was taken).
     */
    public void onCameraBack() {
        // The capture Uri and path are read from mMediaStoreCompat rather than from the activity
        // result, and a null Uri is answered as an empty pick.
        if (mMediaStoreCompat != null) {
            Uri currentUri = mMediaStoreCompat.getCurrentPhotoUri();
            if (currentUri == null) {
                onPhotoPick(null, null);
                return;
            }
            String currentPath = mMediaStoreCompat.getCurrentPhotoPath();
            List<Uri> uriList = new ArrayList<>();
            uriList.add(currentUri);
            List<String> pathList = new ArrayList<>();
            pathList.add(currentPath);
            onPhotoPick(uriList, pathList);
        }
    }


    /**
     * Results of the picker (123), the camera (124) and the position chooser (99) that this page
     * started from its host activity, handed on by that activity.
     */
    public void onHostActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker results need RESULT_OK and non-null data. Camera results need only RESULT_OK,
        // since the photo location comes from mMediaStoreCompat. Failed pick and camera results
        // are still sent on as empty picks so pending callbacks get answered.
        boolean ok = resultCode == android.app.Activity.RESULT_OK && data != null;
        if (requestCode == MainActivity.REQUEST_PHOTO_PICK) {
            onPhotoPick(ok ? com.zhihu.matisse.Matisse.obtainResult(data) : null, ok ? com.zhihu.matisse.Matisse.obtainPathResult(data) : null);
        } else if (requestCode == MainActivity.REQUEST_CAMERA) {
            if (resultCode == android.app.Activity.RESULT_OK) {
                onCameraBack();
            } else {
                onPhotoPick(null, null);
            }
        } else if (requestCode == MainActivity.REQUEST_CHOOSE_POSITION && ok) {
            EventManager.post(new OnWebLocateResultEvent(new SimpleLocateBean(data.getStringExtra("latitude"),
                    data.getStringExtra("longitude"), data.getStringExtra("adCode"), data.getStringExtra("address"))));
        }
    }

    /**
     * The legacy callback gets only the first Uri and the newer one gets all of them. An empty or
     * null list answers either with null, and each callback is cleared after one answer. With no
     * pending callback the paths go to the page as images, and a null list does nothing.
     */
    public void onPhotoPick(List<Uri> uriList, List<String> pathList) {
        if (mUploadCallBack != null) {
            if (uriList != null && uriList.size() > 0) {
                Uri uri = uriList.get(0);
                mUploadCallBack.onReceiveValue(uri);
            } else {
                mUploadCallBack.onReceiveValue(null);
            }
            mUploadCallBack = null;
        } else if (mUploadCallBackAboveL != null) {
            //兼容Android 5.0以上版本
            if (uriList != null && uriList.size() > 0) {
                Uri[] uris = new Uri[uriList.size()];
                for (int i = 0; i < uriList.size(); i++) {
                    uris[i] = uriList.get(i);
                }
                mUploadCallBackAboveL.onReceiveValue(uris);
            } else {
                mUploadCallBackAboveL.onReceiveValue(null);
            }
            mUploadCallBackAboveL = null;
        } else {
            sendImg2Web(pathList);
        }
    }


    /**
     * Each path is wrapped with its list index before compression. A compression failure only
     * shows a toast and sends nothing to the page.
     */
    private void sendImg2Web(List<String> imgList) {
        if (imgList == null) {
            return;
        }
        //进行文件压缩
        ArrayList<UploadBean> picList = new ArrayList<>();
        for (int i = 0; i < imgList.size(); i++) {
            picList.add(new UploadBean(imgList.get(i), i));
        }
        PhotoUtil.zipPhotoByLuBan(mContext, picList, "MainActivity", new PhotoUtil.ZipCallBack() {
            @Override
            public void zipComplete(List<UploadBean> zipBeanList) {
                dealWebPhoto(zipBeanList);
            }

            @Override
            public void zipFail(Throwable e) {
                ToastUtils.show("操作失败");
            }
        });
    }

    /**
     * Each compressed file is read into memory and Base64-encoded with the DEFAULT flag, which
     * inserts line breaks. A file that fails to read is skipped, so the list sent as
     * webPagePhotosArray can be shorter than the input.
     */
    private void dealWebPhoto(List<UploadBean> uploadBeanList) {
        List<WebImgBean> webImgList = new ArrayList<>();
        for (int i = 0; i < uploadBeanList.size(); i++) {
            String zipUrl = uploadBeanList.get(i).getZipUrl();
            File file = new File(zipUrl);
            byte[] data;
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                int length = (int) file.length();
                data = new byte[length];
                inputStream.read(data);
                String imgStr = Base64.encodeToString(data, 0, length, Base64.DEFAULT);
                webImgList.add(new WebImgBean(imgStr, length));
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        send2Web("webPagePhotosArray", GsonUtils.toJson(webImgList));
    }

    /**
     * 初始化WebView
     *
     */
    public void initAgentWeb() {
        // Shell builds show AgentWeb's default progress indicator. Other builds hide it and also
        // turn off the HTTP cache, so each load hits the network.
        HLog.d("initAgentWeb: " + loadUrl);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //apk 展示指示器
        AgentWeb.PreAgentWeb preAgentWeb;
        if (CommunityApp.isShell()) {
            preAgentWeb = AgentWeb.with(this)
                    .setAgentWebParent(frameLayout, params)
                    .useDefaultIndicator()
                    .setWebChromeClient(mWebChromeClient)
                    .setWebViewClient(mWebViewClient)
                    .setMainFrameErrorView(R.layout.web_load_error, R.id.web_reload)
                    .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                    .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                    .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                    .createAgentWeb();
        } else {
            preAgentWeb = AgentWeb.with(this)
                    .setAgentWebParent(frameLayout, params)
                    .closeIndicator()
                    .setWebChromeClient(mWebChromeClient)
                    .setWebViewClient(mWebViewClient)
                    .setMainFrameErrorView(R.layout.web_load_error, R.id.web_reload)
                    .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                    .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                    .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                    .createAgentWeb();
        }

        if (!CommunityApp.isShell()) {
            preAgentWeb.get().getAgentWebSettings().getWebSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        WebSettings webSettings = preAgentWeb.get().getAgentWebSettings().getWebSettings();
        // 确保启用 DOM 存储
        webSettings.setDomStorageEnabled(true);
        //====添加标识什么地方发出的请求
        //追加UA
        String userAgent = webSettings.getUserAgentString().concat("MYH_Android");
        webSettings.setUserAgentString(userAgent);
        // go starts loading loadUrl right away. The skeleton and the JavaScript object are added
        // right after in the same call, and hasInit is set last.
        mAgentWeb = preAgentWeb.ready().go(loadUrl);
        //启动骨架屏
        if (isHome()) {
            HLog.d("initAgentWeb(:)-->>show ViewSkeletonScreen");
            skeletonScreen = Skeleton.bind(skeLayout)
                    .load(R.layout.activity_home_skeleton)
                    .show();
        }
        // Exposes a JavaScriptObject to page script under the name AndroidObj.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("AndroidObj", new JavaScriptObject());
        hasInit = true;
    }

    private void hideSke() {
        if (skeletonScreen != null) {
            skeletonScreen.hide();
        }
    }


    /**
     * 强制重载当前的页面
     */
    public void forceReload(String url) {
        // Without a web view this just initializes one for url. With a web view it stops the
        // current load, loads url, and then runs a forced location.reload in the page.
        if (mAgentWeb == null) {
            //mAgentWeb 为null时需要重新初始化
            loadUrl = url;
            initAgentWeb();
        } else {
            mAgentWeb.getUrlLoader().stopLoading();
            mAgentWeb.getWebCreator().getWebView().loadUrl(url);
            mAgentWeb.getWebCreator().getWebView().loadUrl("javascript:window.location.reload( true )");
        }
    }


    /**
     * 跳转到指定url
     */
    public void loadUrlNext(String url) {
        // Plain navigation with no stop or forced reload. It is ignored when the web view does not
        // exist.
        if (mAgentWeb != null) {
            mAgentWeb.getWebCreator().getWebView().loadUrl(url);
        }
    }


    /**
     * @param method 方法
     * @param args   参数
     */
    protected void send2Web(String method, String... args) {
        HLog.d("send2Web(:)-->>" + method);
        if (mAgentWeb != null) {
            mAgentWeb.getJsAccessEntrace().quickCallJs(method, args);
        }
    }

    protected void send2Web(String method) {
        if (mAgentWeb != null) {
            mAgentWeb.getJsAccessEntrace().quickCallJs(method);
        }
    }


    @Override
    public boolean onBackPressed() {
        send2Web("onBackPressed");
        if (mAgentWeb != null) {
            if (ConfigConstant.hookBackPress) {
                //交给h5处理
                return true;
            }
            if (isHomeTab()) {
                return false;
            }
            // 上一个页面是微信H5支付页时，直接跳转到我的页面
            WebBackForwardList list = mAgentWeb.getWebCreator().getWebView().copyBackForwardList();
            // getSize() - 2 is the entry just before the current one. With only one entry the
            // index is -1 and the check is skipped.
            int index = list.getSize() - 2;
            if (index >= 0 && WXH5PayHandler.isWXH5Pay(list.getItemAtIndex(index).getUrl())) {
                mAgentWeb.getUrlLoader().loadUrl(GardenConstant.URL_MY);
                return true;
            }
            return mAgentWeb.back();
        }
        return false;
    }

    /**
     * 当前是否是顶级的tab页面
     */
    private boolean isHomeTab() {
        // Uses the hash route after the first '#' with any query removed. For example,
        // "…/index.html#/goods?id=3" becomes "/goods", which matches. A URL without '#' is never a
        // tab.
        if (mAgentWeb == null) {
            return false;
        }
        String url = mAgentWeb.getWebCreator().getWebView().getUrl();
        if (StringUtil.isNotEmpty(url)) {
            String[] urlParts = url.split("#");
            if (urlParts.length > 1) {
                String path = urlParts[1];
                if (path.contains("?")) {
                    path = path.split("\\?")[0];
                }
                for (int i = 0; i < homeArr.length; i++) {
                    if (path.equals(homeArr[i])) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public AgentWeb getAgentWeb() {
        return mAgentWeb;
    }

    /**
     * Alpha is ignored. A pixel counts as white only when red, green and blue all exceed 240. For
     * example, F5 (245) in each channel counts, while EE (238) does not.
     */
    private boolean isWhitePixel(int pixel) {
        int red = (pixel >> 16) & 0xFF;
        int green = (pixel >> 8) & 0xFF;
        int blue = pixel & 0xFF;
        return red > 240 && green > 240 && blue > 240;
    }


}
