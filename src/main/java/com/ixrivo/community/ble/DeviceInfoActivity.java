/*
 * Runs a Bluetooth LE setup screen that scans for devices, connects to one, and exchanges command
 * and reply bytes with it to list Wi-Fi networks and send a network profile. The command bytes
 * come from BTConfigUtil, and the replies are parsed through BTConfig.BTConfigLib. Each
 * sendMessage call writes a command, records a state code in preWriteState and raises receiveFlag.
 * The one-second timer started on connect then sees the flag and issues one GATT read, and
 * readCallback hands the reply to parseReceiveData, which picks a parser by that state and may
 * send the next command. Survey results are merged into mWlanScanObjs_2G, reduced to one entry per
 * SSID, sorted by RSSI and shown in WifiFragment.
 */
package com.ixrivo.community.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.heaton.blelibrary.ble.Ble;
import cn.com.heaton.blelibrary.ble.callback.BleConnectCallback;
import cn.com.heaton.blelibrary.ble.callback.BleNotifyCallback;
import cn.com.heaton.blelibrary.ble.callback.BleReadCallback;
import cn.com.heaton.blelibrary.ble.callback.BleScanCallback;
import cn.com.heaton.blelibrary.ble.callback.BleWriteCallback;
import cn.com.heaton.blelibrary.ble.model.BleDevice;
import cn.com.heaton.blelibrary.ble.model.ScanRecord;
import cn.com.heaton.blelibrary.ble.utils.ByteUtils;
import cn.com.heaton.blelibrary.ble.utils.Utils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.permissions.OnPermissionCallback;
import com.ixrivo.baselib.util.GsonUtils;
import com.ixrivo.baselib.util.HLog;
import com.ixrivo.baselib.util.StringUtil;
import com.ixrivo.baselib.util.ToastUtils;
import com.ixrivo.community.R;
import com.ixrivo.community.ble.adapter.DeviceInfoAdapter;
import com.ixrivo.community.ble.config.BTConfig;
import com.ixrivo.community.ble.config.ListSortByRssi;
import com.ixrivo.community.ble.config.ScanObj;
import com.ixrivo.community.common.bean.OpenBleFailBean;
import com.ixrivo.community.common.permission.PermissionInterceptor;
import com.ixrivo.community.util.PermissionUtil;
import com.ixrivo.hmmylib.constant.PermissionConstant;
import com.rtk.libbtconfigutil.BTConfigUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Handles every button itself; onClick picks the action by view id.
 */
