package com.ixrivo.community.common.bean;

/**
 * 网页导航栏的设置（OnChangeWebNavBarEvent 从网页的 JSON 解析而来）。
 */
public class WebNavInfoBean {

    /**
     * 导航栏右侧按钮的设置
     */
    public static class NavBarRightCodeBean {
    }
}
