/*
 * Collects the home Wi-Fi name and password and posts them to the server for the device. Each
 * onResume asks for location and Wi-Fi permissions and starts a scan. sortWifi turns the results
 * into apList, one entry per non-empty SSID keeping the strongest signal. Tapping the name field
 * shows apList in a WifiListDialog, and picking an entry copies its SSID into the field. When the
 * server reports success, a dialog's confirm button posts OnWifiConfigEvent so WifiOneActivity
 * also closes, then finishes this screen.
 */
package com.ixrivo.community.module.wifi;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.permissions.OnPermissionCallback;
import com.ixrivo.baselib.util.EventManager;
import com.ixrivo.baselib.util.HLog;
import com.ixrivo.baselib.util.StringUtil;
import com.ixrivo.baselib.util.ToastUtils;
import com.ixrivo.community.R;
import com.ixrivo.community.app.CommunityApp;
import com.ixrivo.community.base.BaseMvpActivity;
import com.ixrivo.community.ble.WifiFragment;
import com.ixrivo.community.ble.config.ScanObj;
import com.ixrivo.community.common.event.OnWifiConfigEvent;
import com.ixrivo.community.common.http.BaseObserver;
import com.ixrivo.community.common.http.HttpUtil;
import com.ixrivo.community.common.permission.PermissionInterceptor;
import com.ixrivo.community.common.wifi.WifiUtils;
import com.ixrivo.community.common.wifi.wifiScan.ScanResultsListener;
import com.ixrivo.community.util.PermissionUtil;
import com.ixrivo.community.widget.DialogUtil;
import com.ixrivo.community.widget.WifiListDialog;
import com.ixrivo.hmmylib.bean.BaseHintResult;
import com.ixrivo.hmmylib.constant.PermissionConstant;
import com.ixrivo.hmmylib.network.RxScheduler;
import com.jaeger.library.StatusBarUtil;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * WifiTwoActivity
 * 输入wifi。密码
 */
public class WifiTwoActivity extends BaseMvpActivity {

    @BindView(R.id.tv_head_title)
    TextView tvHeadTitle;
    @BindView(R.id.tv_wifiName)
    TextView tvName;
    @BindView(R.id.et_pwd)
    EditText tvPwd;

    private WifiFragment wifiFragment;
    private int currentIndex = 0;

