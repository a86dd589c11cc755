/*
 * Collects global constants: server response codes, the DEBUG environment selector, identity
 * strings that HttpClient sends as headers, paging size, preference keys, the internal scheme and
 * input lengths. DEBUG is read only by the static blocks of UrlConstant and HttpClient, so
 * changing it after those classes load has no effect.
 */
package com.ixrivo.hmmylib.constant;

public class Constants {

    public static final int MESSAGE_CODE_SUCCESS = 1;
    public static final int MESSAGE_CODE_LOGINTIMEOUT = 1001;
    public static final int MESSAGE_CODE_NEEDLOGIN = 1002;

    /**
     * 是否是debug模式
     * 0 -> 生产地址
     * 1 -> 测试地址
     * 2 -> 开发地址
     */
    public static int DEBUG = 0;

    /**
     * HttpClient sends this as the $_UUID header; because it starts as "def", the stored
     * keyDeviceId is used only once something sets this to empty.
     */
    public static String USER_DEVICE_ID = "def";
    public static String BAND = "1";

    public static final String SYSTEM_CODE = "hmmy_community_fe";
    public static final String SYSTEM_AUTH_CODE = "YOUR_SYSTEM_AUTH_CODE";
    public static final int PAGE_SIZE = 20;

    public static final String DEVICE_TYPE = "Android";//设备类型

    /**
     * Has no initializer, so it reads 0 until a caller assigns it.
     */
    public static int StatusBarColor;

    public static final String SP_KEY_WEB_VERSION = "web_version";
    public static final String WEB_DEFAULT_VERSION = "1.0.5";
    public static final String SP_KEY_SHELL = "isShell";
    public static final String FIRST_IN_KEY = "community_first";
    public static final String KEY_BOOT_DEFAULT_PIC = "KEY_BOOT_DEFAULT_PIC";
    public static final String MODULE_MY = "我的";//模块

    public static final String SYSTEM_SCHEME = "hmmycommunity";//内部跳转scheme

    public static final int PHONENUM_LENGTH = 11;//账户长度
    public static final int VERIFYCODE_LENGTH = 6;//验证码长度
    /**
     * 默认环境,0->正式 1->测试
     */
    public static final int DEF_ENV = 1;
}
