/*
 * Defines the password-change contract, in which the presenter requests a verification code and
 * then submits the change, and the view gets one success and one failure callback for each; Model
 * declares nothing.
 */
package com.ixrivo.community.module.my.setting.contract;

import com.ixrivo.community.base.BaseView;

public interface ModifyPasswordContract {

    interface View extends BaseView {
        void getVerifySuccess();

        void getVerifyFail(String errorMsg);

        void modifyPassSuccess();

        void modifyPassFail(String errorMsg);
    }

    interface Presenter {

        void sendVerifyCode(String phone);

        void modifyPassword(String phone, String verify, String newPassStr);
    }

    interface Model {
    }
}
