package com.ixrivo.community.common.event;

/**
 * 用户请求Web定位
 */
public class OnWebLocateEvent {
}
