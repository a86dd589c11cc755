/*
 * Declares the three roles of the WeChat phone-binding screen: the View receives verification and
 * login outcomes, the Presenter starts the two requests, and the Model takes a LoginResult to
 * write.
 */
package com.ixrivo.community.wxapi.contract;

import com.ixrivo.community.base.BaseView;
import com.ixrivo.community.module.my.login.bean.LoginResult;

public interface WxContract {

    interface View extends BaseView{

        /**
         * 成功
         */
        void getVerifySuccess();


        /**
         * 失败
         * @param msg
         */
        void getVerifyFail(String msg);
        /**
         * 登录成功
         * @param bean
         */
        void loginSuccess(LoginResult bean);

    }

    public interface Model{
        void write2File(LoginResult bean);
    }

    public interface Presenter{

        /**
         * weChatTempCode is passed unchanged from the screen's launch intent into both requests.
         */
        void getVerify(String phone, String weChatTempCode);
        void bandWeChatPhone(String phone, String code, String weChatTempCode);
    }

}
