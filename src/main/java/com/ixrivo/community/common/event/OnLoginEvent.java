/*
 * Immutable event carrying a single login flag, read through isLogin.
 */
package com.ixrivo.community.common.event;

/**
 * 登录状态变化：登录成功时 isLogin 为 true，退出登录时为 false
 */
public class OnLoginEvent {

    private final boolean login;

    public OnLoginEvent(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }
}
