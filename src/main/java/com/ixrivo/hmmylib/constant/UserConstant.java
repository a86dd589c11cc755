/*
 * Names the preference keys under which session and location data are stored, such as the login
 * token, user info, phone number, last position, address code and address, plus the WeChat app id.
 */
package com.ixrivo.hmmylib.constant;

public class UserConstant {
    /**
     * HttpClient reads the token under this key only when UserInfo holds none.
     */
    public static final String KEY_TOKEN = "key_token";
    public static final String KEY_USER_INFO = "keyUserInfo";
    public static final String KEY_VIDEO_STS_AUTH = "keyVideoStsAuth";
    public static final String KEY_PHONE_NUMBER = "key_phoneNumber";
    /**
     * HttpClient sends the values stored under these three keys as request headers whenever they
     * are non-empty.
     */
    public static final String HMMY_LAST_POSITION = "key_last_position";
    public static final String HMMY_LAST_ADDRCODE = "key_last_addrCode";
    public static final String HMMY_LAST_ADDRESS = "key_last_address";
    public static final String HMMY_NEED_REQUEST_LOCATE = "key_has_request_locate";
    public static final String KEY_LAST_HOME_URL = "keyLastHomeUrl";
    public static final String FIRST_IN_LOGIN = "firstInLogin";

    public static final String KEY_WY_TOKEN = "key_wy_token";
    public static final String KEY_GARDEN_ID = "keyGardenId";
    public static final String KEY_MEMBER_ID = "key_member_id";
    public static final String KEY_LAST_REJECT_TIME = "key_last_reject_locate_time";

    public final static String WX_APP_ID = "YOUR_WX_APP_ID";
}
