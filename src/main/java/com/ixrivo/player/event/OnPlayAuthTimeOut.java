package com.ixrivo.player.event;

/**
 * 点播凭证（STS）过期：收到后丢弃缓存的凭证。
 */
public class OnPlayAuthTimeOut {
}
