/*
 * Declares the view callbacks and presenter requests for loading a company's status and for
 * submitting a company's details as an addition or an edit; the model interface declares no
 * methods.
 */
package com.ixrivo.community.module.my.enterprise.contract;

import com.ixrivo.community.base.BaseView;
import com.ixrivo.community.module.my.enterprise.bean.CompanyBaseInfo;
import com.ixrivo.community.module.my.enterprise.bean.CompanyResult;

public interface CompanyAuthContract {

    interface View extends BaseView{
        void onQueryCompanyInfoSuccess(CompanyResult result);
        void onAddOrEditCompanySuccess(String msg, boolean added);

        void onFail(String msg);
    }

    interface Presenter {
        void queryCompanyStatus(int companyId,boolean firstTime);

        void addCompany(CompanyBaseInfo info, boolean isAdd);
    }

    interface Model {

    }

}
