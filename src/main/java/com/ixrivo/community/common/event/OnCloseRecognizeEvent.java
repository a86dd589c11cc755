package com.ixrivo.community.common.event;

/**
 * description：关闭识别
 */
public class OnCloseRecognizeEvent {
}
