package com.ixrivo.updatelib.event;

/**
 * 即将发起版本检查（页面可显示加载中）
 */
public class OnBeforeCheckUpdateEvent {
}
