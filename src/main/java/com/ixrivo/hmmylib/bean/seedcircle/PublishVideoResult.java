package com.ixrivo.hmmylib.bean.seedcircle;

import com.ixrivo.baselib.BaseResult;

/**
 * 发布动态/视频（PNewsInfoRpc/insert）的返回。
 */
public class PublishVideoResult extends BaseResult {
}
