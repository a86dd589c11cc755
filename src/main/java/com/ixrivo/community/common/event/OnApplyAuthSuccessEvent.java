package com.ixrivo.community.common.event;

/**
 * 申请授权成功 通知界面更新
 */
public class OnApplyAuthSuccessEvent {
}
