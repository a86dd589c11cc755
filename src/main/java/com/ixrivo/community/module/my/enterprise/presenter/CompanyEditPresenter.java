/*
 * Sends single-field company edits, either the avatar URL or the short name, to the user API and
 * tells the CompanyEditContract view when each call succeeds.
 */
package com.ixrivo.community.module.my.enterprise.presenter;

import com.ixrivo.community.base.BasePresenter;
import com.ixrivo.community.common.http.BaseObserver;
import com.ixrivo.community.common.http.HttpUtil;
import com.ixrivo.community.module.my.enterprise.contract.CompanyEditContract;
import com.ixrivo.hmmylib.bean.BaseHintResult;
import com.ixrivo.hmmylib.network.RxScheduler;

import java.util.HashMap;

public class CompanyEditPresenter extends BasePresenter<CompanyEditContract.View> implements CompanyEditContract.Presenter{
    @Override
    public void editIcon(int companyId, final String headUrl) {
        if (!isViewAttached()) {
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("companyId", companyId);
        map.put("headUrl", headUrl);
        // The view is updated with the headUrl passed in, not with anything from the response,
        // which is why the parameter is final for capture by the observer.
        HttpUtil.userApi().updateCompanyAvatar(map).compose(RxScheduler.<BaseHintResult>Obs_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new BaseObserver<BaseHintResult>(mView) {
                    @Override
                    public void onSuccess(BaseHintResult result) {
                        mView.updateHeadUrlSuccess(headUrl);
                    }
                });
    }

    @Override
    public void editName(int companyId, final String companyName) {
        if (!isViewAttached()) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("companyId", companyId);
        map.put("companyName", companyName);
        HttpUtil.userApi().updateCompanyShortName(map).compose(RxScheduler.<BaseHintResult>Obs_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new BaseObserver<BaseHintResult>(mView) {
                    @Override
                    public void onSuccess(BaseHintResult result) {
                        // As with the avatar, the name shown back is the caller's companyName.
                        mView.updateNameSuccess(companyName);
                    }
                });
    }
}
