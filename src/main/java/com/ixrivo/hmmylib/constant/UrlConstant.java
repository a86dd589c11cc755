/*
 * Builds the fixed web page addresses the app opens. A static block picks the scheme once from
 * Constants.DEBUG, https unless it is 2, and web() can reroute each address to the server named by
 * the community.baseUrl system property.
 */
package com.ixrivo.hmmylib.constant;

public class UrlConstant {
    private static String PREFIX;

    static {
        if (Constants.DEBUG != 2) {
            PREFIX = "https";
        } else {
            PREFIX = "http";
        }
    }

    /**
     * 页面地址：设置了 "community.baseUrl"（HttpClient 读的同一个设置）时由那台服务器提供，原主机名成为路径的第一段
     */
    private static String web(String url) {
        String base = System.getProperty("community.baseUrl");
        return base == null ? url : base + url.substring(url.indexOf("://") + 3);
    }

    //用户协议
    public static String USER_PROTOCOL_URL = web("https://portal.example/app_web/hmmy_community_fe_v2/#/protocol/usermanual");
    //隐私协议
    public final static String PRIVACY_POLICY = web("https://portal.example/app_web/hmmy_community_fe_v2/#/protocol/userprivacy");
    //平台介绍
    public final static String PLATFORM_INTRODUCE = web(PREFIX + "://mall.portal.example/common/introduction.html");
    //常见问题
    public final static String COMMON_PROBLEM = web(PREFIX + "://mall.portal.example/common/beginner_guide.html");
    //问题反馈
    public final static String ISSUE_FEEDBACK = web(PREFIX + "://mall.portal.example/common/#/feedback");

    //实名认证介绍
    public final static String REAL_NAME_INTRODUCE = web(PREFIX + "://mall.portal.example/common/real_name_certification.html");
    //公司认证介绍
    public final static String COMPANY_AUTH_INTRODUCE = web(PREFIX + "://mall.portal.example/common/enterprise_certification.html");
    //快近人员认证介绍
    public final static String FINALIST_INTRODUCE = web(PREFIX + "://mall.portal.example/common/finalist_certification.html");
    //新手引导
    public final static String USER_GUIDE = web(PREFIX + "://mall.portal.example/common/beginner_guide.html");
    //联系客服
    public final static String CUSTOMER_SERVICE = web(PREFIX + "://mall.portal.example/m/#/contact");
    //种子圈公约
    public final static String SEED_CIRCLE = web(PREFIX + "://mall.portal.example/common/seedcircle_agreement.html");
}
