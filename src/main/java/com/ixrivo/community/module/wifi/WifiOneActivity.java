/*
 * Shows the device hotspot's name and password, fetched from the server, and sends the user on to
 * the next Wi-Fi setup screen only once the phone is joined to that hotspot. initView loads the
 * config and stores the hotspot name in the shared static ConfigConstant.DEVICE_WIFI_NAME.
 * onResume re-reads the phone's current SSID after asking for location and Wi-Fi permissions. The
 * button compares the two values, opening WifiTwoActivity or a dialog that links to system Wi-Fi
 * settings. When an OnWifiConfigEvent arrives, the screen closes itself, so it finishes together
 * with the later setup screen.
 */
package com.ixrivo.community.module.wifi;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.permissions.OnPermissionCallback;
import com.ixrivo.baselib.util.HLog;
import com.ixrivo.baselib.util.StringUtil;
import com.ixrivo.baselib.util.ToastUtils;
import com.ixrivo.community.R;
import com.ixrivo.community.app.CommunityApp;
import com.ixrivo.community.base.BaseMvpActivity;
import com.ixrivo.community.ble.WifiFragment;
import com.ixrivo.community.common.event.OnWifiConfigEvent;
import com.ixrivo.community.common.http.BaseObserver;
import com.ixrivo.community.common.http.HttpUtil;
import com.ixrivo.community.common.permission.PermissionInterceptor;
import com.ixrivo.community.common.wifi.WifiUtils;
import com.ixrivo.community.util.PermissionUtil;
import com.ixrivo.community.widget.DialogUtil;
import com.ixrivo.hmmylib.bean.ConfigBean;
import com.ixrivo.hmmylib.bean.ConfigResult;
import com.ixrivo.hmmylib.constant.ConfigConstant;
import com.ixrivo.hmmylib.constant.PermissionConstant;
import com.ixrivo.hmmylib.network.RxScheduler;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * WifiOneActivity
 * wifi配置页面
 */
public class WifiOneActivity extends BaseMvpActivity {

    @BindView(R.id.tv_head_title)
    TextView tvHeadTitle;
    @BindView(R.id.mbtn)
    TextView btnConfirm;
    @BindView(R.id.tv_wifiName)
    TextView tvWifiName;
    @BindView(R.id.tv_wifiPwd)
    TextView tvWifiPwd;
    @BindView(R.id.tv_operateHint)
    TextView tvOperateHint;

    private WifiFragment wifiFragment;
    /**
     * Default device name that the server's equipmentName value replaces inside operateHint and
     * btnHint.
     */
    private String mDeviceName = "花园精灵";
    private String operateHint = "在手机系统WLAN(无线局域网)页面连接花园精灵热点后，返回苗云卉APP";
    private String btnHint = "去连接花园精灵";
    /**
     * Empty until a granted permission request reads the connected SSID; while empty, checkWifi
     * always shows the connect hint.
     */
    private String currentWIfiSsid = "";

