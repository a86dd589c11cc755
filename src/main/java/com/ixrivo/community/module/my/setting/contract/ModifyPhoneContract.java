/*
 * Defines the phone-change contract, in which codes are requested separately for the old and the
 * new number, each with its own success and failure callbacks, and modifyPhoneNum then submits
 * both numbers with both codes; Model declares only updateUserInfo.
 */
package com.ixrivo.community.module.my.setting.contract;

import com.ixrivo.community.base.BaseView;

public interface ModifyPhoneContract {

    interface View extends BaseView {
        void getOldVerifySuccess();

        void getOldVerifyFail(String errorMsg);

        void getVerifySuccess();

        void getVerifyFail(String errorMsg);

        void modifyPhoneSuccess();

        void modifyPhoneFail(String errorMsg);
    }

    interface Presenter {

        void sendOldVerifyCode(String oldPhone);

        void sendVerifyCode(String newPhone);

        void modifyPhoneNum(String oldPhone, String oldVerify, String newPhone,
                            String newVerify);
    }

    interface Model {
        void updateUserInfo();
    }
}
