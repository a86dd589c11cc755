/*
 * Tests Bluetooth and Wi-Fi provisioning under Robolectric by driving the app the way its pages
 * and screens do. It uses the JavaScriptObject bridge found in MainActivity's WebView, the
 * DeviceInfoActivity bench screen and the two SoftAP screens, with BleAir's repeater and
 * DeviceEndpoints on StandInServer answering. A shadow WebView records every script the app runs,
 * and pageCalls decodes one page function's calls from that record; awaitPage and waitFor poll it
 * while idling the main looper. setUp grants a working phone (BLE feature, adapter on, location
 * on, permissions), each test turns off what it needs, and tearDown destroys every screen open
 * recorded.
 */
package com.ixrivo.community.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.ixrivo.community.MainActivity;
import com.ixrivo.community.ble.adapter.DeviceInfoAdapter;
import com.ixrivo.community.R;
import com.ixrivo.community.common.web.JavaScriptObject;
import com.ixrivo.community.module.wifi.WifiOneActivity;
import com.ixrivo.community.module.wifi.WifiTwoActivity;
import com.ixrivo.standin.BleAir;
import com.ixrivo.standin.DeviceEndpoints;
import com.ixrivo.standin.RepeaterStandIn;
import com.ixrivo.standin.StandInServer;

import cn.com.heaton.blelibrary.ble.utils.ByteUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Bluetooth and Wi-Fi provisioning: the page-driven BLE jobs through the home page's bridge, the BLE
 * bench screen and the SoftAP setup screens, against the repeater stand-in (over the BLE stand-in) and
 * the device page on the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BleJobsTest.PageWebView.class)
public class BleJobsTest {

