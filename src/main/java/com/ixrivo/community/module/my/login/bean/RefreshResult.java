package com.ixrivo.community.module.my.login.bean;

import com.ixrivo.baselib.BaseResult;

/**
 * 刷新令牌返回：与登录返回的账号信息相同
 */
public class RefreshResult extends BaseResult {

    private LoginResult.DataBean data;

    public LoginResult.DataBean getData() {
        return data;
    }
}
