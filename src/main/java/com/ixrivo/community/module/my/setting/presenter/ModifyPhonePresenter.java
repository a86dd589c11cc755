/*
 * Drives a phone-number change in three requests: a code sent to the old number, a code sent to
 * the new number, then the change itself with both numbers and both codes. Each request is a
 * HashMap of form fields sent through HttpUtil.userApi() and tied to the view by bindAutoDispose.
 * Each request reports through its own pair of view callbacks. Success needs a result code equal
 * to MESSAGE_CODE_SUCCESS; otherwise the server message, or the exception message on a transport
 * error, goes to the fail callback. No loading indicator is shown for any of the three calls.
 */
package com.ixrivo.community.module.my.setting.presenter;

import com.ixrivo.community.base.BasePresenter;
import com.ixrivo.community.common.http.BaseObserver;
import com.ixrivo.community.common.http.HttpUtil;
import com.ixrivo.community.module.my.setting.contract.ModifyPhoneContract;
import com.ixrivo.hmmylib.bean.BaseHintResult;
import com.ixrivo.hmmylib.constant.Constants;
import com.ixrivo.hmmylib.network.RxScheduler;

import java.util.HashMap;

public class ModifyPhonePresenter extends BasePresenter<ModifyPhoneContract.View> implements ModifyPhoneContract.Presenter {

    @Override
    public void sendOldVerifyCode(String oldPhone) {
        // Skips the request when no view is attached, since both callbacks call mView.
        if (!isViewAttached()) {
            return;
        }
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("phone", oldPhone);

        // The old number's code comes from sendModifyPhoneVerify, while the new number's code
        // below comes from getRegisterVerify; both send only a phone field.
        HttpUtil.userApi().sendModifyPhoneVerify(requestParams)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new BaseObserver<BaseHintResult>() {
                    @Override
                    public void onSuccess(BaseHintResult result) {
                        if(result.getResultCode()==Constants.MESSAGE_CODE_SUCCESS){
                            mView.getOldVerifySuccess();
                        }else{
                            mView.getOldVerifyFail(result.getResultMsg());
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        mView.getOldVerifyFail(e.getMessage());
                    }
                });
    }

    @Override
    public void sendVerifyCode(String newPhone) {
        if (!isViewAttached()) {
            return;
        }
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("phone", newPhone);

        // Results go to getVerifySuccess and getVerifyFail, kept apart from the old-number
        // callbacks so the view can tell which code was sent.
        HttpUtil.userApi().getRegisterVerify(requestParams)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new BaseObserver<BaseHintResult>() {
                    @Override
                    public void onSuccess(BaseHintResult result) {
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
    public void modifyPhoneNum(String oldPhone, String oldVerify, String newPhone,
                               String newVerify) {
        if (!isViewAttached()) {
            return;
        }
        // All four values go in one request under separate keys; the presenter does not check that
        // either code was requested first, so the view decides when this call is allowed.
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("oldPhone", oldPhone);
        requestParams.put("oldVerifyCode", oldVerify);
        requestParams.put("newPhone", newPhone);
        requestParams.put("newVerifyCode", newVerify);

        HttpUtil.userApi().modifyPhone(requestParams)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new BaseObserver<BaseHintResult>() {
                    @Override
                    public void onSuccess(BaseHintResult result) {
                        if(result.getResultCode()==Constants.MESSAGE_CODE_SUCCESS){
                            mView.modifyPhoneSuccess();
                        }else{
                            mView.modifyPhoneFail(result.getResultMsg());
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        mView.modifyPhoneFail(e.getMessage());
                    }
                });
    }
}
