/*
 * Saves a remark for a company member and reports the outcome with toasts, notifying the
 * StaffNotesSettingContract view only on success.
 */
package com.ixrivo.community.module.my.enterprise.presenter;

import com.ixrivo.baselib.util.ToastUtils;
import com.ixrivo.community.base.BasePresenter;
import com.ixrivo.community.common.http.BaseObserver;
import com.ixrivo.community.common.http.HttpUtil;
import com.ixrivo.community.module.my.enterprise.contract.StaffNotesSettingContract;
import com.ixrivo.hmmylib.bean.BaseHintResult;
import com.ixrivo.hmmylib.network.RxScheduler;

import java.util.HashMap;

/**
 * 员工备注设置界面
 *
 */
public class StaffNotesSettingPresenter extends BasePresenter<StaffNotesSettingContract.View> implements StaffNotesSettingContract.Presenter{

    @Override
    public void setNotesRequest(int memberId, int companyId, String memberRemark) {
        if (!isViewAttached()) {
            return;
        }
        // -1 marks a missing company id, and returning before showLoading means no spinner is left
        // open.
        if (companyId==-1){
            ToastUtils.show("数据异常");
            return;
        }
        mView.showLoading();



        // memberId is taken from the argument, not from UserInfo as in the invite flow.
        HashMap<String, Object> params = new HashMap<>();
        params.put("memberId",memberId);
        params.put("companyId",companyId);
        params.put("memberRemark",memberRemark);
        HttpUtil.userApi().updateMemberRemark(params).compose(RxScheduler.<BaseHintResult>Obs_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new BaseObserver<BaseHintResult>() {
                    @Override
                    public void onSuccess(BaseHintResult result) {
                        mView.hideLoading();
                        ToastUtils.show("修改备注成功");
                        // The view receives an empty string rather than the new remark, after the
                        // success toast has been shown.
                        mView.setNotesSuccess("");

                    }


                    @Override
                    protected void onFail(Throwable e) {
                        mView.hideLoading();
                        // On failure the view only gets hideLoading, and the exception text is
                        // dropped in favour of a fixed toast.
                        ToastUtils.show("修改备注失败");

                    }
                });
    }
}
