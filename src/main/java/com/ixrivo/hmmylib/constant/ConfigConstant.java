/*
 * Holds app-wide settings: a photo limit, a request code, feature switches that can be changed at
 * runtime, the device Wi-Fi name, config keys, and a map that the static block seeds with one
 * empty list for each of its two config keys.
 */
package com.ixrivo.hmmylib.constant;

import com.ixrivo.hmmylib.bean.ConfigBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConfigConstant {
    public static final int MAX_PHOTO_NUMBER = 6;
    public static final int REQUEST_CODE = 0x17;
    public static boolean hookBackPress = false;
    public static boolean rotateScreen = false;
    public static boolean hookPictureSelect = true;


    public static String DEVICE_WIFI_NAME = "HMMY-ISA";

    public static final String KEY_MANAGEMENTNATURE = "memberInfo_managementNature";
    public static String KEY_AUTHORIZATION_TEMPLATE = "authorizationTemplate";
    //本地svg更新时间
    public static final String SVG_DB_NAME = "svg.db";
    public static final String KEY_LOCAL_SVG_UPDATE_TIME = "2005-01-01 12:12:12";
    /**
     * A plain HashMap with no locking; seeding both keys at class load means a lookup by either
     * key finds a list rather than null.
     */
    public final static HashMap<String, List<ConfigBean>> configMap = new HashMap<>();

    static {
        configMap.put(KEY_MANAGEMENTNATURE, new ArrayList<ConfigBean>());
        configMap.put(KEY_AUTHORIZATION_TEMPLATE, new ArrayList<ConfigBean>());
    }
}