    /** Keeps every script the app runs in a page (ShadowWebView keeps only the last). */
    @Implements(WebView.class)
    public static class PageWebView extends ShadowWebView {
        /**
         * Static, so it is shared by every WebView and outlives a test; copy-on-write lets
         * pageCalls iterate while scripts are still being added.
         */
        static final List<String> CALLS = new CopyOnWriteArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            CALLS.add(script);
            // The parent still runs, so ShadowWebView keeps its own last-script record and
            // callback handling.
            super.evaluateJavascript(script, callback);
        }
    }

    /**
     * Every controller made by open, so tearDown can destroy screens a test left running.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StandInServer.start();
        BleUtil.initBle();
        // CALLS outlives a test, so it is emptied here to keep one test's page calls out of the
        // next.
        PageWebView.CALLS.clear();
        // These steps set up a phone where scanning can start at once; the J1 error tests turn one
        // of them off again.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(true);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CHANGE_WIFI_STATE);
    }

    @After
    public void tearDown() {
        // Resets BleAir, whose repeater keeps changes such as a cleared network list, so the next
        // test starts from a fresh one.
        BleAir.reset();
        idle();
        // Destroyed in opening order; a controller whose screen already finished may throw, which
        // is ignored.
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        idle();
    }

    // J1: the page scans; the repeater reaches the page with its Wi-Fi MAC
    @Test
    public void pageScan_foundDeviceGoesToPage() throws Exception {
        // open passes a null intent, so MainActivity starts as if launched directly and hosts the
        // web home.
        JavaScriptObject bridge = bridge(open(MainActivity.class, null));
        bridge.scanBle();
        // The found device arrives as the JSON argument of the page's onBleFound; the first call
        // is used.
        JSONObject device = new JSONObject(awaitPage("onBleFound").get(0));
        assertEquals(RepeaterStandIn.NAME, device.getString("bleName"));
        assertEquals(RepeaterStandIn.ADDRESS, device.getString("bleAddress"));
        assertEquals(RepeaterStandIn.WIFI_MAC, device.getString("wifiAddress"));
    }

    // J2: connect, notify, write a framed command (answer acknowledged), read, disconnect
    @Test
    public void pageConnect_notifyWriteReadDisconnect() throws Exception {
        JavaScriptObject bridge = bridge(open(MainActivity.class, null));
        String device = connect(bridge);
        // notifyState 1 in the first onNotify shows notifications were switched on during connect.
        // The Wi-Fi list that follows a connect is awaited before the record is cleared.
        assertEquals(1, new JSONObject(awaitPage("onNotify").get(0)).getJSONObject("propertyMap").getInt("notifyState"));
        awaitPage("onWlanFound");

        JSONObject write = new JSONObject(device);
        // The page's command as a hex string; writeBle takes the device JSON with this writeMsg
        // added.
        write.put("writeMsg", "AA070100000188");
        // Clearing before each step makes get(0) of awaitPage the answer to that step, not to an
        // earlier one.
        PageWebView.CALLS.clear();
        bridge.writeBle(write.toString());
        assertEquals(1, new JSONObject(awaitPage("onWrite").get(0)).getJSONObject("propertyMap").getInt("writeState"));
        String answer = new JSONObject(awaitPage("onReceiveBleData").get(0)).getJSONObject("propertyMap").getString("characteristicValue");
        // The page gets the raw reply bytes in hex, equal to the frame the repeater builds for its
        // answer.
        assertEquals(ByteUtils.toHexString(RepeaterStandIn.messageFrame(0x81, 1, new byte[]{0, 0})), answer);
        // Polled, since the repeater's record of the acknowledgement may land after the page
        // already has the answer.
        waitFor(() -> BleAir.repeater().acknowledged().contains(1));

        PageWebView.CALLS.clear();
        bridge.readBle(device);
        assertTrue(new JSONObject(awaitPage("onReceiveBleData").get(0)).getJSONObject("propertyMap").has("characteristicValue"));

        PageWebView.CALLS.clear();
        bridge.disconnectBle(device);
        JSONObject gone = new JSONObject(awaitPage("onBleConnect").get(0));
        // A requested disconnect reports connectionState 0 with errorCode 0.
        assertEquals(0, gone.getInt("connectionState"));
        assertEquals(0, gone.getInt("errorCode"));

        PageWebView.CALLS.clear();
        // A connect cancelled at once never reaches the connected state: every onBleConnect in the
        // record, at least two, reports 0.
        bridge.connectBle(device);
        bridge.cancelConnectBle(device);
        waitFor(() -> pageCalls("onBleConnect").size() >= 2);
        for (String d : pageCalls("onBleConnect")) {
            assertEquals(0, new JSONObject(d).getInt("connectionState"));
        }
    }

    // J3: the repeater's Wi-Fi list reaches the page sorted; the chosen network is provisioned
    @Test
    public void pageWifiList_thenProvision() throws Exception {
        JavaScriptObject bridge = bridge(open(MainActivity.class, null));
        String device = connect(bridge);
        JSONArray list = new JSONArray(awaitPage("onWlanFound").get(0));
        // The order is asserted exactly, so a change in how the app sorts the list shows up here.
        assertEquals(Arrays.asList("acme", "garden-home", "cafe-open"), ssids(list));
        assertEquals(-40, list.getJSONObject(1).getInt("mRssi"));

        // wlanPair builds the page's request from the first network and the device; code 1 means
        // success, and the repeater then reports having joined that SSID.
        bridge.connectWifi(wlanPair(list.getJSONObject(0), "PASSWORD_PLACEHOLDER", device));
        JSONObject result = new JSONObject(awaitPage("onConfigWlanResult").get(0));
        assertEquals(1, result.getInt("code"));
        assertEquals("acme", BleAir.repeater().joinedSsid());
    }

    // J3, error path: the repeater reports a wrong password; the user tries again with the right one
    @Test
    public void pageProvision_wrongPassword() throws Exception {
        JavaScriptObject bridge = bridge(open(MainActivity.class, null));
        String device = connect(bridge);
        JSONArray list = new JSONArray(awaitPage("onWlanFound").get(0));
        // A wrong password gives code 2, and the repeater's status holds WRONG_PASSWORD.
        bridge.connectWifi(wlanPair(list.getJSONObject(1), "not-the-password", device));
        assertEquals(2, new JSONObject(awaitPage("onConfigWlanResult").get(0)).getInt("code"));
        assertEquals(RepeaterStandIn.WRONG_PASSWORD, BleAir.repeater().connectStatus());
        PageWebView.CALLS.clear();
        // The page rescans before retrying; the retry reuses the network object from the first
        // list.
        bridge.scanWlan();
        awaitPage("onWlanFound");

        PageWebView.CALLS.clear();
        bridge.connectWifi(wlanPair(list.getJSONObject(1), "greenleaf88", device));
        assertEquals(1, new JSONObject(awaitPage("onConfigWlanResult").get(0)).getInt("code"));
        assertEquals("garden-home", BleAir.repeater().joinedSsid());
    }

    // J3, edge: a repeater that hears no 2.4G network gives the page an empty list
    @Test
    public void pageWifiList_noNetworks() throws Exception {
        // Clearing the repeater's 2.4G list before connecting makes the first list it sends empty,
        // so the page gets the literal "[]".
        BleAir.repeater().aps2G().clear();
        connect(bridge(open(MainActivity.class, null)));
        assertEquals("[]", awaitPage("onWlanFound").get(0));
    }

    // J1, error path: the user turns Bluetooth on, but location is off
    @Test
    public void pageScan_bluetoothOnLocationOff() throws Exception {
        // Bluetooth and GPS start off. The app asks to enable Bluetooth, and the test turns the
        // adapter on and answers RESULT_OK. Location is still off, so the page gets errorCode 3.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity main = open(MainActivity.class, null);
        bridge(main).scanBle();
        idle();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(3, new JSONObject(awaitPage("openBleFail").get(0)).getInt("errorCode"));
    }

    // J1, error path: Bluetooth off, the user declines to turn it on
    @Test
    public void pageScan_bluetoothOff() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        MainActivity main = open(MainActivity.class, null);
        bridge(main).scanBle();
        idle();
        // With Bluetooth off the scan asks for ACTION_REQUEST_ENABLE; refusing it gives errorCode
        // 4.
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, asked.getAction());
        shadowOf(main).receiveResult(asked, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(4, new JSONObject(awaitPage("openBleFail").get(0)).getInt("errorCode"));
    }

    // J1, error path: the location permission is refused
    @Test
    public void pageScan_permissionRefused() throws Exception {
        // Denied location permission brings up a hint dialog; its negative button gives errorCode
        // 1, and nothing is found.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        bridge(open(MainActivity.class, null)).scanBle();
        idle();
        AlertDialog hint = (AlertDialog) ShadowDialog.getLatestDialog();
        hint.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(1, new JSONObject(awaitPage("openBleFail").get(0)).getInt("errorCode"));
        assertTrue(pageCalls("onBleFound").isEmpty());
    }

    // J4: the phone's current Wi-Fi goes to the page
    @Test
    public void pageCurrentWifi() throws Exception {
        // The phone reports "garden-home" with the BSSID that connectPhoneTo sets.
        connectPhoneTo("garden-home");
        bridge(open(MainActivity.class, null)).getCurrentWlanInfo();
        JSONObject info = new JSONObject(awaitPage("onCurrentWlanInfo").get(0));
        assertEquals("02:00:00:00:00:99", info.getString("mBSSID"));
        // The SSID reaches the page as the serialized WifiSsid's mBytes, an array of byte values,
        // rebuilt here into a UTF-8 string.
        JSONArray ssid = info.getJSONObject("mWifiSsid").getJSONArray("mBytes");
        byte[] bytes = new byte[ssid.length()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) ssid.getInt(i);
        }
        assertEquals("garden-home", new String(bytes, StandardCharsets.UTF_8));
    }

    // J5: the bench screen: scan for Ameba, connect, read the Wi-Fi list, send profiles, status, teardown
    @Test
    public void benchScreen_listProvisionStatus() {
        // Built by hand rather than through open, because the test destroys it itself at the end
        // and checks what that does.
        ActivityController<DeviceInfoActivity> c = Robolectric.buildActivity(DeviceInfoActivity.class).setup();
        DeviceInfoActivity bench = c.get();
        idle();
        RecyclerView devices = scanAndConnect(bench);

        bench.findViewById(R.id.btn_read).performClick();
        waitFor(() -> bench.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof WifiFragment);
        WifiFragment wifi = (WifiFragment) bench.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        RecyclerView wifiRows = wifi.getView().findViewById(R.id.rv_wifi);
        // Three networks from the repeater give three rows; row 1 is garden-home.
        assertEquals(3, wifiRows.getAdapter().getItemCount());
        assertEquals("garden-home", ((TextView) row(wifiRows, 1).findViewById(R.id.tv_name)).getText().toString());

        ((EditText) wifi.getView().findViewById(R.id.et_wifi_pwd)).setText("wrong-one");
        row(wifiRows, 1).performClick();
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // btn_connect then provisions with the success toast, and the repeater joins acme; after
        // that the Wi-Fi fragment is removed.
        bench.findViewById(R.id.btn_connect).performClick();
        waitFor(() -> "配网成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("acme", BleAir.repeater().joinedSsid());
        waitFor(() -> !wifi.isAdded());

        // Reset so the status toast can only come from this click; it is read right after the
        // click, with no waiting.
        ShadowToast.reset();
        bench.findViewById(R.id.btn_getWifi).performClick();
        assertEquals("配网成功", ShadowToast.getTextOfLatestToast());

        // Taken before the screen is destroyed, to check that tearing it down disconnects the
        // device.
        BleRssiDevice connected = (BleRssiDevice) ((DeviceInfoAdapter) devices.getAdapter()).getData().get(0);
        c.pause().stop().destroy();
        idle();
        assertTrue(connected.isDisconnected());
    }

    // J5, edge: no 2.4G network heard gives an empty list; a status query before any profile fails
    @Test
    public void benchScreen_noNetworksNoProfile() {
        // With no networks the list is empty, and btn_send with nothing chosen gives the failure
        // toast.
        BleAir.repeater().aps2G().clear();
        DeviceInfoActivity bench = open(DeviceInfoActivity.class, null);
        scanAndConnect(bench);
        bench.findViewById(R.id.btn_read).performClick();
        waitFor(() -> bench.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof WifiFragment);
        bench.findViewById(R.id.btn_send).performClick();
        waitFor(() -> "配网失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    // J6: step 1 reads the hotspot from the server, sends the user to Wi-Fi settings, then on
    @Test
    public void softApStepOne_hotspotCheck() {
        WifiOneActivity one = open(WifiOneActivity.class, null);
        // The hotspot name and password come from the server; the password shows once the server
        // has answered, and the name is checked then.
        waitFor(() -> DeviceEndpoints.DEVICE_SSID_PASSWORD.equals(text(one, R.id.tv_wifiPwd)));
        assertEquals(DeviceEndpoints.DEVICE_SSID, text(one, R.id.tv_wifiName));

        // While the phone isn't on the device's hotspot, the button shows a dialog whose positive
        // button opens the system Wi-Fi settings.
        one.findViewById(R.id.mbtn).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(one).getNextStartedActivity().getAction());

        connectPhoneTo(DeviceEndpoints.DEVICE_SSID);
        // Pausing and resuming the only opened screen is what happens when the user returns from
        // settings; after that the same tap opens WifiTwoActivity.
        opened.get(0).pause().resume();
        idle();
        one.findViewById(R.id.mbtn).performClick();
        assertEquals(WifiTwoActivity.class.getName(), shadowOf(one).getNextStartedActivity().getComponent().getClassName());
    }

    // J7: step 2 lists the nearby Wi-Fi, sends the chosen one to the device page, closes step 1
    @Test
    public void softApStepTwo_sendsWifiToDevice() {
        // Three scan results, two of them sharing the SSID garden-home; the picker below waits for
        // two rows, one per SSID.
        nearbyWifi(ShadowScanResult.newInstance("garden-home", "02:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -48, 2437),
                ShadowScanResult.newInstance("garden-home", "02:00:00:00:00:03", "[WPA2-PSK-CCMP][ESS]", -70, 2412),
                ShadowScanResult.newInstance("cafe-open", "02:00:00:00:00:04", "[ESS]", -66, 2462));
        connectPhoneTo(DeviceEndpoints.DEVICE_SSID);
        WifiOneActivity one = open(WifiOneActivity.class, null);
        // Step 1 is opened first so the test can see step 2 close it.
        WifiTwoActivity two = open(WifiTwoActivity.class, null);

        two.findViewById(R.id.tv_wifiName).performClick();
        idle();
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.rv_wifi_list);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        row(rows, 0).performClick();
        // Tapping row 0 fills the SSID field with garden-home.
        assertEquals("garden-home", text(two, R.id.tv_wifiName));
        ((EditText) two.findViewById(R.id.et_pwd)).setText("greenleaf88");
        two.findViewById(R.id.mbtn).performClick();

        // The confirmation dialog appears only after the device page answers, so it is polled.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // homeSsid is what the device page received.
        assertEquals("garden-home", DeviceEndpoints.homeSsid());
        assertTrue(two.isFinishing());
        assertTrue(one.isFinishing());
    }

    // J7, error path: nothing chosen
    @Test
    public void softApStepTwo_emptySsid() {
        WifiTwoActivity two = open(WifiTwoActivity.class, null);
        // With no SSID chosen the button shows a toast and the screen stays open.
        two.findViewById(R.id.mbtn).performClick();
        assertEquals("请选择WIFI", ShadowToast.getTextOfLatestToast());
        assertFalse(two.isFinishing());
    }

    // ---- helpers ----

    private static JavaScriptObject bridge(Activity host) {
        // The bridge is the object the app registered under "AndroidObj", so calling its methods
        // acts like the page calling them.
        WebView web = findWebView(host.getWindow().getDecorView());
        assertNotNull("no web page", web);
        return (JavaScriptObject) shadowOf(web).getJavascriptInterface("AndroidObj");
    }

    /**
     * Returns the first WebView in depth-first order, or null when there is none.
     */
    private static WebView findWebView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = findWebView(g.getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /** Scans from the page and connects to what it found; returns the device as the page holds it. */
    private static String connect(JavaScriptObject bridge) throws Exception {
        // Scans, takes the first device the page got, and waits until any onBleConnect carries
        // "connectionState":2. The match is on the JSON text, so it relies on no space after the
        // colon.
        bridge.scanBle();
        String device = awaitPage("onBleFound").get(0);
        bridge.connectBle(device);
        waitFor(() -> {
            for (String d : pageCalls("onBleConnect")) {
                if (d.contains("\"connectionState\":2")) {
                    return true;
                }
            }
            return false;
        });
        return device;
    }

    /**
     * Copies scanObj through its text so that adding "pwd" leaves the caller's list entry
     * untouched; the result is {"scanObj":{..., "pwd":password}, "bleRssiDevice":device}.
     */
    private static String wlanPair(JSONObject scanObj, String password, String device) throws Exception {
        JSONObject wlan = new JSONObject();
        wlan.put("scanObj", new JSONObject(scanObj.toString()).put("pwd", password));
        wlan.put("bleRssiDevice", new JSONObject(device));
        return wlan.toString();
    }

    private static List<String> ssids(JSONArray list) throws Exception {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            out.add(list.getJSONObject(i).getString("mSsid"));
        }
        return out;
    }

    private void connectPhoneTo(String ssid) {
        // Sets what WifiManager reports as the current connection; every call uses the same BSSID.
        WifiManager wm = app.getSystemService(WifiManager.class);
        WifiInfo info = new WifiInfo.Builder().setSsid(ssid.getBytes(StandardCharsets.UTF_8)).setBssid("02:00:00:00:00:99").build();
        shadowOf(wm).setConnectionInfo(info);
    }

    private void nearbyWifi(ScanResult... results) {
        shadowOf(app.getSystemService(WifiManager.class)).setScanResults(Arrays.asList(results));
    }

    /** The argument of each call of the page function, decoded, oldest first. */
    private static List<String> pageCalls(String function) {
        // Each recorded script looks like javascript:f('arg'). The prefix and the closing ') are
        // cut and the escapes undone, so javascript:onWrite('{\"a\":1}') gives {"a":1}.
        List<String> out = new ArrayList<>();
        String prefix = "javascript:" + function + "('";
        for (String js : PageWebView.CALLS) {
            if (js.startsWith(prefix)) {
                out.add(unquote(js.substring(prefix.length(), js.length() - 2)));
            }
        }
        return out;
    }

    private static List<String> awaitPage(String function) {
        // Polls until the function has been called at least once, then returns every call so far;
        // callers clear CALLS first when only new calls should count.
        waitFor(() -> !pageCalls(function).isEmpty());
        return pageCalls(function);
    }

    /**
     * A backslash is dropped and the next character kept, except that \n becomes a newline; a lone
     * backslash at the end stays. For example a\'b gives a'b.
     */
    private static String unquote(String s) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch == '\\' && i + 1 < s.length()) {
                char next = s.charAt(++i);
                out.append(next == 'n' ? '\n' : next);
            } else {
                out.append(ch);
            }
        }
        return out.toString();
    }

    private static View row(RecyclerView rv, int position) {
        // A layout pass at a fixed 1080 by 4000 pixels creates the rows as view holders. Without
        // it findViewHolderForAdapterPosition finds nothing, and a row lying past 4000 pixels is
        // still missing.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, h);
        return h.itemView;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // A null intent gives the activity a default one; the controller is kept for tearDown, and
        // the looper is drained before returning.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        idle();
        return c.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Gives up after ten seconds of wall time, failing with the latest toast and all page
        // calls. Between checks it idles the main looper and sleeps 20 ms so work on other threads
        // can go on. An interrupt is kept as the thread's flag and polling continues.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast() + "; page calls: " + PageWebView.CALLS);
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The bench screen scans, lists the repeater and connects to it; returns the device list. */
    private static RecyclerView scanAndConnect(DeviceInfoActivity bench) {
        // Scans, waits for exactly one listed device, taps it and waits for the state label to
        // show the connected text.
        bench.findViewById(R.id.scan).performClick();
        RecyclerView devices = bench.findViewById(R.id.recyclerView);
        waitFor(() -> devices.getAdapter().getItemCount() == 1);
        row(devices, 0).performClick();
        waitFor(() -> "已连接".equals(text(bench, R.id.tv_state)));
        return devices;
    }
}