    private WifiListDialog wifiListDialog;
    /**
     * Shared by the scan callback, which rebuilds it, and selectWifi, which hands it to the
     * dialog, so the dialog always shows the latest scan.
     */
    private List<ScanObj> apList = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, WifiTwoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        tvHeadTitle.setText("绑定WIFI");
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_two;
    }

    private void showFragment(int index) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        hideAllFragment(transaction);
        if (index == 0) {
            if (wifiFragment == null) {
                wifiFragment = WifiFragment.newInstance();
                transaction.add(R.id.fragment_container, wifiFragment, WifiFragment.class.getName());
            }
            transaction.show(wifiFragment);
        }
        transaction.commit();
        currentIndex = index;
    }

    private void hideAllFragment(FragmentTransaction transaction) {
        if (wifiFragment != null) {
            transaction.hide(wifiFragment);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The dialog and its click listener are created once and reused across resumes; only the
        // scan runs every time.
        if (wifiListDialog == null) {
            wifiListDialog = new WifiListDialog(this);
            wifiListDialog.setOnItemClickListener(new WifiListDialog.onItemClickListener() {
                @Override
                public void onConfirm(ScanObj scanObj) {
                    // Only the SSID is copied; the password must still be typed.
                    tvName.setText(scanObj.getSSID());
                }
            });
        }
        getWifiList();
    }

    @OnClick({R.id.mbtn, R.id.tv_wifiName})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The name field is a click target, so the network is picked from the scan list.
            case R.id.tv_wifiName:
                selectWifi();
                break;
            case R.id.mbtn:
                deployWifi();
                break;
            default:
                break;
        }
    }

    /**
     * 选择wifi
     */
    private void selectWifi() {
        if (wifiListDialog != null) {
            // Data is pushed again before showing, in case the scan finished while the dialog was
            // closed.
            wifiListDialog.setNewData(apList);
            new XPopup.Builder(this)
                    .asCustom(wifiListDialog)
                    .show();
        }
    }

    /**
     * 获取wifi热点
     */
    private void getWifiList() {
        PermissionUtil.get(this)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CHANGE_WIFI_STATE)
                .interceptor(new PermissionInterceptor(PermissionConstant.WIFI_HINT))
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            // Scanning starts only when every requested permission is granted;
                            // otherwise apList keeps the results of the last scan.
                            scanWifi();
                        } else {
                            ToastUtils.show("获取权限失败");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            ToastUtils.show("获取权限失败,请到应用设置去开启");
                        }
                    }
                });
    }

    /**
     * 搜索wifi
     */
    private void scanWifi() {
        HLog.d("scanWifi(:)-->>");
        WifiUtils.withContext(CommunityApp.getApp()).scanWifi(new ScanResultsListener() {
            @Override
            public void onScanResults(List<ScanResult> scanResults) {
                HLog.d("scanWifi(onScanResults:)-->>" + scanResults.size());
                // sortWifi rebuilds apList, and the open dialog, if any, is refreshed with it.
                sortWifi(scanResults);
                if (wifiListDialog != null) {
                    wifiListDialog.setNewData(apList);
                }
            }
        }).start();
    }


    /**
     * 部署
     */
    private void deployWifi() {
        String wifiName = tvName.getText().toString().trim();
        String wifiPwd = tvPwd.getText().toString().trim();
        // A name is required, but an empty password is sent as an empty string, for example for
        // open networks.
        if (StringUtil.isEmpty(wifiName)) {
            ToastUtils.show("请选择WIFI");
            return;
        }

        //提交wifi名和密码配置
        Map<String, String> map = new HashMap<>();
        map.put("account", wifiName);
        map.put("password", wifiPwd);


        HttpUtil.commonApi().wifiAccountPasswordConf(map)
                .compose(RxScheduler.Obs_io_main())
                .as(bindAutoDispose())
                .subscribe(new BaseObserver<BaseHintResult>() {
                    @Override
                    public void onSuccess(BaseHintResult baseHintResult) {
                        // resultCode 1 opens the success dialog with the server's message; any
                        // other code shows that message as a toast and leaves the screen open.
                        if (baseHintResult.getResultCode() == 1) {
                            showSuccessHint(baseHintResult.getResultMsg());
                        } else {
                            ToastUtils.show(baseHintResult.getResultMsg());
                        }
                    }

                    @Override
                    protected void onFail(Throwable e) {
                        super.onFail(e);
                        // Request errors show a generic toast after the base observer's own
                        // handling.
                        ToastUtils.show("配置失败");
                    }
                });


    }


    private void showSuccessHint(String msg) {
        DialogUtil.showCommonHintDialog(this, "配置成功", msg, new DialogUtil.HintCallback() {
            @Override
            public void onClickConfirm() {
                //发送通知关闭配网页面
                EventManager.post(new OnWifiConfigEvent());
                finish();
            }

            @Override
            public void onClickCancel() {

            }
        });
    }


    /**
     * 根据扫描结果生成wifi列表
     */
    private void sortWifi(List<ScanResult> scanResultList) {
        if (scanResultList != null) {
            apList.clear();
            // Duplicates are removed before conversion, so each SSID appears at most once in
            // apList.
            scanResultList = filterScanResult(scanResultList);
            for (int i = 0; i < scanResultList.size(); i++) {
                ScanResult result = scanResultList.get(i);
                byte authmode = 0;
                // Capability strings map to codes: WEP gives 0x02, PSK or EAP gives 0x01, anything
                // else stays 0; WEP is checked first.
                if (result.capabilities.contains("WEP")) {
                    authmode = 0x02;
                } else if (result.capabilities.contains("PSK") || result.capabilities.contains("EAP")) {
                    authmode = 0x01;
                }
                // Hidden networks with an empty SSID are skipped.
                if (StringUtil.isNotEmpty(result.SSID))
                    apList.add(new ScanObj(result.SSID, result.BSSID, result.level, authmode, 5, (byte) 0));
            }
        }
        // 清除ttl==0的scanned wifi list
        for (int i = 0; i < apList.size(); i++) {
            // Each call lowers every entry's TTL once, and entries whose TTL reaches zero are
            // dropped.
            apList.get(i).decreaseTTL();
            if (apList.get(i).getTTL() == 0) {
                apList.remove(i);
            }
        }
        HLog.d("sortWifi(apList.size():)-->>" + apList.size());
    }

    /**
     * 去重处理
     */

    public static List<ScanResult> filterScanResult(List<ScanResult> scanResults) {
        // 保证同名的wifi 取信号强度强的那一个
        // 根据ssid分类，组装成一个新的list
        Map<String, ScanResult> hashMap = new LinkedHashMap<>(scanResults.size());
        // LinkedHashMap keeps first-seen order: for "A" at -70 then "A" at -50, the -50 result
        // replaces the first one but stays in its original position.
        for (ScanResult scanResult : scanResults) {
            if (hashMap.containsKey(scanResult.SSID)) {
                // 相同的热点
                ScanResult kept = hashMap.get(scanResult.SSID);
                if (scanResult.level > kept.level) {
                    hashMap.put(scanResult.SSID, scanResult);
                }
            } else {
                hashMap.put(scanResult.SSID, scanResult);
            }
        }
        // The caller's list is rewritten in place and returned, so the scan result list passed in
        // is changed.
        scanResults.clear();
        scanResults.addAll(hashMap.values());
        return scanResults;
    }


}
