package com.ixrivo.community.wxapi;

/**
 * 微信登录（绑定手机号）成功，登录页面收到后关闭
 */
public class OnWxLoginSuccessEvent {
}
