/*
 * Runs a scanner screen that asks for camera permission, lets the user pick a photo instead, and
 * routes each decoded string by its content. onScanResult is the hub. A string containing
 * ConfigUtil.QR_BASE has it removed, and the first five characters of the rest are split into a
 * two-character module code and a three-character function code. "01" plus "D01" opens a web page,
 * and other codes go to QrScanPresenter.parseCode, whose parseQrSuccess callback dispatches by app
 * and service name. When the screen is launched with the function flag, most results are posted as
 * OnScanResultEvent and the screen closes.
 */
package com.ixrivo.community.common.qr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.ixrivo.baselib.util.EventManager;
import com.ixrivo.baselib.util.HLog;
import com.ixrivo.baselib.util.StringUtil;
import com.ixrivo.baselib.util.ToastUtils;
import com.ixrivo.community.R;
import com.ixrivo.community.app.CommunityApp;
import com.ixrivo.community.common.event.OnScanPageFinish;
import com.ixrivo.community.common.permission.PermissionInterceptor;
import com.ixrivo.community.common.qr.contract.QrScanContract;
import com.ixrivo.community.common.qr.presenter.QrScanPresenter;
import com.ixrivo.community.common.web.WebViewActivity;
import com.ixrivo.community.module.garden.GardenConstant;
import com.ixrivo.community.module.my.enterprise.InviteCompanyInfoActivity;
import com.ixrivo.community.module.my.enterprise.bean.CompanyInfoResult;
import com.ixrivo.community.module.my.garden.InviteGardenInfoActivity;
import com.ixrivo.community.util.ConfigUtil;
import com.ixrivo.community.util.PhotoUtil;
import com.ixrivo.community.widget.CustomAlertDialog;
import com.ixrivo.hmmylib.constant.Constants;
import com.ixrivo.hmmylib.constant.PermissionConstant;
import com.ixrivo.qr.qrcode.activity.QrCodeActivity;
import com.zhihu.matisse.Matisse;

import java.util.HashMap;
import java.util.List;

/**
 * 扫描手机二维码
 */
public class QrScanPhoneActivity extends QrCodeActivity implements QrScanContract.View {
    /**
     * Intent extra key. When it is true, every scan result except the "01"/"D01" case is posted as
     * an event instead of being handled here.
     */
    private static final String KEY_FUNCTION = "function";
    private QrScanPresenter mPresenter;
    /**
     * Raw text of the latest scan. It is kept because parseQrSuccess only receives parsed fields,
     * and the invite and redirect paths need the original string.
     */
    private String mResultString = "";