    public static void start(Context context) {
        Intent intent = new Intent(context, WifiOneActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        tvHeadTitle.setText("WIFI配置");

        //获取热点名和密码
        String params = "gardenElfWifiName";

        // The request body is {"codes": ["gardenElfWifiName"]}, one config code sent as a list.
        ArrayList<String> codeList = new ArrayList<>();
        codeList.add(params);

        Map<String, ArrayList<String>> map = new HashMap<>();
        map.put("codes",codeList);

        HttpUtil.commonApi().getConfigData(map)
                .compose(RxScheduler.Obs_io_main())
                .as(bindAutoDispose())
                .subscribe(new BaseObserver<ConfigResult>() {
                    @Override
                    public void onSuccess(ConfigResult configResult) {
                        try{
                            // Only the first group of the response is read; a missing group or
                            // null data throws and lands in the catch below, leaving the layout's
                            // default texts.
                            List<ConfigBean> list = configResult.getData().get(0);
                            for(int i = 0; i < list.size(); i++){
                                // Entries are matched by key, so their order in the list does not
                                // matter; keys other than name, password and equipmentName are
                                // ignored.
                                if(list.get(i).getParmKey().equals("name")){
                                    String wifiName = list.get(i).getParmValue();
                                    if(StringUtil.isNotEmpty(wifiName)){
                                        tvWifiName.setText(wifiName);
                                        //保存wifi热点名称用于wifi名称验证
                                        ConfigConstant.DEVICE_WIFI_NAME =wifiName;
                                    }
                                }
                                if(list.get(i).getParmKey().equals("password")){
                                    String wifiPwd = list.get(i).getParmValue();
                                    if(StringUtil.isNotEmpty(wifiPwd)){
                                        tvWifiPwd.setText(wifiPwd);
                                    }
                                }
                                if(list.get(i).getParmKey().equals("equipmentName")){
                                    String wifiEquipmentName = list.get(i).getParmValue();
                                    if(StringUtil.isNotEmpty(wifiEquipmentName)){
                                        // replace swaps the default name inside the current text,
                                        // so for equipmentName "X" btnHint becomes "去连接X", which
                                        // also titles the connect dialog.
                                        operateHint = operateHint.replace(mDeviceName,wifiEquipmentName);
                                        btnHint = btnHint.replace(mDeviceName,wifiEquipmentName);
                                        tvOperateHint.setText(operateHint);
                                        btnConfirm.setText(btnHint);
                                    }
                                }
                            }
                        }catch (Exception e){
                            // Any failure while parsing is only logged, and DEVICE_WIFI_NAME keeps
                            // whatever value it held before.
                            HLog.d("getConfigData Exception(:)-->>"+e.getMessage());
                        }
                    }
                });
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_one;
    }

    @Override
    protected boolean useEventBus() {
        // Must stay true, or onThreadMain never receives OnWifiConfigEvent and this screen stays
        // open after setup succeeds.
        return true;
    }

    @OnClick({R.id.mbtn})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.mbtn) {
            checkWifi();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again when the user comes back from system Wi-Fi settings, so the SSID is fresh
        // before the button is pressed.
        getWifiSsid();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(OnWifiConfigEvent event) {
        // Posted by WifiTwoActivity after a successful setup, so both setup screens close.
        finish();
    }


    private void getWifiSsid() {
        PermissionUtil.get(this)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CHANGE_WIFI_STATE)
                .interceptor(new PermissionInterceptor(PermissionConstant.WIFI_HINT))
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            // Read only when every requested permission is granted; on partial
                            // grant currentWIfiSsid keeps its old value.
                            currentWIfiSsid = WifiUtils.withContext(CommunityApp.getApp()).getConnectWifiSsid();
                            HLog.d("getWifiSsid(:)-->>" + currentWIfiSsid);
                        } else {
                            ToastUtils.show("获取权限失败");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // A plain denial is silent; a toast appears only when the user has blocked
                        // the permission permanently.
                        if (never) {
                            ToastUtils.show("获取权限失败,请到应用设置去开启");
                        }
                    }
                });
    }

    /**
     * 连接热点信号
     */
    private void checkWifi() {
        // Both values must match exactly: for hotspot name "AP1" with the phone on "AP1" it
        // proceeds, while on "Home" or with no SSID read it shows the hint.
        if (StringUtil.isNotEmpty(currentWIfiSsid) && currentWIfiSsid.equals(ConfigConstant.DEVICE_WIFI_NAME)) {
            WifiTwoActivity.start(this);
        } else {
            showConnectWifiHint();
        }
    }


    private void showConnectWifiHint() {
        // The hint names DEVICE_WIFI_NAME, so it reflects the server value only if the config
        // request succeeded.
        String hint = "请先连接名称为" + ConfigConstant.DEVICE_WIFI_NAME + "的WIFI!";
        DialogUtil.showCommonHintDialog(this, btnHint, hint, new DialogUtil.HintCallback() {
            @Override
            public void onClickConfirm() {
                // Opens the system Wi-Fi list; onResume refreshes the SSID when the user returns.
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }

            @Override
            public void onClickCancel() {

            }
        });
    }

}
