/*
 * Fetches the company key list, caches it in GlobalInfoUtil and passes it to the
 * EnterpriseContract view, and separately tells the server which company the user chose.
 */
package com.ixrivo.community.module.my.enterprise.presenter;

import com.ixrivo.community.base.BasePresenter;
import com.ixrivo.community.common.http.BaseObserver;
import com.ixrivo.community.common.http.HttpUtil;
import com.ixrivo.community.module.my.enterprise.contract.EnterpriseContract;
import com.ixrivo.community.util.GlobalInfoUtil;
import com.ixrivo.hmmylib.bean.BaseHintResult;
import com.ixrivo.hmmylib.bean.CompanyKeyResult;
import com.ixrivo.hmmylib.constant.Constants;
import com.ixrivo.hmmylib.network.RxScheduler;

import java.util.HashMap;

public class EnterprisePresenter extends BasePresenter<EnterpriseContract.View> implements EnterpriseContract.Presenter{

    public void getEnterpriseListRequest(int memberId, int page) {
        if (!isViewAttached()) {
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        // The request is sent with an empty parameter map.
        HttpUtil.commonApi().getCompanyKey(map)
                .compose(RxScheduler.<CompanyKeyResult>Obs_io_main())
                .subscribe(new BaseObserver<CompanyKeyResult>() {
                    @Override
                    public void onSuccess(CompanyKeyResult response) {
                        if (response.getResultCode() == Constants.MESSAGE_CODE_SUCCESS) {
                            // The list is stored globally before the view is notified, so it is
                            // already cached by the time the view's success callback runs.
                            GlobalInfoUtil.getInstance().saveCompanyKeyList(response.getData());
                            mView.getEnterpriseListRequestSuccess(response.getData());
                        } else {
                            // Non-success codes and thrown errors both end in
                            // getEnterpriseListRequestFail: the first with the server message, the
                            // second with the exception message.
                            mView.getEnterpriseListRequestFail(response.getResultMsg());
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        mView.getEnterpriseListRequestFail(e.getMessage());
                    }
                });
    }

    public void chooseCompanyAction(int companyId, final int position) {
        if (!isViewAttached()) {
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("companyId", companyId);
        // Only the companyId is sent; the list position stays on the client.
        HttpUtil.userApi().chooseEnterprise(map)
                .compose(RxScheduler.<BaseHintResult>Obs_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new BaseObserver<BaseHintResult>() {
                    @Override
                    public void onSuccess(BaseHintResult baseHintResult) {
                        // Any delivered response counts as success and echoes the caller's
                        // position back, so the view knows which entry was chosen; errors fall to
                        // BaseObserver because no onFail is overridden here.
                        mView.chooseCompanyActionSuccess(position);
                    }
                });
    }
}