public class DeviceInfoActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "acme";
    public static final String EXTRA_TAG = "device";
    /**
     * Static, so one command builder is shared by every instance of this screen; reply parsing
     * goes through BTConfig.BTConfigLib instead.
     */
    public static BTConfigUtil BTConfigLib = new BTConfigUtil();

    /**
     * Request code for the location settings screen; onActivityResult only acts on request code 1,
     * so this result is only logged.
     */
    private static final int REQUEST_GPS = 0x63;//请求码

    /**
     * Set in initData from the library's shared instance; scanCallback also locks on its locker.
     */
    private Ble<BleRssiDevice> ble;

    private TextView tvState, tvMessage;
    private RecyclerView recyclerView;
    private Button scanBtn, sendBtn;
    private EditText sendText;

    private DeviceInfoAdapter adapter;
    /**
     * Current target device: first taken from the intent extra, then replaced by a tapped list
     * row; sendMessage and readMsg return early while it is null.
     */
    private BleRssiDevice bleDevice;
    private List<BluetoothGattService> gattServices;
    private Disposable receiveDisposable;

    /**
     * Raised by sendMessage and cleared by the timer after it issues one read; both sides hold the
     * activity's monitor while touching it.
     */
    private boolean receiveFlag = false;
    private WifiFragment wifiFragment;

    private final BleScanCallback<BleRssiDevice> scanCallback = new BleScanCallback<BleRssiDevice>() {
        @Override
        public void onLeScan(BleRssiDevice device, int rssi, byte[] scanRecord) {
            // Holding the library's locker keeps the record update and the list insert from
            // interleaving with other holders of that lock.
            synchronized (ble.getLocker()) {
                device.setScanRecord(ScanRecord.parseFromBytes(scanRecord));
                device.setRssi(rssi);
                // Devices without a name are ignored entirely. Only names containing
                // BT_PRODUCT_NAME reach the list.
                if (StringUtil.isNotEmpty(device.getBleName())) {
                    HLog.d("onLeScan(:)-->>" + GsonUtils.toJson(device));
                    //只添加名称包含Ameba的设备
                    if (device.getBleName().contains(BT_PRODUCT_NAME)) {
                        HLog.d("bt found (Ameba product:)-->>" + GsonUtils.toJson(device));
                        // addData skips a device whose address is already listed, so repeated
                        // adverts give one row.
                        addData(device);
                    }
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
    };
    private static final String BT_PRODUCT_NAME = "Ameba";
    /**
     * Drives the screen from link events: a new connection starts the receive timer, while
     * connecting or disconnecting removes the Wi-Fi list.
     */
    private BleConnectCallback<BleRssiDevice> connectCallback = new BleConnectCallback<BleRssiDevice>() {
        @Override
        public void onConnectionChanged(BleRssiDevice device) {
            Log.e(TAG, "onConnectionChanged: " + device.getConnectionState() + Thread.currentThread().getName());
            if (device.isConnected()) {
                HLog.d("已连接(:)-->>");
                tvState.setText("已连接");
                // startReceive disposes any earlier timer first, so a reconnect does not leave two
                // timers issuing reads.
                startReceive();
            } else if (device.isConnecting()) {
                HLog.d("连接中(:)-->>");
                tvState.setText("连接中");
                hideWifiList();
            } else if (device.isDisconnected()) {
                HLog.d("未连接(:)-->>");
                tvState.setText("未连接");
                hideWifiList();
            }
        }

        @Override
        public void onConnectFailed(BleRssiDevice device, int errorCode) {
            super.onConnectFailed(device, errorCode);
            HLog.d("连接异常，异常状态码:" + errorCode);
            ToastUtils.show("连接异常，异常状态码:" + errorCode);
        }

        @Override
        public void onConnectCancel(BleRssiDevice device) {
            super.onConnectCancel(device);
            HLog.d("onConnectCancel，:" + device.getBleName());

        }

        @Override
        public void onServicesDiscovered(BleRssiDevice device, final BluetoothGatt gatt) {
            super.onServicesDiscovered(device, gatt);
            // The service list is replaced on the main thread, so readers there see the old list
            // or the new one, never a half-filled list.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    List<BluetoothGattService> services = gatt.getServices();
                    gattServices.clear();
                    gattServices.addAll(services);
                }
            });
        }

        @Override
        public void onReady(BleRssiDevice device) {
            super.onReady(device);
            HLog.d("onReady  enableNotify: ");

            // Once the link is ready, notifications are turned on; notified values are only shown
            // as text and logged in hex, and they never reach parseReceiveData, which sees read
            // results only.
            ble.enableNotify(device, true, new BleNotifyCallback<BleRssiDevice>() {
                @Override
                public void onChanged(BleRssiDevice device, BluetoothGattCharacteristic characteristic) {
                    HLog.d("onChanged==uuid:" + characteristic.getUuid().toString());
                    try {
                        // UTF-8 is a charset every Java runtime must support, so the catch below
                        // is not expected to run.
                        String data = new String(characteristic.getValue(), "UTF-8");
                        HLog.d("onChanged==origin data:" + data);
                        tvMessage.setText(data);
                    } catch (UnsupportedEncodingException e) {
                        HLog.d("UnsupportedEncodingException" + e.getMessage());
                        e.printStackTrace();
                    }
                    HLog.d("onChanged==toHexString data:" + ByteUtils.toHexString(characteristic.getValue()));

                }

                @Override
                public void onNotifySuccess(BleRssiDevice device) {
                    super.onNotifySuccess(device);
                    HLog.d("onNotifySuccess: " + device.getBleName());
                }

                @Override
                public void onNotifyFailed(BleRssiDevice device, int errorCode) {
                    super.onNotifyFailed(device, errorCode);
                    HLog.d("onNotifyFailed: " + errorCode);
                }

                @Override
                public void onNotifyCanceled(BleRssiDevice device) {
                    super.onNotifyCanceled(device);
                    HLog.d("onNotifyCanceled: " + device.getBleName());
                }
            });

        }

    };
    /**
     * Survey results kept across rounds; sortWifi merges new results into it, and filterScanResult
     * refills it in place.
     */
    private List<ScanObj> mWlanScanObjs_2G = new ArrayList<>();
    /**
     * State code of the last command sent: 32 band query, 37 2.4G survey, 42 5G survey, 64 network
     * profile, 69 repeater status. The survey parsing also sets 38 and 39. A reply read under a
     * code with no branch in parseReceiveData is ignored.
     */
    private int preWriteState;


    /**
     * Starts the screen without the device extra, so initData returns before connecting, and a
     * device must be scanned and tapped first.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, DeviceInfoActivity.class));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deviceinfo);
        initView();
        initData();
    }

    /**
     * Connects at once to the device passed under EXTRA_TAG; with no extra, nothing connects until
     * a list row is tapped.
     */
    private void initData() {
        ble = Ble.getInstance();
        bleDevice = getIntent().getParcelableExtra(EXTRA_TAG);
        if (bleDevice == null) {
            return;
        }
        ble.connect(bleDevice, connectCallback);
    }

    /**
     * 蓝牙数据接收定时器
     */
    private void startReceive() {
        stopReceive();
        // The first tick fires at once and later ticks fire every second. The mapped count is not
        // used; each tick only checks receiveFlag, under the same lock as sendMessage raises it.
        receiveDisposable = Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return aLong + 1;
                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        synchronized (DeviceInfoActivity.this) {
                            if (receiveFlag) {
                                // readMsg only queues a read, and its reply arrives later in
                                // readCallback, so each raised flag yields exactly one read per
                                // send.
                                readMsg();
                                receiveFlag = false;
                            }
                        }
                    }
                });
    }

    /**
     * Disposing ends the ticks; the field keeps the disposed reference until startReceive
     * overwrites it.
     */
    private void stopReceive() {
        if (receiveDisposable != null) {
            receiveDisposable.dispose();
        }
    }

    /**
     * gattServices is created here because onServicesDiscovered clears and refills it later and
     * expects it to exist.
     */
    private void initView() {
        tvState = findViewById(R.id.tv_state);
        scanBtn = findViewById(R.id.scan);
        sendBtn = findViewById(R.id.btn_send);
        findViewById(R.id.btn_connect).setOnClickListener(this);
        findViewById(R.id.btn_getWifi).setOnClickListener(this);
        findViewById(R.id.btn_read).setOnClickListener(this);
        sendText = findViewById(R.id.et_send);
        tvMessage = findViewById(R.id.tv_message);
        sendBtn.setOnClickListener(this);
        scanBtn.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        gattServices = new ArrayList<>();
        adapter = new DeviceInfoAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.getItemAnimator().setChangeDuration(300);
        recyclerView.getItemAnimator().setMoveDuration(300);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tapped row becomes the target device: if it is already linked the Wi-Fi list
                // is shown, otherwise a connection starts with the same callback.
                bleDevice = DeviceInfoActivity.this.adapter.getData().get(position);
                if (bleDevice.isConnected()) {
                    showWifiList();
                } else {
                    ble.connect(bleDevice, connectCallback);
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        HLog.d("onBackPressed(:)--getSupportFragmentManager().getBackStackEntryCount()>>" + getSupportFragmentManager().getBackStackEntryCount());
        // The Wi-Fi fragment is added to the back stack in showWifiList, so back closes it before
        // leaving the screen.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // Send queries the repeater status, read starts the band query and survey chain, connect
        // sends a network profile, scan clears the list and starts the permission chain, and
        // getWifi judges the status from data BTConfig already holds, with no write.
        switch (view.getId()) {
            case R.id.btn_send:
                queryState();
                break;
            case R.id.btn_read:
                getWifiList();
                break;
            case R.id.btn_connect:
                connectWifi();
                break;
            case R.id.scan:
                // The list is emptied first, so rows from an earlier scan do not mix with new
                // ones.
                adapter.setNewData(new ArrayList<BleRssiDevice>());
                requestBlePermission();
                break;
            case R.id.btn_getWifi:
                judgeConnectStatus("");
                break;
        }
    }


    /**
     * 请求位置权限
     */
    public void requestBlePermission() {

        // Asks for both location permissions; only when all are granted does the chain go on
        // through checkBlueStatus and checkGpsStatus to doScan.
        PermissionUtil.get(this)
                .permission("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                .interceptor(new PermissionInterceptor(PermissionConstant.BLE_HINT))
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            checkBlueStatus();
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
     * 检查手机蓝牙以及GPS状态
     */
    private void checkBlueStatus() {
        // Without BLE support the chain stops; with Bluetooth off the user is asked to enable it
        // under request code 1, and onActivityResult resumes at checkGpsStatus.
        if (!ble.isSupportBle(this)) {
            send2Web("openBleFail", GsonUtils.toJson(new OpenBleFailBean(2)));
            ToastUtils.show("当前设备不支持蓝牙");
            return;
        }
        if (!ble.isBleEnable()) {//没有打开蓝牙
            //请求开启蓝牙
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            HLog.d("enableBtIntent(:)-->> :");
            startActivityForResult(enableBtIntent, 1);
        } else {
            checkGpsStatus();
        }
    }

    /**
     * 检查GPS状态
     */
    private void checkGpsStatus() {
        // The location prompt applies only from API 23 (M); below that, or with location already
        // on, scanning starts directly. Choosing cancel in the dialog ends the chain without a
        // scan.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Utils.isGpsOpen(DeviceInfoActivity.this)) {
            //位置信息（GPS开关）提示弹窗
            send2Web("openBleFail", GsonUtils.toJson(new OpenBleFailBean(3)));
            new AlertDialog.Builder(DeviceInfoActivity.this).setTitle("提示").setMessage("为了更精确的扫描到Bluetooth LE设备,请打开GPS定位").setPositiveButton("确定", (dialog, which) -> {
                //进入GPS设置页面
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, REQUEST_GPS);
            }).setNegativeButton("取消", null).create().show();
        } else {
            // 开启蓝牙扫描设备
            doScan();
        }
    }

    /**
     * 开启蓝牙扫描设备
     */
    private void doScan() {
        ble.startScan(scanCallback);
        /*初始化Home AP检查参数*/
        BTConfig.check_HomeAP = 0;
        BTConfig.Check_HomeAP_BSSID = new byte[6];
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        HLog.d("onActivityResult(:)-->> requestCode:" + requestCode);
        // Request code 1 is the Bluetooth enable prompt, and the location check and scan follow only
        // when the user accepts it.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                checkGpsStatus();
            } else {
                ToastUtils.show("openBleFail");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void send2Web(String method, String data) {
    }

    /**
     * 添加蓝牙设备数据
     */
    private void addData(BleRssiDevice device) {
        // A device is added only when its address is not already in the adapter's data.
        if (!listContain(device)) {
            adapter.addData(device);
        }
    }

    /**
     * 判断设备是否存在
     */
    private boolean listContain(BleRssiDevice device) {
        // Linear search by BLE address with equals; for example, a second advert from the device
        // at row 3 returns true when i reaches 3.
        boolean contain = false;
        List<BleRssiDevice> deviceList = adapter.getData();
        for (int i = 0; i < deviceList.size(); i++) {
            if (deviceList.get(i).getBleAddress().equals(device.getBleAddress())) {
                contain = true;
                break;
            }
        }
        return contain;
    }

    /**
     * Keeps a single WifiFragment instance and adds it to fragment_container on the back stack
     * entry named wifi.
     */
    private void showWifiList() {
        if (wifiFragment == null) {
            wifiFragment = WifiFragment.newInstance();
        }
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, wifiFragment)
                .addToBackStack("wifi")
                .commit();
    }

    /**
     * Removes the fragment with a plain transaction; the back stack entry added in showWifiList is
     * not popped.
     */
    private void hideWifiList() {
        if (wifiFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(wifiFragment).commit();
        }
    }


    /**
     * The band reply is parsed under state 32, and on success it leads to a 2.4G or 5G survey.
     */
    private void getWifiList() {
        /*读取产品Wi-Fi状态*/
        byte[] cmdByte = BTConfigLib.construct_get_wlan_band_cmd();
        sendMessage(cmdByte, 32);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the read timer before the link is torn down, so no tick issues a read against a
        // closing link.
        stopReceive();
        // A pending connection is cancelled, while an open link is disconnected.
        if (bleDevice != null) {
            if (bleDevice.isConnecting()) {
                ble.cancelConnecting(bleDevice);
            } else if (bleDevice.isConnected()) {
                ble.disconnect(bleDevice);
            }
        }
        // Unregisters the connect and scan callbacks, which also ends a running scan, so the shared
        // Ble instance no longer calls into this activity.
        ble.cancelCallback(connectCallback);
        ble.cancelCallback(scanCallback);
    }

    //连接wifi
    public void connectWifi() {
        // The no-argument form sends a fixed profile with encryption type 1, so constructAPProfile
        // copies its password.
        connectWifi(null, "");
    }

    /**
     * Sends the profile under state 64; a successful ACK reply then triggers queryState.
     */
    public void connectWifi(ScanObj scanObj, String pwd) {
        if (scanObj == null) {
            byte[] apProfile = constructAPProfile((byte) 0, (byte) 1, "acme", "02:00:00:00:00:01", "PASSWORD_PLACEHOLDER");
            byte[] cmdByte = BTConfigLib.construct_AP_profile_cmd(apProfile, apProfile.length);
            sendMessage(cmdByte, 64);
        } else {
            byte[] apProfile = constructAPProfile((byte) 0, scanObj.getEncrpytType(), scanObj.getSSID(), scanObj.getMac(), pwd);
            byte[] cmdByte = BTConfigLib.construct_AP_profile_cmd(apProfile, apProfile.length);
            sendMessage(cmdByte, 64);
        }
    }

    /**
     * Layout of the 104-byte profile: byte 0 is the type, byte 1 the encryption type, bytes 2 to
     * 33 the SSID, bytes 34 to 39 the BSSID, and bytes 40 to 103 the password. Unused bytes stay
     * 0. For example, SSID "home" fills bytes 2 to 5. The password is copied only when encrytType
     * is nonzero. Strings are encoded with the platform default charset.
     */
    private byte[] constructAPProfile(byte type, byte encrytType, String ssid, String preBssid, String password) {
        byte[] rawData = new byte[104];
        byte[] ssidData = ssid.getBytes();
        byte[] bssidData = MacToByteArray(preBssid);
        rawData[0] = type;
        rawData[1] = encrytType;
        System.arraycopy(ssidData, 0, rawData, 2, ssidData.length);
        System.arraycopy(bssidData, 0, rawData, 34, bssidData.length);
        if (encrytType != 0) {
            byte[] pwdData = password.getBytes();
            System.arraycopy(pwdData, 0, rawData, 40, pwdData.length);
        }
        return rawData;
    }

    /**
     * Splits on colons and parses each part as hex into one byte, so a six-part MAC gives the 6
     * bytes written at offset 34. For example, "0a:ff" gives {0x0a, (byte) 0xff}: 255 is cast to
     * -1, which keeps the same bit pattern. A part that is not hex throws NumberFormatException.
     */
    private byte[] MacToByteArray(String mac) {
        String[] addr_array = mac.split(":");
        byte[] byteMac = new byte[addr_array.length];
        for (int i = 0; i < addr_array.length; i++) {
            byteMac[i] = (byte) Integer.parseInt(addr_array[i].substring(0), 16);
        }
        return byteMac;
    }

    /**
     * The repeater status reply is parsed under state 69 and then handed to judgeConnectStatus.
     */
    private void queryState() {
            /*查询产品连接状态*/

        byte[] cmdByte = BTConfigLib.construct_check_repeater_status_cmd();
        sendMessage(cmdByte, 69);
    }

    /**
     * Any non-null extend AP entry whose configure status is 0 stops the check with a toast.
     * Otherwise the result comes from the first collected entry; with none, it counts as failure.
     */
    private void judgeConnectStatus(String password) {
        List<ScanObj> extendScanObj_2Gs = new ArrayList<>();
        List<ScanObj> extendScanObjs = BTConfig.get().getExtendAPObjs();
        for (int i = 0; i < extendScanObjs.size(); i++) {
            if (extendScanObjs.get(i) != null) {
                if (extendScanObjs.get(i).getConfigureStatus() == 0) {    //ever configure the repeater before
                    ToastUtils.show("ever configure the repeater before");
                    return;
                }
                extendScanObj_2Gs.add(extendScanObjs.get(i));
            }
        }
        // Status 0x04 counts as success and closes the Wi-Fi list, and 0x0f as a wrong password;
        // any other value, including the 0 used for an empty list, counts as failure.
        byte connectStatus = extendScanObj_2Gs.isEmpty() ? 0 : extendScanObj_2Gs.get(0).getConnectStatus();
        if (connectStatus == 0x04) {
            ToastUtils.show("配网成功");
            hideWifiList();
        } else if (connectStatus == 0x0f) {
            ToastUtils.show("密码错误");
        } else {
            ToastUtils.show("配网失败");
        }
    }

    /*立即处理接收到的数据*/
    private void parseReceiveData(byte[] readRawData, int prewrite_state) {

        // Each branch returns after handling its state, so a reply is parsed by at most one
        // branch.
        int ret = 0;
        // A successful band reply sends a 2.4G survey (state 37), or a 5G survey (state 42) when only
        // 5G reports 1: one survey at a time, since the reply is parsed under the last state sent.
        if (prewrite_state == 32) {
            ret = BTConfig.BTConfigLib.parse_wlan_band_reply(readRawData, readRawData.length);
            if (ret == 1) {
                int wlan2GEnabled = BTConfig.get().getWlanBand_2G();
                int wlan5GEnabled = BTConfig.get().getWlanBand_5G();
                int product_type = BTConfig.get().getProductType();
                if (wlan5GEnabled == 1 || wlan2GEnabled == 1) {
                    HLog.d("wlan2GEnabled(:)-->>" + wlan2GEnabled);
                    HLog.d("wlan5GEnabled(:)-->>" + wlan5GEnabled);
                    HLog.d("product_type(:)-->>" + product_type);
                    /*Scan Wi-Fi*/
                    if (wlan2GEnabled == 1) {
                        byte[] cmdByte = BTConfigLib.construct_site_survery_2G_cmd();
                        sendMessage(cmdByte, 37);
                    } else if (wlan5GEnabled == 1) {
                        byte[] cmdByte = BTConfigLib.construct_site_survery_5G_cmd();
                        sendMessage(cmdByte, 42);
                    }

                } else {    /*2.4G and 5G all is not enable*/
                    ToastUtils.show("不支持wifi");
                }
            }
            return;
        }

        if (prewrite_state == 37) {
            ret = BTConfig.BTConfigLib.parse_AP_results_2G_reply_GATT(BTConfig.check_HomeAP, BTConfig.Check_HomeAP_BSSID, readRawData, readRawData.length);
            HLog.d("parseReceiveData(STATE_BT_SCAN_WLAN_2G:)-->>" + ret);

            // A result of 1 means the list is complete, so it is built. A result of 0 means more data
            // is pending, so the state moves to 38 and the next read is issued at once instead of
            // waiting for the timer tick.
            if (ret == 1) {
                BTConfig.wifi_list_ready = true;
                sortWifi();
            } else if (ret == 0) {
                preWriteState = 38;
                readMsg();
            } else {
                // Results 2, 3 and 4 set the home AP band to 0 and its encryption to 0, 1 or 2
                // respectively; other results change nothing.
                BTConfig.mHomeAP_band = 0;
                if (ret == 2) {
                    BTConfig.mHomeAP_encrypt = 0;
                } else if (ret == 3) {
                    BTConfig.mHomeAP_encrypt = 1;
                } else if (ret == 4) {
                    BTConfig.mHomeAP_encrypt = 2;
                }
            }
            return;
        }

        // State 38 continues a 2.4G survey that arrives over several reads.
        if (prewrite_state == 38) {
            /*parse Wi-Fi list*/
            parseWifiList(readRawData);
            return;
        }

        // An ACK of 1 moves the config state to 65 and queries the repeater status next; any other
        // result ends with a failure toast.
        if (prewrite_state == 64) {
            /*parse ACK command*/
            ret = BTConfig.BTConfigLib.parse_AP_profile_ACK_reply(readRawData, readRawData.length);
            HLog.d("parseReceiveData  STATE_BT_SEND_WLAN_PROFILE(:)ret-->>" + ret);
            if (ret == 1) {
                BTConfig.get().setBTConfigState(65);
                queryState();
            } else {
                ToastUtils.show("配网失败");
            }
            return;
        }

        // Both outcomes reach judgeConnectStatus, and only a parsed reply sets config state 70
        // first, so the check reads whatever extend AP data BTConfig holds at that point.
        if (prewrite_state == 69) {
            /*parse repeater status*/
            ret = BTConfig.BTConfigLib.parse_repeater_status_reply(readRawData, readRawData.length);
            HLog.d("parseReceiveData  STATE_BT_QUERY_REPEATER_STATUS(:)ret-->>" + ret);
            if (ret == 1) {
                BTConfig.get().setBTConfigState(70);
                judgeConnectStatus("");
            } else {
                judgeConnectStatus("");
            }
            return;
        }
    }

    /**
     * Uses the same parser as state 37. On 0 it reads again while preWriteState stays 38, which
     * chains reads until the result is 1; it then records 39, and sortWifi builds the list.
     */
    private void parseWifiList(byte[] readRawData) {

        int ret = BTConfig.BTConfigLib.parse_AP_results_2G_reply_GATT(BTConfig.check_HomeAP, BTConfig.Check_HomeAP_BSSID, readRawData, readRawData.length);
        HLog.d("parseWifiList(:)-ret->>" + ret);
        if (ret == 1) {
            BTConfig.wifi_list_ready = true;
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
        return;
    }

    /**
     * Merges the latest results into the kept list, drops empty SSIDs, keeps one entry per SSID,
     * sorts by signal, and pushes the list to the fragment.
     */
    private void sortWifi() {
        List<ScanObj> latestResults = BTConfig.get().getWlanScanResults(0);

        /*store Wi-Fi list*/
        for (int j = 0; j < latestResults.size(); j++) {
            // Entries whose MAC equals this fixed string are not stored.
            if (!latestResults.get(j).getMac().equals("00:00:00:00:00:00")) {
                // contains and indexOf rely on ScanObj.equals to decide whether a result is
                // already listed; a match gets its TTL reset to 5 and its RSSI updated.
                if (!mWlanScanObjs_2G.contains(latestResults.get(j))) {
                    mWlanScanObjs_2G.add(latestResults.get(j));
                } else {    /*update Wi-Fi list entry*/
                    mWlanScanObjs_2G.get(mWlanScanObjs_2G.indexOf(latestResults.get(j))).resetTTL(5);
                    mWlanScanObjs_2G.get(mWlanScanObjs_2G.indexOf(latestResults.get(j))).setRssi(latestResults.get(j).getRssi());
                }
            }
        }

        /*remove Wi-Fi list entry whose SSID is empty*/
        for (int i = 0; i < mWlanScanObjs_2G.size(); i++) {
            HLog.d("sortWifi(ssid)-->>" + mWlanScanObjs_2G.get(i).getSSID());
            if (StringUtil.isEmpty(mWlanScanObjs_2G.get(i).getSSID())) {
                // Stepping i back after a removal re-checks the element that shifted into slot i;
                // for example, with empty SSIDs at 1 and 2, both are removed.
                mWlanScanObjs_2G.remove(i);
                i--;
            }
        }

        /*移除重复的ssid, 优先保留强度高的wifi*/
        mWlanScanObjs_2G = filterScanResult(mWlanScanObjs_2G);
        /*sort the Wi-Fi list*/
        sortAPByRSSI();
        // The fragment is added only when it is absent, so repeated survey rounds update one
        // fragment instead of stacking copies.
        if (wifiFragment == null || !wifiFragment.isAdded()) {
            showWifiList();
        }
        wifiFragment.setNewData(mWlanScanObjs_2G);
    }

    /*sort the Wi_fi List according to its rssi*/
    private void sortAPByRSSI() {
        // The order comes from ListSortByRssi's compare method.
        if (mWlanScanObjs_2G.isEmpty()) {
            return;
        }
        Collections.sort(mWlanScanObjs_2G, new ListSortByRssi());
    }

    /**
     * A LinkedHashMap keyed by SSID keeps the first-seen order, and a later entry replaces the
     * kept one only when its RSSI is strictly greater, so ties keep the earlier entry. For
     * example, [A -70, B -60, A -50] becomes [A -50, B -60]. The input list is cleared and
     * refilled, then returned, so the caller's list changes in place.
     */
    public static List<ScanObj> filterScanResult(List<ScanObj> scanResultUp) {
        Map<String, ScanObj> scanResultMap = new LinkedHashMap<>(scanResultUp.size());
        for (ScanObj scanResult : scanResultUp) {
            if (scanResultMap.containsKey(scanResult.getSSID())) {
                //取强度强的
                if (scanResult.getRssi() > scanResultMap.get(scanResult.getSSID()).getRssi()) {
                    scanResultMap.put(scanResult.getSSID(), scanResult);
                }
            } else {
                scanResultMap.put(scanResult.getSSID(), scanResult);
            }
        }
        scanResultUp.clear();
        scanResultUp.addAll(scanResultMap.values());
        return scanResultUp;
    }

    /**
     * Parses each read reply under the state code current when the reply arrives; a failed read is
     * only logged, so that step of the chain stops.
     */
    private final BleReadCallback<BleDevice> readCallback = new BleReadCallback<BleDevice>() {
        @Override
        public void onReadSuccess(BleDevice device, BluetoothGattCharacteristic characteristic) {
            super.onReadSuccess(device, characteristic);
            HLog.d("onReadSuccess==origin data:" + ByteUtils.toHexString(characteristic.getValue()));
            parseReceiveData(characteristic.getValue(), preWriteState);
        }

        @Override
        public void onReadFailed(BleDevice device, int errorCode) {
            super.onReadFailed(device, errorCode);
            HLog.d("onReadFailed==origin data:" + errorCode);
        }
    };


    /**
     * 发送蓝牙数据
     */
    private void sendMessage(byte[] cmdByte, int state) {
        // Raises receiveFlag under the activity monitor so the next timer tick issues one read,
        // records the state for the reply parser, then writes the bytes. The write result is only
        // logged, and the read still happens if the write failed.
        if (bleDevice == null) {
            ToastUtils.show("请先连接蓝牙设备");
            return;
        }
        synchronized (this) {
            receiveFlag = true;
        }
        preWriteState = state;
        HLog.d("sendMessage  data=:" + ByteUtils.toHexString(cmdByte));
        if (bleDevice != null)
            ble.write(bleDevice, cmdByte, new BleWriteCallback<BleRssiDevice>() {
                @Override
                public void onWriteSuccess(BleRssiDevice device, BluetoothGattCharacteristic characteristic) {
                    HLog.d("onWriteSuccess(:)-->>");
                }

                @Override
                public void onWriteFailed(BleRssiDevice device, int errorCode) {
                    super.onWriteFailed(device, errorCode);
                    HLog.d("onWriteFailed(:)-->>" + errorCode);
                }
            });
    }

    /**
     * Called by the timer tick and by the survey branches that expect more data; every reply goes
     * to readCallback.
     */
    private void readMsg() {
        if (bleDevice == null) {
            return;
        }
        ble.read(bleDevice, readCallback);
    }


}
