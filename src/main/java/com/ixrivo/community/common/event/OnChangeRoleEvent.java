package com.ixrivo.community.common.event;

/**
 * description：切换角色
 */
public class OnChangeRoleEvent {
}
