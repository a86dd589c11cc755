/*
 * Turns each login-screen request into a string map and hands it to HttpUtil.userApi(), returning
 * the Observable without subscribing so the presenter adds threading and subscribes. Both login
 * calls add the same deviceId and a fixed deviceType; the verify-code request sends only the
 * phone.
 */
package com.ixrivo.community.module.my.login.model;

import com.ixrivo.baselib.util.Md5Utils;
import com.ixrivo.community.base.BaseModel;
import com.ixrivo.community.common.http.HttpUtil;
import com.ixrivo.community.module.my.login.bean.LoginResult;
import com.ixrivo.community.module.my.login.contract.LoginContract;
import com.ixrivo.hmmylib.bean.BaseHintResult;
import com.ixrivo.hmmylib.constant.Constants;

import io.reactivex.Observable;

import java.util.HashMap;

public class LoginModel extends BaseModel implements LoginContract.Model {

    @Override
    public Observable<LoginResult> login(String phone, String password) {
        HashMap<String,String> map=new HashMap<>();
        map.put("phone",phone);
        // The password is put through Md5Utils.getStringMD5 here, not by the caller;
        // LoginPresenter.modifyPassword does the same, so both send it in one form.
        map.put("password",Md5Utils.getStringMD5(password));
        map.put("deviceId",Constants.USER_DEVICE_ID);
        map.put("deviceType","Android");
        return HttpUtil.userApi().login(map);
    }

    @Override
    public Observable<BaseHintResult> getVerifyCode(String phone) {
        // Initial capacity 1 matches the single entry.
        HashMap<String,String> map=new HashMap<>(1);
        map.put("phone",phone);
        return HttpUtil.userApi().getVerifyCode(map);
    }

    @Override
    public Observable<LoginResult> loginByVerifyCode(String phone, String verifyCode) {
        HashMap<String,String> map=new HashMap<>();
        map.put("phone",phone);
        map.put("verifyCode",verifyCode);
        map.put("deviceId",Constants.USER_DEVICE_ID);
        map.put("deviceType","Android");
        return HttpUtil.userApi().loginByPhoneVerifyCode(map);
    }
}
