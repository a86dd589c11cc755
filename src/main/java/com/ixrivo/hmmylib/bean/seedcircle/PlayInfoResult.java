package com.ixrivo.hmmylib.bean.seedcircle;

import com.ixrivo.baselib.BaseResult;

/**
 * getPlayInfo 的返回（只被接口声明）。
 */
public class PlayInfoResult extends BaseResult {
}
