package com.ixrivo.community.module.my.login.bean;

import com.ixrivo.baselib.BaseResult;

/**
 * 刷新令牌返回
 */
public class RefreshResult extends BaseResult {
}
