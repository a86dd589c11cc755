package com.ixrivo.community.common.event;

/**
 * 微信登录
 */
public class OnWxLoginEvent {
}
