package com.ixrivo.community.module.my.enterprise.contract;

import com.ixrivo.community.base.BaseView;
import com.ixrivo.hmmylib.bean.CompanyKeyBean;

import java.util.List;

/**
 * Contract for the enterprise list screen. chooseCompanyActionSuccess reports the list position of
 * the chosen company.
 */
public interface EnterpriseContract {

    interface View extends BaseView {
       void getEnterpriseListRequestSuccess(List<CompanyKeyBean> list);
       void getEnterpriseListRequestFail(String msg);
       void chooseCompanyActionSuccess(int position);
    }

    interface Presenter  {


    }

    interface Model {

    }
}
