/*
 * Implements the contract's Model; write2File accepts a LoginResult and its body does no work.
 */
package com.ixrivo.community.wxapi.model;

import com.ixrivo.community.module.my.login.bean.LoginResult;
import com.ixrivo.community.wxapi.contract.WxContract;

public class WxModel implements WxContract.Model {
    @Override
    public void write2File(LoginResult bean) {
    }
}
