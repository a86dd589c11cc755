package com.ixrivo.hmmylib.bean;

import com.ixrivo.baselib.BaseResult;

/**
 * 返回体（调用方只读 resultCode/resultMsg）
 */
public class PermissionKeyResult extends BaseResult {
}
