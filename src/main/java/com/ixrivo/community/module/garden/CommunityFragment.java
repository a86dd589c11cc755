/*
 * Bridges a web page and Bluetooth LE devices. Requests from the page arrive as EventBus events,
 * and each result goes back to the page through send2Web under an event name such as onBleFound,
 * onBleConnect, onWrite or onWlanFound. Before a scan or connect, the code checks location
 * permissions, Bluetooth support and whether Bluetooth is on, and on API 23+ whether location
 * services are on; currentRequestBleSource then picks scan or connect. After connecting, Wi-Fi
 * setup runs as a state machine: sendMsg2Ble writes a command and records preWriteState, a
 * one-second poll reads the reply once per successful write, and parseReceiveData picks the next
 * command from that state. Notification bytes are rebuilt into 0xAA-framed messages in a shared
 * buffer and forwarded as hex.
 */
package com.ixrivo.community.module.garden;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.SparseArray;

import androidx.appcompat.app.AlertDialog;

import cn.com.heaton.blelibrary.ble.Ble;
import cn.com.heaton.blelibrary.ble.callback.BleConnectCallback;
import cn.com.heaton.blelibrary.ble.callback.BleMtuCallback;
import cn.com.heaton.blelibrary.ble.callback.BleNotifyCallback;
import cn.com.heaton.blelibrary.ble.callback.BleReadCallback;
import cn.com.heaton.blelibrary.ble.callback.BleScanCallback;
import cn.com.heaton.blelibrary.ble.callback.BleWriteCallback;
import cn.com.heaton.blelibrary.ble.model.BleDevice;
import cn.com.heaton.blelibrary.ble.model.ScanRecord;
import cn.com.heaton.blelibrary.ble.utils.ByteUtils;
import cn.com.heaton.blelibrary.ble.utils.Utils;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.ixrivo.baselib.util.GsonUtils;
import com.ixrivo.baselib.util.HLog;
import com.ixrivo.baselib.util.StringUtil;
import com.ixrivo.baselib.util.ToastUtils;
import com.ixrivo.community.app.CommunityApp;
import com.ixrivo.community.ble.BleRssiDevice;
import com.ixrivo.community.ble.BleUtil;
import com.ixrivo.community.ble.config.BTConfig;
import com.ixrivo.community.ble.config.ConfigWlanBean;
import com.ixrivo.community.ble.config.ListSortByRssi;
import com.ixrivo.community.ble.config.ScanObj;
import com.ixrivo.community.ble.config.WlanConfigUtil;
import com.ixrivo.community.ble.event.OnBleConnectEvent;
import com.ixrivo.community.ble.event.OnEnableNotifyEvent;
import com.ixrivo.community.ble.event.OnReadBleEvent;
import com.ixrivo.community.ble.event.OnStartScanBleEvent;
import com.ixrivo.community.ble.event.OnStartScanWlanEvent;
import com.ixrivo.community.ble.event.OnWlanConnectEvent;
import com.ixrivo.community.ble.event.OnWriteBleEvent;
import com.ixrivo.community.ble.event.onGetCurrentWlanInfoEvent;
import com.ixrivo.community.common.bean.OpenBleFailBean;
import com.ixrivo.community.common.permission.PermissionInterceptor;
import com.ixrivo.community.common.web.WebViewFragment;
import com.ixrivo.community.util.PermissionUtil;
import com.ixrivo.hmmylib.constant.PermissionConstant;
import com.rtk.libbtconfigutil.BTConfigUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommunityFragment extends WebViewFragment {

    /**
     * Static, so every instance shares this one command builder; the parse calls below go through
     * BTConfig.BTConfigLib instead.
     */
    public static BTConfigUtil BTConfigLib = new BTConfigUtil();
    /**
     * dealByte tries to cut a frame only while at least this many bytes are buffered, so a shorter
     * frame waits in the buffer until more notification bytes arrive.
     */
    private static final int MIN_LENGTH = 7;
    /**
     * Request code used when opening location settings from the GPS dialog; onActivityResult has
     * no case for it, so coming back from settings starts neither a scan nor a connect.
     */
    private static final int REQUEST_GPS = 99;
    private final Ble<BleRssiDevice> ble = Ble.getInstance();
    private int currentRequestBleSource = 0;// 0:startScan 1:connectBle
    /**
     * Target of the setup state machine: writes in sendMsg2Ble and polled reads in readMsg both go
     * to this device. The connect event sets it before permissions are checked, and each Wi-Fi
     * connect event replaces it with the device it carries.
     */
    private BleRssiDevice currentDevice;
    private Disposable receiveDisposable;
    /**
     * A write success raises this flag and the poll clears it after issuing a read; both sides
     * hold the fragment's monitor.
     */
    private boolean receiveFlag = false;
    /**
     * Read callback for replies to sendMsg2Ble commands; the raw value is parsed under
     * preWriteState as it stands when the read completes.
     */
    private final BleReadCallback<BleDevice> readCallback = new BleReadCallback<BleDevice>() {
        @Override
        public void onReadSuccess(BleDevice device, BluetoothGattCharacteristic characteristic) {
            super.onReadSuccess(device, characteristic);
            HLog.d("onReadSuccess==origin data:" + ByteUtils.toHexString(characteristic.getValue()));
            parseReceiveData(characteristic.getValue(), preWriteState);
        }

        @Override
        public void onReadFailed(BleDevice device, int failedCode) {
            super.onReadFailed(device, failedCode);
            HLog.d("onReadFailed==origin data:" + failedCode);
        }
    };
    /**
     * Latest 2.4G AP list sent to the page; sortWifi rebuilds it from each complete scan result.
     */
    private List<ScanObj> mWlanScanObjs_2G = new ArrayList<>();
    /**
     * Reports each device with a non-empty name to the page as onBleFound; unnamed devices still
     * get their scan record and RSSI set but are not reported.
     */
    private final BleScanCallback<BleRssiDevice> scanCallback = new BleScanCallback<BleRssiDevice>() {
        @Override
        public void onLeScan(final BleRssiDevice device, int rssi, byte[] scanRecord) {
            // The scan record, RSSI and wifi address are written while holding the library's lock
            // object, so these writes don't interleave with other code that holds the same lock.
            synchronized (ble.getLocker()) {
                device.setScanRecord(ScanRecord.parseFromBytes(scanRecord));
                device.setRssi(rssi);
                if (StringUtil.isNotEmpty(device.getBleName())) {
                    HLog.d("onLeScan(:)-->>" + GsonUtils.toJson(device));
                    // The MAC parsed from manufacturer data is stored on the device before
                    // serialization, so the page receives it as part of onBleFound.
                    device.setWifiAddress(parseWifiMac(device.getScanRecord()));
                    send2Web("onBleFound", GsonUtils.toJson(device));
                }
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            send2Web("onBleFoundFail", String.valueOf(errorCode));
            HLog.d("onScanFailed: " + errorCode);
        }

        @Override
        public void onStop() {
            super.onStop();
            HLog.d("onBleScanStop(:)-->>");
        }
    };
    /**
     * State of the Wi-Fi setup exchange, named by the last command written: 32 band query, 37 2.4G
     * survey, 42 5G survey, 38 further survey fragments, 39 survey complete, 64 AP profile sent,
     * 69 repeater status query. It returns to 0 after a failed write or a finished setup.
     * getWifiList won't start a survey while it is 64 or 69.
     */
    private int preWriteState;

    /**
     * Forwards every state change, failure and cancel to the page as onBleConnect, with the device
     * serialized.
     */
    private final BleConnectCallback<BleRssiDevice> connectCallback = new BleConnectCallback<BleRssiDevice>() {
        @Override
        public void onConnectionChanged(final BleRssiDevice device) {
            // Polling for replies starts as soon as the link is up, before onReady, so the write
            // onReady makes has its reply read.
            if (device.isConnected()) {
                HLog.d("已连接(:)-->>");
                startReceive();
            } else if (device.isConnecting()) {
                HLog.d("连接中(:)-->>");
            } else if (device.isDisconnected()) {
                HLog.d("未连接(:)-->>");
            } else if (device.allREADYCONNECT()) {
                HLog.d("早已连接(:)-->>");
            }
            // On disconnect, the error code is 0 when BleUtil.isUserDisconnect returns true for this
            // address and 1 otherwise.
            if (device.isDisconnected()) {
                device.setErrorCode(BleUtil.isUserDisconnect(device.getBleAddress()) ? 0 : 1);
            }
            // Runs for every state, including connecting, so the page also receives the in-between
            // states.
            send2Web("onBleConnect", GsonUtils.toJson(device));
            HLog.d("onConnectionChanged(:)-->>" + device.getBleAddress());
        }

        @Override
        public void onConnectFailed(final BleRssiDevice device, int errorCode) {
            super.onConnectFailed(device, errorCode);
            send2Web("onBleConnect", GsonUtils.toJson(device));
            HLog.d("连接异常，异常状态码:" + errorCode);
        }


        @Override
        public void onConnectCancel(BleRssiDevice device) {
            super.onConnectCancel(device);
            send2Web("onBleConnect", GsonUtils.toJson(device));
            HLog.d("onConnectCancel，:" + device.getBleName());
        }

        // Sends the band query through getWifiList, then asks for an MTU of 247. Notifications are
        // enabled only inside the MTU callback, so they are set up after the MTU exchange
        // finishes.
        @Override
        public void onReady(final BleRssiDevice device) {
            super.onReady(device);
            HLog.d(" enableNotify ");
            getWifiList();
            ble.setMTU(device.getBleAddress(), 247, new BleMtuCallback<BleRssiDevice>() {
                @Override
                public void onMtuChanged(BleDevice device, int mtu, int status) {
                    super.onMtuChanged(device, mtu, status);
                    HLog.d("onMtuChanged(:)-mtu-->>" + mtu + "--status--" + status);
                    // notifyCallback sends incoming notifications to dealByte, which rebuilds the
                    // frames.
                    ble.enableNotify((BleRssiDevice) device, true, notifyCallback);
                }
            });
        }

    };
    /**
     * Rebuild buffer for notification bytes, shared across dealByte calls; an incomplete frame
     * stays here until more bytes arrive. Initial capacity is 1024000 bytes.
     */
    private final ByteBuf buffer = Unpooled.buffer(1024000);
    /**
     * notifyState tells the page the outcome: 1 enabled, 0 failed, 2 canceled. All three go out as
     * onNotify.
     */
    private final BleNotifyCallback<BleRssiDevice> notifyCallback = new BleNotifyCallback<BleRssiDevice>() {
        @Override
        public void onChanged(final BleRssiDevice device, BluetoothGattCharacteristic characteristic) {
            dealByte(device, characteristic.getValue());
        }


        @Override
        public void onNotifySuccess(BleRssiDevice device) {
            super.onNotifySuccess(device);
            device.put("notifyState", 1);
            send2Web("onNotify", GsonUtils.toJson(device));
            HLog.d("onNotifySuccess: " + device.getBleName());
        }

        @Override
        public void onNotifyFailed(BleRssiDevice device, int failCode) {
            super.onNotifyFailed(device, failCode);
            device.put("notifyState", 0);
            send2Web("onNotify", GsonUtils.toJson(device));
            HLog.d("onNotifyFailed: " + failCode);
        }

        @Override
        public void onNotifyCanceled(BleRssiDevice device) {
            super.onNotifyCanceled(device);
            device.put("notifyState", 2);
            send2Web("onNotify", GsonUtils.toJson(device));
            HLog.d("onNotifyCanceled: " + device.getBleName());
        }
    };

    /**
     * Builds a fragment that points the web view at GardenConstant.BASE_WEB_URL with the HOME
     * description, using the base class's argument keys.
     */
    public static CommunityFragment newInstance() {
        CommunityFragment fragment = new CommunityFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, GardenConstant.BASE_WEB_URL);
        args.putString(KEY_DESC, HOME);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected boolean lazyLoad() {
        return false;
    }

    /**
     * Entry point for a value pushed from outside; it is handed to the base class's notifyClick.
     */
    public void onNotifyMsg(String value) {
        HLog.d("onNotifyMsg(:)-->>");
        notifyClick(value);
    }

    /**
     * Public wrapper that lets other code reach the base class's single-argument send2Web.
     */
    public void sendMsg2Web(String value) {
        send2Web(value);
    }

    /**
     * Polling and a running scan are stopped before the view is torn down so no further reads
     * or scan results reach this fragment.
     */
    @Override
    public void onDestroyView() {
        stopReceive();
        ble.cancelCallback(scanCallback);
        super.onDestroyView();
    }

    /**
     * Reruns the band query that starts a Wi-Fi survey, subject to getWifiList's guard during
     * setup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(OnStartScanWlanEvent busAction) {
        getWifiList();
    }

    /**
     * Sends the phone's own current Wi-Fi connection info, as returned by
     * WifiManager.getConnectionInfo, to the page as onCurrentWlanInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(onGetCurrentWlanInfoEvent busAction) {
        WifiManager mMgr = (WifiManager) CommunityApp.getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = mMgr.getConnectionInfo();
        send2Web("onCurrentWlanInfo", GsonUtils.toJson(wifiInfo));
    }

    /**
     * Starts provisioning. It builds an AP profile from the chosen network's encryption type,
     * SSID, MAC and password, wraps it in a profile command, and writes it with state 64 so the
     * reply is parsed as a profile ACK.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(OnWlanConnectEvent busAction) {
        ScanObj scanObj = busAction.getObj().getScanObj();
        byte[] profile_ap = WlanConfigUtil.get().constructAPProfile((byte) 0, scanObj.getEncrpytType(), scanObj.getSSID(), scanObj.getMac(), scanObj.getPwd());
        byte[] profileCmd = BTConfigLib.construct_AP_profile_cmd(profile_ap, profile_ap.length);
        // currentDevice must be set before sendMsg2Ble, which writes to it; readMsg later reads
        // the reply from it.
        currentDevice = busAction.getObj().getBleRssiDevice();
        // STATE_BT_SEND_WLAN_PROFILE
        sendMsg2Ble(profileCmd, 64);
    }


    /**
     * preWriteState is set before the write so the polled read that follows is parsed under this
     * state. receiveFlag is raised only on write success, so a failed write triggers no read and
     * leaves no state pending.
     */
    private void sendMsg2Ble(byte[] cmd, int state) {
        HLog.d("sendMsg2Ble(:)-->>" + state);
        preWriteState = state;
        // Only the write outcome is reported here; the reply comes later from the polled read in
        // startReceive.
        ble.write(currentDevice, cmd, new BleWriteCallback<BleRssiDevice>() {
            @Override
            public void onWriteSuccess(final BleRssiDevice device, BluetoothGattCharacteristic characteristic) {
                device.put("writeState", 1);
                send2Web("onWrite", GsonUtils.toJson(device));
                synchronized (CommunityFragment.this) {
                    receiveFlag = true;
                }
                HLog.d("onWriteSuccess(:)-->>");
            }

            @Override
            public void onWriteFailed(final BleRssiDevice device, int failCode) {
                super.onWriteFailed(device, failCode);
                // Setting the state back to 0 also lifts getWifiList's guard when a profile or
                // status write fails.
                preWriteState = 0;
                device.put("writeState", 0);
                send2Web("onWrite", GsonUtils.toJson(device));
                HLog.d("onWriteFailed(:)-->>" + failCode);
            }
        });
    }


    private void startReceive() {
        // Disposing any earlier subscription first keeps a single poll across repeated connects.
        // The interval fires right away and then every second; the mapped counter is not used, and
        // each tick only checks receiveFlag.
        stopReceive();
        // poll once a second; read the reply after each successful write
        receiveDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return aLong + 1;
                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The flag is cleared after the read is issued, so each successful write
                        // produces at most one polled read; the lock keeps a write success from
                        // landing between the two.
                        synchronized (CommunityFragment.this) {
                            if (receiveFlag) {
                                readMsg();
                                receiveFlag = false;
                            }
                        }

                    }
                });
    }

    /**
     * Stops the poll; this runs on view teardown and after a successful Wi-Fi connect. The
     * reference is kept, so a later startReceive disposes it again, which RxJava allows.
     */
    private void stopReceive() {
        if (receiveDisposable != null) {
            receiveDisposable.dispose();
        }
    }

    /**
     * Issues one read of the device's characteristic with readCallback. With no currentDevice it
     * does nothing, and the poll still clears receiveFlag afterwards.
     */
    private void readMsg() {
        HLog.d("readMsg(:)-->>" + currentDevice);
        if (currentDevice == null) {
            return;
        }
        Ble.getInstance().read(currentDevice, readCallback);
    }


    /**
     * Asks for the repeater status after the profile was accepted; the 69 branch handles the reply
     * and leads to judgeConnectStatus.
     */
    private void queryState() {
        byte[] statusCmd = BTConfigLib.construct_check_repeater_status_cmd();
        // STATE_BT_QUERY_REPEATER_STATUS
        sendMsg2Ble(statusCmd, 69);
    }


    /**
     * The parameter shadows the field, so branches that change the state assign through
     * this.preWriteState or call methods that set it. In the 32 branch, a ret other than 1 ends
     * the exchange without a message to the page.
     */
    private void parseReceiveData(byte[] data, int preWriteState) {
        int ret;
        if (preWriteState == 32) {
            ret = BTConfig.BTConfigLib.parse_wlan_band_reply(data, data.length);
            HLog.d("parseReceiveData  STATE_BT_QUERY_WLAN_BAND(:)ret-->>" + ret);
            if (ret == 1) {
                int wlan2GEnabled = BTConfig.get().getWlanBand_2G();//1 supported; 0 not supported
                int wlan5GEnabled = BTConfig.get().getWlanBand_5G();//1 supported; 0 not supported
                int product_type = BTConfig.get().getProductType();
                // Example: 2G=0 and 5G=1 sends the 5G survey with state 42. Both 0 only shows a
                // toast and sends nothing further.
                if (wlan2GEnabled == 1 || wlan5GEnabled == 1) {
                    HLog.d("wlan2GEnabled(:)-->>" + wlan2GEnabled);
                    HLog.d("wlan5GEnabled(:)-->>" + wlan5GEnabled);
                    HLog.d("product_type(:)-->>" + product_type);
                    byte[] cmd_sitesurvery = null;
                    if (wlan2GEnabled == 1) {
                        // Each sendMsg2Ble call overwrites preWriteState, so only one survey is
                        // sent: 2.4G, or 5G when 2.4G is not supported.
                        cmd_sitesurvery = BTConfigLib.construct_site_survery_2G_cmd();
                        sendMsg2Ble(cmd_sitesurvery, 37);
                    } else if (wlan5GEnabled == 1) {
                        cmd_sitesurvery = BTConfigLib.construct_site_survery_5G_cmd();
                        sendMsg2Ble(cmd_sitesurvery, 42);
                    }
                } else {
                    ToastUtils.show("不支持wifi");
                }
            }
        } else if (preWriteState == 37) {
            // check_HomeAP and Check_HomeAP_BSSID are reset to 0 and six zero bytes in connectBle
            // before this parse uses them.
            ret = BTConfig.BTConfigLib.parse_AP_results_2G_reply_GATT(BTConfig.check_HomeAP,
                    BTConfig.Check_HomeAP_BSSID, data, data.length);
            HLog.d("parseReceiveData(STATE_BT_SCAN_WLAN_2G:)-->>" + ret);
            // The state stays 37 after a complete list here; parseWifiList moves it to 39 instead.
            if (ret == 1) {
                // the whole scan result came in this read: send the list
                BTConfig.wifi_list_ready = true;
                sortWifi();
            } else if (ret == 0) {
                // more fragments of the scan result follow
                this.preWriteState = 38;
                // The next fragment is read directly, without waiting for a write or the poll, and
                // its reply goes to the 38 branch.
                readMsg();
            } else {
                // Any other result clears the home AP band, and no list is sent. Results 2, 3 and
                // 4 also set the encryption to 0, 1 and 2; any other value leaves it unchanged.
                BTConfig.mHomeAP_band = 0;
                if (ret == 2) {
                    BTConfig.mHomeAP_encrypt = 0;
                } else if (ret == 3) {
                    BTConfig.mHomeAP_encrypt = 1;
                } else if (ret == 4) {
                    BTConfig.mHomeAP_encrypt = 2;
                }
            }
        } else if (preWriteState == 38) {
            // Continuation fragments go to parseWifiList, which keeps reading until the parser
            // reports the list complete.
            parseWifiList(data);
        } else if (preWriteState == 64) {
            // When ret is 1, BTConfig moves to state 65 and the status query follows. Any other
            // value reports result code 4 and sets the state back to 0.
            ret = BTConfig.BTConfigLib.parse_AP_profile_ACK_reply(data, data.length);
            HLog.d("parseReceiveData  STATE_BT_SEND_WLAN_PROFILE(:)ret-->>" + ret);
            if (ret == 1) {
                BTConfig.get().setBTConfigState(65);
                queryState();
            } else {
                sendConfigWlanResult(new ConfigWlanBean(4,"配网失败,发送连接指令失败"));
            }
        } else if (preWriteState == 69) {
            // When the status reply gives ret 1, BTConfig moves to 70 and the parsed extended AP
            // list decides the outcome; otherwise result code 5 is reported.
            ret = BTConfig.BTConfigLib.parse_repeater_status_reply(data, data.length);
            HLog.d("parseReceiveData  STATE_BT_QUERY_REPEATER_STATUS(:)ret-->>" + ret);
            if (ret == 1) {
                BTConfig.get().setBTConfigState(70);
                judgeConnectStatus();
            } else {
                sendConfigWlanResult(new ConfigWlanBean(5,"配网失败,查询连接状态失败"));
            }
        }
    }

    /**
     * Each setup outcome passes through here, and the page receives onConfigWlanResult with a code
     * and message: 1 success, 2 wrong password, 3 not configured or connect failed, 4 profile not
     * acknowledged, 5 status query failed.
     */
    private void sendConfigWlanResult(ConfigWlanBean configWlanBean) {
        // the attempt is over: getWifiList may scan again
        preWriteState = 0;
        HLog.d("sendConfigWlanResult(:)-->>" + GsonUtils.toJson(configWlanBean));
        send2Web("onConfigWlanResult", GsonUtils.toJson(configWlanBean));
    }

    /**
     * Any non-null extended AP that still reports configure status 0 ends the check as not
     * configured. Otherwise the status of the first collected entry decides the result; with none,
     * the connect failed.
     */
    private void judgeConnectStatus() {
        byte con_status;
        List<ScanObj> scanObjList = new ArrayList<>();
        List<ScanObj> extendObjListRtn = BTConfig.get().getExtendAPObjs();
        // Null entries are skipped, so a list holding only nulls collects nothing and ends with
        // the connect-failed result.
        for (int i = 0; i < extendObjListRtn.size(); i++) {
            if (extendObjListRtn.get(i) != null) {
                if (extendObjListRtn.get(i).getConfigureStatus() == 0) {
                    sendConfigWlanResult(new ConfigWlanBean(3,"配网失败,未配置"));
                    return;
                } else {
                    scanObjList.add(extendObjListRtn.get(i));
                }
            }
        }
        // Example: entries [null, status 1 with connect 0x04] give con_status 0x04, which is
        // success. [status 1 with 0x0f] gives code 2. An empty collection gives 0 and code 3.
        con_status = scanObjList.isEmpty() ? 0 : scanObjList.get(0).getConnectStatus();
        HLog.d("judgeConnectStatus(:)-->>" + con_status);
        if (con_status == 0x04) {//connect ok
            sendConfigWlanResult(new ConfigWlanBean(1,"配网成功"));
            // Polling stops only on success; after a failure it keeps running, so a later profile
            // write still gets its reply read.
            stopReceive();
        } else if (con_status == 0x0f) {//pwd auth fail
            sendConfigWlanResult(new ConfigWlanBean(2,"密码错误"));
        } else {
            sendConfigWlanResult(new ConfigWlanBean(3,"配网失败,连接失败"));
        }
    }


    /**
     * Starts a Wi-Fi survey; it is called from onReady and from the scan-Wi-Fi event. It writes
     * the band query with state 32, and the reply chooses the 2.4G or 5G survey.
     */
    public void getWifiList() {
        HLog.d("getWifiList(preWriteState:)-->>" + preWriteState);
        // While a profile or status reply is pending, the request is only logged, so a survey
        // can't overwrite the provisioning state.
        if (preWriteState == 64 || preWriteState == 69) {
            HLog.e("getWifiList(when connect wifi)-->>");
        } else {
            byte[] bandCmd = BTConfigLib.construct_get_wlan_band_cmd();
            // STATE_BT_QUERY_WLAN_BAND
            sendMsg2Ble(bandCmd, 32);
        }
    }


    /**
     * Same parse as the 37 branch, used for the fragments after the first. ret 1 marks the list
     * ready, moves the state to 39 and publishes the list; ret 0 reads the next fragment at once.
     */
    private void parseWifiList(byte[] data) {
        int ret;
        ret = BTConfig.BTConfigLib.parse_AP_results_2G_reply_GATT(BTConfig.check_HomeAP, BTConfig.Check_HomeAP_BSSID, data, data.length);
        HLog.d("parseWifiList(:)-ret->>" + ret);
        if (ret == 1) {
            BTConfig.wifi_list_ready = true;
            // parseReceiveData has no branch for 39, so a later read in this state leaves the
            // finished list alone.
            preWriteState = 39;
            sortWifi();
        } else if (ret == 0) {
            readMsg();
        } else {
            BTConfig.mHomeAP_band = 0;
            if (ret == 2) {
                BTConfig.mHomeAP_encrypt = 0;
            } else if (ret == 3) {
                BTConfig.mHomeAP_encrypt = 1;
            } else if (ret == 4) {
                BTConfig.mHomeAP_encrypt = 2;
            }
        }
    }


    /**
     * Builds the list sent as onWlanFound from BTConfig's scan results at index 0. It drops
     * entries with no SSID, keeps the strongest entry per SSID and sorts with ListSortByRssi.
     */
    private void sortWifi() {
        mWlanScanObjs_2G.clear();
        List<ScanObj> latestResults = BTConfig.get().getWlanScanResults(0);
        for (int i = 0; i < latestResults.size(); i++) {
            // Entries whose MAC is all zeros are left out.
            if (!latestResults.get(i).getMac().equals("00:00:00:00:00:00")) {
                // The list was cleared first, so contains only finds repeats within this one
                // result. A repeat is not added again; instead it gets its TTL reset to 5 and
                // takes the newer RSSI.
                if (!mWlanScanObjs_2G.contains(latestResults.get(i))) {
                    mWlanScanObjs_2G.add(latestResults.get(i));
                } else {
                    mWlanScanObjs_2G.get((mWlanScanObjs_2G.indexOf(latestResults.get(i)))).resetTTL(5);
                    mWlanScanObjs_2G.get((mWlanScanObjs_2G.indexOf(latestResults.get(i)))).setRssi(latestResults.get(i).getRssi());
                }
            }
        }
        for (int i = 0; i < mWlanScanObjs_2G.size(); i++) {
            if (StringUtil.isEmpty(mWlanScanObjs_2G.get(i).getSSID())) {
                mWlanScanObjs_2G.remove(i);
                // Stepping back one keeps the loop on the element that moved into the removed
                // slot.
                i--;
            }
        }
        // filterScanResult returns the same list it was given, so the field stays on that list.
        mWlanScanObjs_2G = filterScanResult(mWlanScanObjs_2G);
        sortAPByRSSI();
        HLog.d("sortWifi(:)-->>" + GsonUtils.toJson(mWlanScanObjs_2G));
        send2Web("onWlanFound", GsonUtils.toJson(mWlanScanObjs_2G));
    }

    /**
     * Nothing to sort when the list is empty; the order comes from ListSortByRssi.
     */
    private void sortAPByRSSI() {
        if (mWlanScanObjs_2G.isEmpty()) {
            return;
        }
        Collections.sort(mWlanScanObjs_2G, new ListSortByRssi());
    }

    /**
     * Changes the given list in place and returns it. Example: [Home -60, Home -50, Cafe -70]
     * becomes [Home -50, Cafe -70]. Home keeps its first position because LinkedHashMap doesn't
     * reorder on put for an existing key, and on a tie the earlier entry stays, since only a
     * strictly greater RSSI replaces it.
     */
    public static List<ScanObj> filterScanResult(List<ScanObj> list) {
        // keep one entry per SSID, the one with the strongest signal
        LinkedHashMap<String, ScanObj> bySsid = new LinkedHashMap<>(list.size());
        for (ScanObj scanResult : list) {
            if (bySsid.containsKey(scanResult.getSSID())) {
                if (scanResult.getRssi() > bySsid.get(scanResult.getSSID()).getRssi()) {
                    bySsid.put(scanResult.getSSID(), scanResult);
                }
            } else {
                bySsid.put(scanResult.getSSID(), scanResult);
            }
        }
        list.clear();
        list.addAll(bySsid.values());
        return list;
    }

    /**
     * Marks the request as a scan, so checkGpsStatus calls startScan once all checks pass.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(OnStartScanBleEvent busAction) {
        HLog.d("OnStartScanBleEvent(:)-->>");
        currentRequestBleSource = 0;
        requestBlePermission();
    }

    /**
     * First step of the shared scan and connect path. Both location permissions are requested with
     * PermissionConstant.BLE_HINT given to the interceptor, and only a full grant continues to
     * checkBlueStatus. A partial grant or a denial sends openBleFail with code 1; a permanent
     * denial also tells the user to go to app settings.
     */
    public void requestBlePermission() {
        PermissionUtil.get(this)
                .permission(Permission.ACCESS_COARSE_LOCATION, Permission.ACCESS_FINE_LOCATION)
                .interceptor(new PermissionInterceptor(PermissionConstant.BLE_HINT))
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            checkBlueStatus();
                        } else {
                            ToastUtils.show("获取权限失败");
                            send2Web("openBleFail", GsonUtils.toJson(new OpenBleFailBean(1)));
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        send2Web("openBleFail", GsonUtils.toJson(new OpenBleFailBean(1)));
                        if (never) {
                            ToastUtils.show("获取权限失败,请到应用设置去开启");
                        }
                    }
                });
    }

    /**
     * No BLE support reports code 2 and stops. If Bluetooth is off, the system is asked to turn it
     * on and the flow continues from onActivityResult; otherwise it goes straight to the location
     * check.
     */
    private void checkBlueStatus() {
        if (!ble.isSupportBle(mContext)) {
            send2Web("openBleFail", GsonUtils.toJson(new OpenBleFailBean(2)));
            ToastUtils.show("当前设备不支持蓝牙");
            return;
        }
        if (!ble.isBleEnable()) {
            HLog.d("enableBtIntent(:)-->> :");
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Request code 1 is handled in onActivityResult, which goes on to the location check
            // once Bluetooth is turned on.
            startActivityForResult(enableBtIntent, 1);
        } else {
            checkGpsStatus();
        }
    }

    /**
     * On API 23 and above, location services must be on. If they are off, code 3 is sent, a dialog
     * offers the location settings screen, and the method returns without scanning or connecting.
     */
    private void checkGpsStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Utils.isGpsOpen(mContext)) {
                send2Web("openBleFail", GsonUtils.toJson(new OpenBleFailBean(3)));
                new AlertDialog.Builder(mContext)
                        .setTitle("提示")
                        .setMessage("为了更精确的扫描到Bluetooth LE设备,请打开GPS定位")
                        .setPositiveButton("确定", (dialog, which) -> {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, REQUEST_GPS);
                        })
                        .setNegativeButton("取消", null)
                        .create()
                        .show();
                return;
            }
        }
        // currentRequestBleSource picks the action: 0 is set by the scan event, 1 by the connect
        // event.
        if (currentRequestBleSource == 0) {
            ble.startScan(scanCallback);
        } else {
            connectBle();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        HLog.d("onActivityResult(:)-->> requestCode:" + requestCode);
        // Only request code 1 is handled here. RESULT_OK continues to the location check; any
        // other result sends openBleFail with code 4.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    checkGpsStatus();
                } else {
                    send2Web("openBleFail", GsonUtils.toJson(new OpenBleFailBean(4)));
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Resets the home AP inputs the survey parser uses to 0 and six zero bytes, records the device
     * address in BleUtil's disconnect map, and sets state 32 before connecting. It needs
     * currentDevice, which the connect event sets.
     */
    private void connectBle() {
        BTConfig.check_HomeAP = 0;
        BTConfig.Check_HomeAP_BSSID = new byte[6];
        // The address is recorded before connecting; on disconnect, onConnectionChanged uses
        // BleUtil.isUserDisconnect on the same address to choose the error code.
        BleUtil.disConnectMapPut(currentDevice.getBleAddress(), true);
        preWriteState = 32;
        try {
            HLog.d("connectBle(:)-->>" + currentDevice.getBleAddress());
            // An exception from connect is only logged; the page isn't told here.
            ble.connect(currentDevice, connectCallback);
        } catch (Exception e) {
            e.printStackTrace();
            HLog.d("connectBle(error:)-->>" + e.getMessage());
        }
    }

    /**
     * Marks the request as a connect and stores the target device before the permission chain
     * starts, since connectBle reads currentDevice at the end of it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(OnBleConnectEvent busAction) {
        currentRequestBleSource = 1;
        currentDevice = busAction.getDevice();
        requestBlePermission();
    }

    /**
     * Turns on notifications when the page asks, using the same notifyCallback as the path after
     * onReady.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(OnEnableNotifyEvent busAction) {
        ble.enableNotify(busAction.getDevice(), true, notifyCallback);
    }

    /**
     * Writes the device's hex message without raising receiveFlag, so, unlike sendMsg2Ble, no
     * polled read follows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(OnWriteBleEvent busAction) {
        this.sendBleMessage(busAction.getDevice());
    }


    /**
     * One-off read for the page, separate from the setup state machine. The value is decoded as
     * UTF-8 and sent as onReceiveBleData, or as "readFail" on error.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(OnReadBleEvent busAction) {
        Ble.getInstance().read(busAction.getDevice(), new BleReadCallback<BleDevice>() {
            @Override
            public void onReadSuccess(BleDevice device, BluetoothGattCharacteristic characteristic) {
                super.onReadSuccess(device, characteristic);
                String s = null;
                try {
                    s = new String(characteristic.getValue(), "UTF-8");
                    device.put("characteristicValue", s);
                    send2Web("onReceiveBleData", GsonUtils.toJson(device));
                    HLog.d("onChanged==origin data:" + s);
                } catch (UnsupportedEncodingException e) {
                    HLog.d("UnsupportedEncodingException" + e.getMessage());
                    device.put("characteristicValue", "readFail");
                    send2Web("onReceiveBleData", GsonUtils.toJson(device));
                    e.printStackTrace();
                }
            }

            @Override
            public void onReadFailed(BleDevice device, int failedCode) {
                super.onReadFailed(device, failedCode);
                device.put("characteristicValue", "readFail");
                send2Web("onReceiveBleData", GsonUtils.toJson(device));
            }
        });
    }

    // first 6 bytes of the manufacturer data carry the device's wifi MAC
    private String parseWifiMac(ScanRecord scanRecord) {
        // Returns the first manufacturer data entry with at least six bytes as colon-separated
        // uppercase hex, or an empty string when no entry qualifies. Example: bytes 1a 2b 3c 4d 5e
        // 6f 00 give "1A:2B:3C:4D:5E:6F".
        SparseArray<byte[]> manufacturerData = scanRecord.getManufacturerSpecificData();
        for (int i = 0; i < manufacturerData.size(); i++) {
            byte[] data = manufacturerData.get(manufacturerData.keyAt(i));
            if (data != null && data.length >= 6) {
                StringBuilder mac = new StringBuilder();
                for (int j = 0; j < data.length; j++) {
                    if (j < 6) {
                        // Masking with 0xFF turns the signed byte into 0..255, so %02x prints
                        // exactly two digits.
                        mac.append(String.format("%02x", 0xFF & data[j]).toUpperCase());
                        if (j < 5) {
                            mac.append(":");
                        }
                    } else {
                        break;
                    }
                }
                return mac.toString();
            }
        }
        return "";
    }

    /**
     * Compile-time switch for the detailed logs in dealByte.
     */
    private static final boolean byteDebug = false;
    /**
     * Static callback for ack writes that only logs the outcome; nothing is sent to the page.
     */
    private static final BleWriteCallback<BleRssiDevice> noResponseCallback = new BleWriteCallback<BleRssiDevice>() {
        @Override
        public void onWriteSuccess(BleRssiDevice device, BluetoothGattCharacteristic characteristic) {
            HLog.d("noResponseCallback onWriteSuccess(:)-->>");
        }

        @Override
        public void onWriteFailed(BleRssiDevice device, int failCode) {
            super.onWriteFailed(device, failCode);
            HLog.d("noResponseCallback onWriteFailed(:)-->>" + failCode);
        }
    };

    // frame: 0xAA, length byte, payload ending with 0x88
    private void dealByte(final BleRssiDevice device, byte[] bytes) {
        if (byteDebug) {
            if (bytes == null) {
                HLog.d("dealByte(null:)-->>");
            } else {
                HLog.d("dealByte(:)-->>" + bytes.length);
            }
        }
        // Each call appends the bytes to the shared buffer and cuts out as many whole frames as it
        // can. Example: AA 07 01 02 03 04 88 is one complete frame, and it is forwarded whole,
        // header included.
        if (null != bytes) {
            if (bytes.length > 0) {
                buffer.writeBytes(bytes);
                while (buffer.readableBytes() >= MIN_LENGTH) {
                    if (byteDebug) {
                        HLog.d("while(:)-->>");
                    }
                    // The mark lets an incomplete frame be rewound to its 0xAA start.
                    buffer.markReaderIndex();
                    ByteBuf readBuffer = buffer.readBytes(1);
                    byte[] firstArray = new byte[1];
                    readBuffer.readBytes(firstArray);
                    if (byteDebug) {
                        HLog.d("while(first:)-->>" + ByteUtils.toHexString(firstArray));
                    }
                    // Any byte other than 0xAA is dropped one at a time, which lines the reader up
                    // on the next start byte.
                    if (firstArray[0] == (byte) 0xAA) {
                        ByteBuf lengthBuffer = buffer.readBytes(1);
                        byte[] lengthArray = new byte[1];
                        lengthBuffer.readBytes(lengthArray);
                        int length = ByteUtils.byte2int(lengthArray);
                        // The length byte counts the two header bytes, so two are subtracted to
                        // get the bytes still to read; 0x07 gives 5.
                        length -= 2;
                        if (byteDebug) {
                            HLog.d("while(length:)-->>" + length);
                        }
                        // A length that leaves no body drops the two header bytes, and the loop
                        // goes on with the next byte.
                        if (length < 1) {
                            buffer.discardReadBytes();
                            continue;
                        }
                        if (buffer.readableBytes() >= length) {
                            ByteBuf fullBuffer = buffer.readBytes(length);
                            byte[] fullArray = new byte[length];
                            fullBuffer.readBytes(fullArray);
                            byte check_byte = fullArray[length - 1];
                            // The last body byte must be 0x88; otherwise the whole frame is
                            // dropped and the loop resumes after it.
                            if (check_byte == (byte) 0x88) {
                                if (byteDebug) {
                                    HLog.d("while(if check:)-->>" + check_byte);
                                }
                                // The forwarded message is the full frame, start byte and length
                                // byte included, as hex text.
                                onRecBlueData(device, ByteUtils.toHexString(mergeByte(mergeByte(firstArray, lengthArray), fullArray)));
                                // discardReadBytes frees the consumed bytes, so the buffer doesn't
                                // grow across a long session.
                                buffer.discardReadBytes();

                            } else {
                                if (byteDebug) {
                                    HLog.d("while(else check1:)-->>" + check_byte);
                                    HLog.d("while(else check2:)-->> " + ByteUtils.toHexString(fullArray));
                                }
                                buffer.discardReadBytes();
                            }
                        } else {
                            if (byteDebug) {
                                HLog.d("clearByte(:)-->>");
                                HLog.d("Data length does not meet the requirements:" + buffer.readableBytes());
                            }
                            // Rewinds to before the 0xAA and waits for the next notification to
                            // complete the frame.
                            buffer.resetReaderIndex();
                            return;
                        }
                    } else {
                        if (byteDebug) {
                            HLog.d("while(else check:)-->>" + firstArray[0]);
                        }
                        buffer.discardReadBytes();
                    }
                }
            }
        }
    }

    /**
     * Joins two arrays; used to put the two header bytes back in front of the body.
     */
    private byte[] mergeByte(byte[] first, byte[] second) {
        byte[] merged = new byte[first.length + second.length];
        System.arraycopy(first, 0, merged, 0, first.length);
        System.arraycopy(second, 0, merged, first.length, second.length);
        return merged;
    }

    /**
     * If BleUtil.getSessionId finds a session id in the hex frame, an ack frame for it is written
     * back before the frame goes to the page as onReceiveBleData.
     */
    private void onRecBlueData(BleRssiDevice device, String value) {
        String sessionId = BleUtil.getSessionId(value);
        if (StringUtil.isNotEmpty(sessionId)) {
            ble.write(device, BleUtil.getAckFrame(sessionId), noResponseCallback);
        }
        device.put("characteristicValue", value);
        HLog.d("send2Web(:) onReceiveBleData-- data>>" + value);
        send2Web("onReceiveBleData", GsonUtils.toJson(device));
    }


    private void sendBleMessage(BleRssiDevice device) {
        // writeMsg holds the payload as a hex string; an empty one is ignored and the page isn't
        // told.
        String value = device.getWriteMsg();
        HLog.d("sendBleMessage(:)-bleDevice->>" + device);
        HLog.d("sendBleMessage(:)-->>" + value);
        if (StringUtil.isEmpty(value)) {
            return;
        }
        HLog.d("sendBleMessage(:)-->>" + Arrays.toString(ByteUtils.hexStr2Bytes(value)));
        ble.write(device, ByteUtils.hexStr2Bytes(value), new BleWriteCallback<BleRssiDevice>() {
            @Override
            public void onWriteSuccess(final BleRssiDevice device, BluetoothGattCharacteristic characteristic) {
                device.put("writeState", 1);
                send2Web("onWrite", GsonUtils.toJson(device));
                HLog.d("onWriteSuccess(:)-->>");
            }

            @Override
            public void onWriteFailed(final BleRssiDevice device, int failCode) {
                super.onWriteFailed(device, failCode);
                device.put("writeState", 0);
                send2Web("onWrite", GsonUtils.toJson(device));
                HLog.d("onWriteFailed(:)-->>" + failCode);
            }
        });
    }
}
