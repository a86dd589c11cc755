/*
 * A presenter request accepts a company invite with a session, company id and remark, and the view
 * receives a message string.
 */
package com.ixrivo.community.module.my.enterprise.contract;

import com.ixrivo.community.base.BaseView;

public interface InviteCompanyInfoContract {

    interface View extends BaseView {
        void parseResult(String msg);

    }

    interface Presenter {
       void acceptCompanyInvite(String sessionId, int companyId, String remark);
    }

    interface Model {

    }

}
