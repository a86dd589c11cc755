/*
 * Sends the current member's request to join an inviting company and reports the outcome through
 * the view's parseResult.
 */
package com.ixrivo.community.module.my.enterprise.presenter;

import com.ixrivo.baselib.util.ToastUtils;
import com.ixrivo.community.base.BasePresenter;
import com.ixrivo.community.common.http.BaseObserver;
import com.ixrivo.community.common.http.HttpUtil;
import com.ixrivo.community.module.my.enterprise.contract.InviteCompanyInfoContract;
import com.ixrivo.hmmylib.bean.BaseHintResult;
import com.ixrivo.hmmylib.constant.UserInfo;
import com.ixrivo.hmmylib.network.RxScheduler;

import java.util.HashMap;

/**
 * 邀请企业信息界面
 *
 */
public class InviteCompanyInfoPresenter extends BasePresenter<InviteCompanyInfoContract.View> implements InviteCompanyInfoContract.Presenter{


    @Override
    public void acceptCompanyInvite(String sessionId, int companyId, String remark){
        if (!isViewAttached()) {
            return;
        }


        // -1 marks a missing company id, and the check comes before showLoading, so an early exit
        // leaves no spinner to hide.
        if (companyId==-1){
            ToastUtils.show("数据异常");
            return;
        }
        mView.showLoading();

        HashMap<String, Object> params = new HashMap<>();
        // memberId comes from the logged-in UserInfo, while sessionId, companyId and remark come
        // from the caller.
        params.put("memberId", UserInfo.get().getMemberId());
        params.put("sessionId",sessionId);
        params.put("companyId",companyId);
        params.put("remark",remark);
        HttpUtil.userApi().acceptInviteEnterprise(params).compose(RxScheduler.<BaseHintResult>Obs_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new BaseObserver<BaseHintResult>() {
                    @Override
                    public void onSuccess(BaseHintResult result) {
                        mView.hideLoading();
                        // Any delivered response is reported with this fixed message, and the
                        // result code is not read.
                        mView.parseResult("申请加入企业成功！请等待管理员审核。");
                    }


                    @Override
                    protected void onFail(Throwable e) {
                        mView.hideLoading();
                        // Errors reuse parseResult with the exception text, so the view shows both
                        // outcomes through the same callback.
                        mView.parseResult(e.getMessage());
                    }
                });

    }
}
