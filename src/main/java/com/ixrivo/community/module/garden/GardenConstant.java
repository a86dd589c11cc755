/*
 * Builds the page addresses once, at class load, from the web root, so later changes to the
 * property or the saved preference take effect only in a new process.
 */
package com.ixrivo.community.module.garden;

import com.ixrivo.baselib.util.StringUtil;
import com.ixrivo.baselib.util.UserSp;
import com.ixrivo.hmmylib.constant.UserConstant;

/**
 * 园区网页（hash 路由的单页应用）的地址。网页根地址与接口地址读同一个设置 "community.baseUrl"
 * （HttpClient 同样读它），设置了就从那台服务器加载页面。
 */
public class GardenConstant {
    /**
     * If the property is unset, the built-in default host is used.
     */
    public static final String WEB_ROOT = System.getProperty("community.baseUrl", "https://web.example/") + "app_web/community_fe_v2/";
    //首页默认地址，加载出错点重试时回到这里
    public static final String DEFAULT_HOME_URL = WEB_ROOT + "#/family";
    //首页：网页通过 setHomeUrl 记下的地址（keyLastHomeUrl），没有时为默认首页
    public static final String BASE_WEB_URL = lastHomeUrl();
    //我的（微信H5支付后回到这里）
    public static final String URL_MY = WEB_ROOT + "#/my";
    //基座的“我的”页
    public static final String MY = URL_MY;
    //扫码绑定家庭，带 ?q=&projectId=
    public static final String BIND_FAMILY = WEB_ROOT + "#/bindFamily";
    //园区详情，后接园区 objectId
    public static final String GARDEN_DETAIL = WEB_ROOT + "#/garden/detail?objectId=";

    /**
     * Runs while BASE_WEB_URL initialises, and it relies on DEFAULT_HOME_URL being declared above
     * it: static fields initialise in text order, so that field would otherwise still be null
     * here.
     */
    private static String lastHomeUrl() {
        String url = UserSp.getString(UserConstant.KEY_LAST_HOME_URL);
        // A missing or empty saved address falls back to the default home page.
        return StringUtil.isNotEmpty(url) ? url : DEFAULT_HOME_URL;
    }
}
