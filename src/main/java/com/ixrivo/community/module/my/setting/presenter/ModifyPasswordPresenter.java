/*
 * Sends the two password-change requests to the user API and turns each response into a view
 * callback. Each method builds a HashMap of form fields, applies RxScheduler.Obs_io_main, and ties
 * the subscription to the view through bindAutoDispose. A response counts as success only when its
 * result code equals MESSAGE_CODE_SUCCESS. Any other code passes the server's message to the fail
 * callback, and a transport error passes the exception's message.
 */
package com.ixrivo.community.module.my.setting.presenter;

import com.ixrivo.baselib.util.Md5Utils;
import com.ixrivo.community.base.BasePresenter;
import com.ixrivo.community.common.http.BaseObserver;
import com.ixrivo.community.common.http.HttpUtil;
import com.ixrivo.community.module.my.setting.contract.ModifyPasswordContract;
import com.ixrivo.hmmylib.bean.BaseHintResult;
import com.ixrivo.hmmylib.constant.Constants;
import com.ixrivo.hmmylib.network.RxScheduler;

import java.util.HashMap;

public class ModifyPasswordPresenter extends BasePresenter<ModifyPasswordContract.View> implements ModifyPasswordContract.Presenter {

    @Override
    public void sendVerifyCode(String phone) {
        // Returns before any request when no view is attached, because every callback below calls
        // mView.
        if (!isViewAttached()) {
            return;
        }
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("phone", phone);

        HttpUtil.userApi().sendChangePasswordVerify(requestParams)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new BaseObserver<BaseHintResult>() {
                    @Override
                    public void onSuccess(BaseHintResult result) {
                        // A response can arrive without a transport error and still be a refusal,
                        // so the code is checked and getResultMsg is forwarded for display.
                        if(result.getResultCode()==Constants.MESSAGE_CODE_SUCCESS){
                            mView.getVerifySuccess();
                        }else{
                            mView.getVerifyFail(result.getResultMsg());
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        mView.getVerifyFail(e.getMessage());
                    }
                });
    }

    @Override
    public void modifyPassword(String phone, String verify, String newPassStr) {
        if (!isViewAttached()) {
            return;
        }
        // A loading indicator is shown only for the change itself, not for the code request; both
        // callbacks below hide it before reporting.
        mView.showLoading();

        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("phone", phone);
        requestParams.put("verifyCode", verify);
        // The new password is sent as the MD5 digest from Md5Utils, while the phone and
        // verification code are sent as given.
        requestParams.put("password", Md5Utils.getStringMD5(newPassStr));

        HttpUtil.userApi().modifyPassword(requestParams)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new BaseObserver<BaseHintResult>() {
                    @Override
                    public void onSuccess(BaseHintResult result) {
                        mView.hideLoading();
                        if(result.getResultCode()==Constants.MESSAGE_CODE_SUCCESS){
                            mView.modifyPassSuccess();
                        }else{
                            mView.modifyPassFail(result.getResultMsg());
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        mView.hideLoading();
                        mView.modifyPassFail(e.getMessage());
                    }
                });
    }
}
