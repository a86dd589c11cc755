/*
 * Sends the two network requests of WeChat phone binding and routes their results back to the
 * attached view. Each call first checks that a view is attached and shows loading. It then builds
 * a raw HashMap of form fields and subscribes through RxScheduler.Obs_io_main() and the view's
 * bindAutoDispose(). Each response hides loading. A success result code leads to the view's
 * success callback; anything else goes to the fail callback or a toast.
 */
package com.ixrivo.community.wxapi.presenter;

import com.ixrivo.baselib.util.ToastUtils;
import com.ixrivo.community.base.BasePresenter;
import com.ixrivo.community.common.http.BaseObserver;
import com.ixrivo.community.common.http.HttpUtil;
import com.ixrivo.community.module.my.login.bean.LoginResult;
import com.ixrivo.community.util.UserUtil;
import com.ixrivo.community.wxapi.contract.WxContract;
import com.ixrivo.hmmylib.bean.BaseHintResult;
import com.ixrivo.hmmylib.constant.Constants;
import com.ixrivo.hmmylib.network.RxScheduler;
import com.uber.autodispose.ObservableSubscribeProxy;

import java.util.HashMap;

public class WxPresenter extends BasePresenter<WxContract.View> implements WxContract.Presenter {

    @Override
    public void getVerify(String phone, String weChatTempCode) {
        // With no view attached, no request is sent and no callback will fire.
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        HashMap map = new HashMap();
        map.put("phone", phone);
        map.put("weChatTempCode", weChatTempCode);
        ((ObservableSubscribeProxy) HttpUtil.userApi().sendBandWeChatPhoneVerify(map)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindAutoDispose()))
                .subscribe(new BaseObserver<BaseHintResult>() {
                    @Override
                    public void onSuccess(BaseHintResult bean) {
                        mView.hideLoading();
                        // A response can arrive normally yet carry a non-success result code. That
                        // case is reported through getVerifyFail with the server's message, the
                        // same way as a transport error.
                        if (bean.getResultCode() == Constants.MESSAGE_CODE_SUCCESS) {
                            mView.getVerifySuccess();
                        } else {
                            mView.getVerifyFail(bean.getResultMsg());
                        }
                    }

                    @Override
                    public void onFail(Throwable t) {
                        mView.hideLoading();
                        // The view re-enables its code button only in getVerifyFail, so both
                        // failure paths must reach it.
                        mView.getVerifyFail(t.getMessage());
                    }

                });
    }

    @Override
    public void bandWeChatPhone(String phone, String verifyCode, String weChatTempCode) {
        if (!isViewAttached())
            return;

        mView.showLoading();
        HashMap map = new HashMap();
        map.put("phone", phone);
        map.put("verifyCode", verifyCode);
        // Besides the entered phone and code, the request carries the device id, the fixed type
        // "Android" and the WeChat temporary code.
        map.put("deviceId", UserUtil.getDeviceid());
        map.put("deviceType", "Android");
        map.put("weChatTempCode", weChatTempCode);
        ((ObservableSubscribeProxy) HttpUtil.userApi().bandWeChatPhone(map)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindAutoDispose()))
                .subscribe(new BaseObserver<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult bean) {
                        mView.hideLoading();

                        // Only a success code hands the LoginResult to the view, which stores it
                        // and closes. Other codes and transport errors are shown as toasts here,
                        // leaving the screen open for another try.
                        if (bean.getResultCode() == Constants.MESSAGE_CODE_SUCCESS) {
                            mView.loginSuccess(bean);
                        } else {
                            ToastUtils.show(bean.getResultMsg());
                        }

                    }

                    @Override
                    public void onFail(Throwable t) {
                        mView.hideLoading();
                        ToastUtils.show(t.getMessage());
                    }

                });
    }
}
