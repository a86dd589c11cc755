package com.ixrivo.hmmylib.constant;

public class UrlConstant {
    private static String PREFIX;

    static {
        if (Constants.DEBUG == 1) {
            PREFIX = "https";
        } else {
            PREFIX = "http";
        }
    }

    //用户协议
    public static String USER_PROTOCOL_URL = "https://portal.example/app_web/hmmy_community_fe_v2/#/protocol/usermanual";
    //隐私协议
    public final static String PRIVACY_POLICY = "https://portal.example/app_web/hmmy_community_fe_v2/#/protocol/userprivacy";
    //平台介绍
    public final static String PLATFORM_INTRODUCE = PREFIX + "://mall.portal.example/common/introduction.html";
    //常见问题
    public final static String COMMON_PROBLEM = PREFIX + "://mall.portal.example/common/beginner_guide.html";
    //问题反馈
    public final static String ISSUE_FEEDBACK = PREFIX + "://mall.portal.example/common/#/feedback";

    //实名认证介绍
    public final static String REAL_NAME_INTRODUCE = PREFIX + "://mall.portal.example/common/real_name_certification.html";
    //公司认证介绍
    public final static String COMPANY_AUTH_INTRODUCE = PREFIX + "://mall.portal.example/common/enterprise_certification.html";
    //快近人员认证介绍
    public final static String FINALIST_INTRODUCE = PREFIX + "://mall.portal.example/common/finalist_certification.html";
    //新手引导
    public final static String USER_GUIDE = PREFIX + "://mall.portal.example/common/beginner_guide.html";
    //联系客服
    public final static String CUSTOMER_SERVICE = PREFIX + "://mall.portal.example/m/#/contact";
    //种子圈公约
    public final static String SEED_CIRCLE = PREFIX + "://mall.portal.example/common/seedcircle_agreement.html";
}
