/*
 * Declares the three roles of the login screen: Model issues the login and verify-code requests as
 * Observables, Presenter receives user actions, and View is told of each success. The presenter
 * side also covers sending a password-change code and changing the password, which Model does not
 * declare.
 */
package com.ixrivo.community.module.my.login.contract;

import com.ixrivo.community.base.BaseView;
import com.ixrivo.community.module.my.login.bean.LoginResult;
import com.ixrivo.hmmylib.bean.BaseHintResult;

import io.reactivex.Observable;

/**
 * 登陆契约类
 */
public interface LoginContract {

    interface Model{

        Observable<LoginResult> login(String phone, String password);

        Observable<BaseHintResult> getVerifyCode(String phone);

        Observable<LoginResult> loginByVerifyCode(String phone, String verifyCode);
    }

    interface View extends BaseView{

        /**
         * Called after both password and verify-code login, once the result has been saved.
         */
        void loginSuccess();

        void getVerifyCodeSuccess();

        /**
         * 发送修改密码验证码成功
         */
        void sendChangePasswordVerifySuccess();

        /**
         * 修改密码成功
         */
        void modifyPwdSuccess();
    }

    interface Presenter{

        void login(String phone, String password);

        void getVerifyCodeRequst(String phone);

        /**
         * 发送修改密码验证码
         */
        void sendChangePasswordVerify(String phone);

        /**
         * 修改密码
         */
        void modifyPassword(String phone,String password, String verifyCode);

        void loginByVerifyCodeRequest(String phone, String verifyCode);
    }
}
