/*
 * Defines the settings contract, in which the presenter changes the nickname or avatar URL or logs
 * out, and the view hears of each success through one onSuccess carrying an int action.
 */
package com.ixrivo.community.module.my.setting.contract;

import com.ixrivo.community.base.BaseView;
import com.ixrivo.hmmylib.bean.BaseHintResult;

public interface SettingContract {

    interface View extends BaseView {
        void onSuccess(BaseHintResult result, int action);
    }

    interface Presenter {
        void modifyNickname(String nickname);

        void modifyHeadUrl(String headUrl);

        void loginoutAction();
    }

    interface Model {
    }
}