    public static void start(Context context) {
        Intent intent = new Intent(context, QrScanPhoneActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sets KEY_FUNCTION so onScanResult hands results back through EventManager; the caller
     * receives them as OnScanResultEvent.
     */
    public static void startForResult(Activity context) {
        Intent intent = new Intent(context, QrScanPhoneActivity.class);
        intent.putExtra(KEY_FUNCTION, true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // parseCode, companyInvite and the invite callbacks all call into the presenter, so it is
        // attached here at creation.
        mPresenter = new QrScanPresenter();
        mPresenter.attachView(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_phone;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void init() {
        // Camera permission is requested only when needCamera() asks for it. setupCamera runs
        // later in onGranted, while super.init() runs right after the request is issued.
        if (needCamera()) {
            XXPermissions.with(this)
                    .permission(Permission.CAMERA)
                    .interceptor(new PermissionInterceptor(PermissionConstant.CAMERA_HINT))
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // all is false when only part of the request was granted; the camera
                            // is set up only on a full grant.
                            if (all) {
                                setupCamera();
                            } else {
                                ToastUtils.show("获取权限失败");
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // never means the user blocked further prompts, so the system settings
                            // page is the only way left to grant it.
                            if (never) {
                                ToastUtils.show("被永久拒绝授权，请去设置摄像头权限");
                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(QrScanPhoneActivity.this, permissions);
                            } else {
                                ToastUtils.show("没有摄像头权限");
                            }
                        }
                    });
        }
        super.init();
        // The flash toggle and the right header action are hidden on this screen.
        findViewById(R.id.btn_flash).setVisibility(View.GONE);
        findViewById(R.id.head_right).setVisibility(View.GONE);
        findViewById(R.id.btn_pick_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPickClick();
            }
        });
        findViewById(R.id.btn_pick_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts an empty result so listeners get an event with no scan content, then
                // closes the screen.
                EventManager.post(new OnScanResultEvent(""));
                QrScanPhoneActivity.this.finish();
            }
        });
    }

    @Override
    protected void onPickClick() {
        // Request code 100 ties this picker to the case handled in onActivityResult.
        PhotoUtil.pickPhoto(this, 100, false, true, 1, new PhotoUtil.PermissionDenyListener() {
            @Override
            public void onDeny(boolean never) {
                ToastUtils.show("获取权限失败");
            }
        });
    }

    @Override
    protected void onScanResult(String resultString) {
        HLog.d("resultString(:)-->>" + resultString);
        this.mResultString = resultString;
        boolean function = getIntent().getBooleanExtra(KEY_FUNCTION, false);
        if (StringUtil.isEmpty(resultString)) {
            parseFail();
        } else {
            // Example: if the remainder after stripping QR_BASE is "01D01xyz", then moduleType is
            // "01" and functionType is "D01", and the bind-family page opens with the whole
            // remainder as q. A remainder of five characters or fewer, such as "01D01", fails the
            // length check.
            if (resultString.contains(ConfigUtil.QR_BASE)) {
                String result = resultString.replace(ConfigUtil.QR_BASE, "");
                if (result.length() > 5) {
                    String moduleType = result.substring(0, 2);
                    String functionType = result.substring(2, 5);
                    if (moduleType.equals("01") && functionType.equals("D01")) {
                        // This branch runs even in function mode, and the current yard id is
                        // appended as projectId.
                        WebViewActivity.start(this, GardenConstant.BIND_FAMILY + "?q=" + result + "&projectId=" + CommunityApp.getCurrentYardId(), "绑定家庭", false);
                        finish();
                    } else {
                        if (function) {
                            EventManager.post(new OnScanResultEvent(resultString));
                            finish();
                            return;
                        }
                        // The outcome arrives later through the view callbacks such as
                        // parseQrSuccess, which read mResultString for the raw text.
                        parseCode(moduleType, functionType);
                    }
                } else {
                    if (function) {
                        EventManager.post(new OnScanResultEvent(resultString));
                        finish();
                        return;
                    }
                    parseFail();
                }
            } else {
                if (function) {
                    EventManager.post(new OnScanResultEvent(resultString));
                    finish();
                    return;
                }
                // Strings without QR_BASE are opened as a URL in the web view, and the scanner
                // stays open.
                WebViewActivity.start(this, resultString, "");
            }
        }
    }

    /**
     * 解析code
     */
    protected void parseCode(String codePrefix, String codeCenter) {
        mPresenter.parseCode(codePrefix, codeCenter);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        mPresenter = null;
        // Posted on every destroy, however the screen was closed.
        EventManager.post(new OnScanPageFinish());
        super.onDestroy();
    }

    /**
     * 解析二维码串
     */
    private HashMap<String, Object> parseQrParam(String result) {
        // Parameters begin at the first '&', and the substring keeps it. For example,
        // "abc&objectId=7" passes "&objectId=7" to ConfigUtil.getQrParam. With no '&' the method
        // returns null, which callers treat as failure.
        int index = result.indexOf("&");
        HashMap<String, Object> paramMap = null;
        if (index != -1) {
            String realParams = result.substring(index);
            paramMap = ConfigUtil.getQrParam(realParams);
        }
        return paramMap;
    }


    /**
     * 企业邀请
     */
    protected void companyInvite(String resultString) {
        HashMap<String, Object> paramMap = parseQrParam(resultString);
        if (paramMap != null) {
            // The request continues asynchronously in getCompanyInfoSuccess or getCompanyInfoFail.
            mPresenter.getEnterpriseInfo(paramMap);
        } else {
            // Missing parameters clear the loading state, show the error dialog, then notify
            // onDealFail.
            hideLoading();
            parseFail("获取企业信息失败");
            onDealFail();
        }
    }

    /**
     * 花园邀请
     */
    protected void gardenInvite(String resultString) {
        HashMap<String, Object> paramMap = parseQrParam(resultString);
        if (paramMap == null) {
            parseFail();
            return;
        }
        // objectId from the parsed map is cast to String and passed on, and then the scanner
        // closes.
        InviteGardenInfoActivity.start(this, (String) paramMap.get("objectId"));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, so a cancelled pick does nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // 图片选择结果回调
                    List<String> pathResultList = Matisse.obtainPathResult(data);
                    // Only the first selected path is used.
                    String path = pathResultList.get(0);
                    onPickBack(path);
                    break;
            }
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void getCompanyInfoSuccess(HashMap<String, Object> param, CompanyInfoResult data) {
        hideLoading();
        // sessionId comes from the same map that was sent with the request, so it is read from the
        // scanned code, not from the response.
        String sessionId = (String) param.get("sessionId");
        InviteCompanyInfoActivity.start(this, data.getData(), sessionId);
        finish();
    }

    @Override
    public void getCompanyInfoFail(String msg) {
        hideLoading();
        parseFail(msg);
    }

    @Override
    public void parseQrSuccess(QrParseBean data) {
        if (data != null) {
            String appName = data.getAppName();
            String serviceName = data.getServiceName();
            String note = data.getNote();
            if (StringUtil.isNotEmpty(appName)) {
                // Codes from this app's own system are dispatched by serviceName, and unknown or
                // empty names fall to parseFail.
                if (appName.equals(Constants.SYSTEM_SCHEME)) {//我们自己的生态系统
                    if (StringUtil.isNotEmpty(serviceName)) {
                        switch (serviceName) {
                            case "硬件设备":
                                break;
                            case "companyInvite":
                                companyInvite(mResultString);
                                break;
                            case "gardenInvite":
                                gardenInvite(mResultString);
                                break;
                            default:
                                parseFail();
                        }
                    } else {
                        parseFail();
                    }
                } else {//其他生态系统
                    // For another system, note names the target app. Without it the code cannot be
                    // routed.
                    if (StringUtil.isNotEmpty(note)) {
                        go2OtherSystem(note);
                    } else {
                        parseFail();
                    }
                }
            } else {
                parseFail();
            }
        } else {
            parseFail();
        }
    }

    @Override
    public void getDeviceFail(String msg) {
        parseFail(msg);
    }

    @Override
    public void parseFail(String msg) {
        // The dialog's confirm button closes the scanner, so each failure ends the scan session.
        showHintDialog(msg);
    }

    @Override
    public void joinGardenSuccess(String msg) {
        ToastUtils.show(msg);
        finish();
    }

    private void parseFail() {
        parseFail("无法识别二维码内容");
    }

    private void showHintDialog(String msg) {
        CustomAlertDialog mDialog = new CustomAlertDialog(this);
        mDialog.title("提示");
        mDialog.hint(msg);
        mDialog.show();
        mDialog.setOnItemClickListener(new CustomAlertDialog.onItemClickListener() {
            @Override
            public void onConfirm() {
                finish();
            }
        });
    }

    /**
     * 跳转到其他系统
     */
    private void go2OtherSystem(String sys) {
        String hint = "需要用\"" + sys + "\"APP打开,是否立即前往？";
        CustomAlertDialog mDialog = new CustomAlertDialog(this);
        mDialog.title("提示");
        mDialog.hint(hint);
        mDialog.show();
        mDialog.setOnItemClickListener(new CustomAlertDialog.onItemClickListener() {
            @Override
            public void onConfirm() {
                try {
                    String scheme = "";
                    switch (sys) {
                        case "华苗木云":
                            scheme = "hmmy";
                            break;
                    }
                    if (StringUtil.isNotEmpty(scheme)) {
                        String schemeString = mResultString.replace(ConfigUtil.QR_BASE, scheme + "://");
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schemeString));
                        startActivity(intent);
                    } else {
                        WebViewActivity.start(QrScanPhoneActivity.this, mResultString, "");
                    }
                } catch (Exception e) {
                    WebViewActivity.start(QrScanPhoneActivity.this, mResultString, "");
                }
            }
        });
    }
}
