/*
 * Loads a company's details and submits new or edited company data to the user API, reporting
 * results to the attached CompanyAuthContract view. Each request is first gated on isViewAttached,
 * then passed through the Obs_io_main transformer and bound with the view's bindAutoDispose before
 * subscribing. A response counts as success only when its result code equals
 * Constants.MESSAGE_CODE_SUCCESS. Other codes and thrown errors go to a toast in the query path
 * and to the view's onFail in the submit path.
 */
package com.ixrivo.community.module.my.enterprise.presenter;

import com.ixrivo.baselib.util.GsonUtils;
import com.ixrivo.baselib.util.ToastUtils;
import com.ixrivo.community.base.BasePresenter;
import com.ixrivo.community.common.http.BaseObserver;
import com.ixrivo.community.common.http.HttpUtil;
import com.ixrivo.community.module.my.enterprise.bean.CompanyAddDto;
import com.ixrivo.community.module.my.enterprise.bean.CompanyBaseInfo;
import com.ixrivo.community.module.my.enterprise.bean.CompanyInfoResult;
import com.ixrivo.community.module.my.enterprise.contract.CompanyAuthContract;
import com.ixrivo.hmmylib.bean.BaseHintResult;
import com.ixrivo.hmmylib.constant.Constants;
import com.ixrivo.hmmylib.network.RxScheduler;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CompanyAuthPresenter extends BasePresenter<CompanyAuthContract.View> implements CompanyAuthContract.Presenter {

    @Override
    public void queryCompanyStatus(int companyId, boolean firstTime) {
        // Returns before touching mView, since every later step, including the subscription
        // binding, dereferences the view.
        if (!isViewAttached()) {
            return;
        }

        // Only the first query shows the spinner, so repeat refreshes stay silent; hideLoading in
        // both callbacks still runs every time, whether or not showLoading was called.
        if (firstTime) {
            mView.showLoading();
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("companyId", companyId);
        HttpUtil.userApi().queryCompanyInfo(params)
                .compose(RxScheduler.<CompanyInfoResult>Obs_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new BaseObserver<CompanyInfoResult>() {
                    @Override
                    public void onSuccess(CompanyInfoResult result) {
                        mView.hideLoading();
                        // A delivered response can still be a server-side failure, so the code is
                        // checked before getData() is handed to the view; otherwise the server's
                        // message is toasted.
                        if (result.getResultCode() == Constants.MESSAGE_CODE_SUCCESS) {
                            mView.onQueryCompanyInfoSuccess(result.getData());
                        } else {
                            ToastUtils.show(result.getResultMsg());
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        mView.hideLoading();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * isAdd true posts to addCompany and false posts to updateCompany. Both send the same JSON
     * body built below.
     */
    @Override
    public void addCompany(CompanyBaseInfo companyInfoDto, boolean isAdd) {
        if (!isViewAttached()) {
            return;
        }

        // 1. 封装企业信息
        CompanyAddDto addDto = new CompanyAddDto();
        // The info object is nested in a CompanyAddDto, so the JSON sent is the wrapper, not the
        // bare CompanyBaseInfo.
        addDto.setCompanyInfoDto(companyInfoDto);

        // 2.json串转换成RequestBody
        String strEntity = GsonUtils.toJson(addDto);
        // One body serves both branches below, and it is declared as application/json so the
        // server reads the Gson output as JSON.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), strEntity);

        // 3.接口请求
        if (isAdd) {
            // Unlike queryCompanyStatus, no loading indicator is shown here, and failures go to
            // mView.onFail rather than to a toast.
            HttpUtil.userApi().addCompany(body)
                    .compose(RxScheduler.<BaseHintResult>Obs_io_main())
                    .as(mView.bindAutoDispose())
                    .subscribe(new BaseObserver<BaseHintResult>() {
                        @Override
                        public void onSuccess(BaseHintResult result) {
                            if (result.getResultCode() == Constants.MESSAGE_CODE_SUCCESS) {
                                // Adding forwards the response data together with true, so the
                                // view can tell a create from an edit.
                                mView.onAddOrEditCompanySuccess(result.getData(), true);
                            } else {
                                mView.onFail(result.getResultMsg());
                            }
                        }

                        @Override
                        public void onFail(Throwable e) {
                            mView.onFail(e.getMessage());
                        }
                    });
        } else {
            HttpUtil.userApi().updateCompany(body)
                    .compose(RxScheduler.<BaseHintResult>Obs_io_main())
                    .as(mView.bindAutoDispose())
                    .subscribe(new BaseObserver<BaseHintResult>() {
                        @Override
                        public void onSuccess(BaseHintResult result) {
                            if (result.getResultCode() == Constants.MESSAGE_CODE_SUCCESS) {
                                // An update has no data to forward, so an empty string and false
                                // are passed instead.
                                mView.onAddOrEditCompanySuccess("", false);
                            } else {
                                mView.onFail(result.getResultMsg());
                            }
                        }

                        @Override
                        public void onFail(Throwable e) {
                            mView.onFail(e.getMessage());
                        }
                    });
        }
    }
}
