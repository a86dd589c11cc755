package com.ixrivo.community.common.event;

/**
 * 发布视频成功 通知界面更新
 */
public class OnPublishVideoSuccessEvent {
}
