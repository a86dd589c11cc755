/*
 * Runs three account actions against the user API: changing the nickname, changing the avatar URL
 * and logging out. Each shows the view's loading indicator, sends a HashMap request tied to the
 * view through bindAutoDispose, and hides the indicator in both callbacks. On a success result
 * code it calls the view's single onSuccess with an action number: 0 for nickname, 1 for avatar
 * and 2 for logout, so one callback serves all three. Failures are reported with toasts rather
 * than view callbacks.
 */
package com.ixrivo.community.module.my.setting.presenter;

import com.ixrivo.baselib.util.ToastUtils;
import com.ixrivo.community.base.BasePresenter;
import com.ixrivo.community.common.http.BaseObserver;
import com.ixrivo.community.common.http.HttpUtil;
import com.ixrivo.community.module.my.setting.contract.SettingContract;
import com.ixrivo.community.util.UserUtil;
import com.ixrivo.hmmylib.bean.BaseHintResult;
import com.ixrivo.hmmylib.constant.Constants;
import com.ixrivo.hmmylib.network.RxScheduler;

import java.util.HashMap;

public class SettingPresenter extends BasePresenter<SettingContract.View> implements SettingContract.Presenter {

    @Override
    public void modifyNickname(final String nickname) {
        // Returns without showing loading or sending anything when no view is attached.
        if (!isViewAttached()) {
            return;
        }
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("nickName", nickname);
        mView.showLoading();

        HttpUtil.userApi().changeNickname(requestParams)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new BaseObserver<BaseHintResult>() {
                    @Override
                    public void onSuccess(BaseHintResult result) {
                        mView.hideLoading();
                        if(result.getResultCode()==Constants.MESSAGE_CODE_SUCCESS){
                            // The nickname parameter is final so this callback can read it; the
                            // local user data is updated through UserUtil only after the server
                            // confirms, and before the view is told.
                            UserUtil.updateNickName(nickname);
                            ToastUtils.showCustomSuccess();
                            mView.onSuccess(result, 0);
                        }else{
                            // A non-success code and a transport error show the same fixed failure
                            // toast, so the server's message is not shown here.
                            ToastUtils.showCustomFail("修改昵称失败");
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        mView.hideLoading();
                        ToastUtils.showCustomFail("修改昵称失败");
                    }
                });
    }

    @Override
    public void modifyHeadUrl(final String headUrl) {
        if (!isViewAttached()) {
            return;
        }
        HashMap<String, String> requestParams = new HashMap<>();
        // The key is spelled heardUrl as it stands; changing it changes the field name the server
        // receives.
        requestParams.put("heardUrl", headUrl);
        mView.showLoading();

        HttpUtil.userApi().updateHeadIcon(requestParams)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new BaseObserver<BaseHintResult>() {
                    @Override
                    public void onSuccess(BaseHintResult result) {
                        mView.hideLoading();
                        if(result.getResultCode()==Constants.MESSAGE_CODE_SUCCESS){
                            // The new avatar URL is stored locally only after the server accepts
                            // it, then the view gets action 1.
                            UserUtil.updatePhotoUrl(headUrl);
                            ToastUtils.showCustomSuccess();
                            mView.onSuccess(result, 1);
                        }else{
                            ToastUtils.showCustomFail("修改头像失败");
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        mView.hideLoading();
                        ToastUtils.showCustomFail("修改头像失败");
                    }
                });
    }

    @Override
    public void loginoutAction() {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        // Logout sends an empty parameter map.
        HashMap<String, String> requestParams = new HashMap<>();

        HttpUtil.userApi().logout(requestParams)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new BaseObserver<BaseHintResult>() {
                    @Override
                    public void onSuccess(BaseHintResult result) {
                        mView.hideLoading();
                        if(result.getResultCode()==Constants.MESSAGE_CODE_SUCCESS){
                            // No local user data is changed here; the view is only notified with
                            // action 2.
                            mView.onSuccess(result, 2);
                        }else{
                            // Unlike the other two actions, a logout failure toasts the server's
                            // message, or the exception's message on a transport error.
                            ToastUtils.show(result.getResultMsg());
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        mView.hideLoading();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }
}
