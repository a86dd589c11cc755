/*
 * Server response status with getters only; resultCode stays 0 and resultMsg null unless
 * deserialization fills them.
 */
package com.ixrivo.baselib;

import java.io.Serializable;

/**
 * 服务端统一返回：resultCode 1 为成功，1001/1002 为登录失效/需要登录。
 */
public class BaseResult implements Serializable {
    private int resultCode;
    private String resultMsg;

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
