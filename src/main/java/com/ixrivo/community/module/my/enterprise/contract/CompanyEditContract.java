/*
 * Pairs presenter requests that change a company's name or icon URL by id with view callbacks that
 * receive the updated value.
 */
package com.ixrivo.community.module.my.enterprise.contract;

import com.ixrivo.community.base.BaseView;

public interface CompanyEditContract {

    interface View extends BaseView{
        void updateNameSuccess(String name);
        void updateHeadUrlSuccess(String url);
    }

    interface Presenter {
        void editName(int id,String name);

        void editIcon(int id, String url);
    }

    interface Model {

    }

}
