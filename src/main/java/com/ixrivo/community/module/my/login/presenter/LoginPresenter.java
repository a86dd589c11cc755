/*
 * Drives the login screen: each action checks that a view is attached, starts a request (through
 * LoginModel for login and verify codes, straight through HttpUtil.userApi() for the
 * password-change pair), applies RxScheduler.Obs_io_main(), ties the subscription to the view with
 * bindAutoDispose, and reports success back through a BaseObserver built with that view. Only
 * login and modifyPassword call showLoading first. Both login paths store the result with
 * UserUtil.saveUserInfo before calling loginSuccess.
 */
package com.ixrivo.community.module.my.login.presenter;

import com.ixrivo.baselib.util.Md5Utils;
import com.ixrivo.community.base.BasePresenter;
import com.ixrivo.community.common.http.BaseObserver;
import com.ixrivo.community.common.http.HttpUtil;
import com.ixrivo.community.module.my.login.bean.LoginResult;
import com.ixrivo.community.module.my.login.contract.LoginContract;
import com.ixrivo.community.module.my.login.model.LoginModel;
import com.ixrivo.community.util.UserUtil;
import com.ixrivo.hmmylib.bean.BaseHintResult;
import com.ixrivo.hmmylib.network.RxScheduler;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter {

    /**
     * Created once in the constructor, so it exists before any action method runs.
     */
    private LoginModel loginModel;

    public LoginPresenter() {
        loginModel=new LoginModel();
    }

    @Override
    public void login(String phone, String password) {
        // With no view attached the call is dropped without a request, since every later step uses
        // mView.
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        loginModel.login(phone,password)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new BaseObserver<LoginResult>(mView) {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Saved before loginSuccess so whatever the view does next can read the
                        // stored user; true is passed in both login paths.
                        UserUtil.saveUserInfo(loginResult,true);
                        mView.loginSuccess();
                    }
                });
    }

    @Override
    public void getVerifyCodeRequst(String phone) {
        if (!isViewAttached()) {
            return;
        }
        loginModel.getVerifyCode(phone)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new BaseObserver<BaseHintResult>(mView) {
                    @Override
                    public void onSuccess(BaseHintResult baseHintResult) {
                        mView.getVerifyCodeSuccess();
                    }
                });
    }

    @Override
    public void sendChangePasswordVerify(String phone) {
        if (!isViewAttached()) {
            return;
        }
        // Unlike the login requests, this map is built here rather than in LoginModel, which has
        // no method for it.
        Map<String,String> params=new HashMap<>();
        params.put("phone",phone);
        HttpUtil.userApi().sendChangePasswordVerify(params)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new BaseObserver<BaseHintResult>(mView) {
                    @Override
                    public void onSuccess(BaseHintResult baseHintResult) {
                        mView.sendChangePasswordVerifySuccess();
                    }
                });
    }

    @Override
    public void modifyPassword(String phone, String password, String verifyCode) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        Map<String,String> params=new HashMap<>();
        params.put("phone",phone);
        params.put("verifyCode",verifyCode);
        // The new password is hashed with Md5Utils.getStringMD5, the same way LoginModel.login
        // sends it.
        params.put("password",Md5Utils.getStringMD5(password));
        HttpUtil.userApi().modifyPassword(params)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new BaseObserver<BaseHintResult>(mView) {
                    @Override
                    public void onSuccess(BaseHintResult baseHintResult) {
                        mView.modifyPwdSuccess();
                    }
                });
    }

    @Override
    public void loginByVerifyCodeRequest(String phone, String verifyCode) {
        if (!isViewAttached()) {
            return;
        }
        // Same flow as login, except there is no showLoading call.
        loginModel.loginByVerifyCode(phone,verifyCode)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new BaseObserver<LoginResult>(mView) {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        UserUtil.saveUserInfo(loginResult,true);
                        mView.loginSuccess();
                    }
                });
    }
}
