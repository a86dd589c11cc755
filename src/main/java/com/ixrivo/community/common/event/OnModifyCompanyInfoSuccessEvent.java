package com.ixrivo.community.common.event;

/**
 * 企业认证成功 刷新公司信息
 */
public class OnModifyCompanyInfoSuccessEvent {
}
