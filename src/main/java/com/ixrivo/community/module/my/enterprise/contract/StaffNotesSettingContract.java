/*
 * A presenter request sets notes for a member within a company, and the view callback receives the
 * notes string.
 */
package com.ixrivo.community.module.my.enterprise.contract;

import com.ixrivo.community.base.BaseView;

public interface StaffNotesSettingContract {

    interface View extends BaseView{
        void setNotesSuccess(String notes);


    }

    interface Presenter {
        void setNotesRequest(int memberId,int companyId,String notes);

    }

    interface Model {

    }

}
