/*
 * Stand-in for the garden device ("花园精灵") as the phone reaches it over Wi-Fi, and for the server's
 * common parameters the Wi-Fi setup reads.
 *
 * - The device's SoftAP page (the app posts to http://10.0.0.1:8080/localIntelligent_gardens/...):
 *   a handler on this server. The address is reached through a setting, not the network: register()
 *   installs a JVM proxy setting (java.net.ProxySelector) that sends requests for the device's host to
 *   this server and leaves every other host as before, so no run or test connects to 10.0.0.1.
 *   The device keeps the home Wi-Fi it was given; it refuses an empty network name and a password
 *   too short for WPA (fewer than 8 characters, when one is given).
 * - commonData/CommonRPCConfigRpc/selectCommonParameterDetailByCodes: one list of {parmKey, parmValue}
 *   per requested code, from a table other areas may add codes to (putParameters).
 */
package com.ixrivo.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DeviceEndpoints {

    /** The device's address on its own hotspot, as the app names it. */
    public static final String DEVICE_HOST = "10.0.0.1";
    public static final String DEVICE_SSID = "HMMY-ISA";
    public static final String DEVICE_SSID_PASSWORD = "12345678";

    private static final Map<String, List<Map<String, String>>> PARAMETERS = new ConcurrentHashMap<>();
    private static volatile String homeSsid;
    private static volatile String homePassword;

    static {
        putParameters("gardenElfWifiName", entries(
                "name", DEVICE_SSID,
                "password", DEVICE_SSID_PASSWORD,
                "equipmentName", "花园精灵"));
    }

    private DeviceEndpoints() {
    }

    static void register(StandInServer s) {
        s.handle("localIntelligent_gardens/wifi/wifiAccountPasswordConf", DeviceEndpoints::wifiConf);
        s.handle("commonData/CommonRPCConfigRpc/selectCommonParameterDetailByCodes", DeviceEndpoints::parameters);
        routeDeviceTo(URI.create(s.baseUrl()).getPort());
    }

    /** Sets the common parameters of one code (a list of parmKey, parmValue pairs). */
    public static void putParameters(String code, List<Map<String, String>> entries) {
        PARAMETERS.put(code, entries);
    }

    public static List<Map<String, String>> entries(String... keyValues) {
        List<Map<String, String>> list = new ArrayList<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            Map<String, String> e = new LinkedHashMap<>();
            e.put("parmKey", keyValues[i]);
            e.put("parmValue", keyValues[i + 1]);
            list.add(e);
        }
        return list;
    }

    /** The home network the device was last given, or null. */
    public static String homeSsid() {
        return homeSsid;
    }

    public static String homePassword() {
        return homePassword;
    }

    private static Object parameters(StandInServer.Call c) {
        List<Object> data = new ArrayList<>();
        JsonElement codes = c.json().get("codes");
        if (codes != null && codes.isJsonArray()) {
            for (JsonElement code : (JsonArray) codes) {
                data.add(PARAMETERS.getOrDefault(code.getAsString(), Collections.emptyList()));
            }
        }
        return StandInServer.ok(data);
    }

    private static Object wifiConf(StandInServer.Call c) {
        String account = c.str("account");
        String password = c.str("password");
        if (account == null || account.trim().isEmpty()) {
            return StandInServer.fail(0, "WIFI名称不能为空");
        }
        if (password != null && !password.isEmpty() && password.length() < 8) {
            return StandInServer.fail(0, "WIFI密码不能少于8位");
        }
        homeSsid = account;
        homePassword = password == null ? "" : password;
        return StandInServer.ok("设备已收到WIFI配置，正在联网");
    }

    /** Requests for the device host go to this server, as to an HTTP proxy; other hosts as before. */
    private static void routeDeviceTo(int port) {
        final ProxySelector previous = ProxySelector.getDefault();
        final Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (DEVICE_HOST.equals(uri.getHost())) {
                    return Collections.singletonList(proxy);
                }
                return previous != null ? previous.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
                if (previous != null) {
                    previous.connectFailed(uri, sa, e);
                }
            }
        });
    }
}
