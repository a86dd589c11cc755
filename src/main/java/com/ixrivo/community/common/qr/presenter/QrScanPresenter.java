/*
 * Drives the QR scan screen. Its methods show loading, build a request from the caller's values,
 * and report the outcome through the view's callbacks or a toast. parseCode zips two config
 * lookups into one QrParseBean. The join and enterprise methods copy selected keys into a fresh
 * map, add the current member id where the request needs it, and call the HTTP APIs. Each
 * subscription is bound through the view's bindAutoDispose.
 */
package com.ixrivo.community.common.qr.presenter;

import com.ixrivo.baselib.util.ToastUtils;
import com.ixrivo.community.base.BasePresenter;
import com.ixrivo.community.common.bean.QrAppIdResult;
import com.ixrivo.community.common.bean.QrAppServiceIdResult;
import com.ixrivo.community.common.http.BaseObserver;
import com.ixrivo.community.common.http.HttpUtil;
import com.ixrivo.community.common.qr.QrParseBean;
import com.ixrivo.community.common.qr.contract.QrScanContract;
import com.ixrivo.community.module.my.enterprise.bean.CompanyInfoResult;
import com.ixrivo.community.util.ConfigUtil;
import com.ixrivo.hmmylib.bean.BaseHintResult;
import com.ixrivo.hmmylib.constant.Constants;
import com.ixrivo.hmmylib.constant.UserInfo;
import com.ixrivo.hmmylib.network.RxScheduler;
import com.ixrivo.hmmylib.network.observer.SuccessObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;

import java.util.HashMap;

/**
 * Relies on the inherited mView and isViewAttached. parseCode dereferences mView without a check,
 * so a view must be attached before it runs.
 */
public class QrScanPresenter extends BasePresenter<QrScanContract.View> implements QrScanContract.Presenter {

    /**
     * Resolves the scanned appId and serviceId into readable names. zip waits for one result from
     * each lookup before building the bean. Example: an app lookup with one entry and an empty
     * service list gives a bean with appName and note set and serviceName left null.
     */
    @Override
    public void parseCode(String appId, String serviceId) {
        mView.showLoading();
        Observable.zip(ConfigUtil.getQrAppName(appId), ConfigUtil.getQrAppServiceName(appId, serviceId),
                new BiFunction<QrAppIdResult, QrAppServiceIdResult, QrParseBean>() {
                    @Override
                    public QrParseBean apply(QrAppIdResult appIdResult, QrAppServiceIdResult appServiceIdResult) throws Exception {
                        QrParseBean bean = new QrParseBean();

                        // Calling get(0) on an empty app list throws inside the zipper. RxJava
                        // turns that into an error on the stream, which ends in onFail.
                        bean.setAppName(appIdResult.getData().get(0).getAppName());
                        bean.setNote(appIdResult.getData().get(0).getNote());
                        // The service name is optional. It is set only when the service lookup
                        // returned at least one entry.
                        if (appServiceIdResult.getData().size() > 0) {
                            bean.setServiceName(appServiceIdResult.getData().get(0).getAppServiceName());
                        }
                        return bean;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose()).subscribe(new SuccessObserver<QrParseBean>() {
            // Failure reaches the view as parseQrSuccess(null), not as parseFail. The view must
            // treat a null bean as a failed parse.
            @Override
            public void onFail(Throwable msg) {
                mView.hideLoading();
                mView.parseQrSuccess(null);
            }

            @Override
            public void onSuccess(QrParseBean t) {
                mView.hideLoading();
                mView.parseQrSuccess(t);
            }
        });
    }

    /**
     * Joins the current member to the group named by the caller's objectId. That value is renamed
     * to baseMainID in a fresh map, and memberID comes from UserInfo, not from the caller.
     */
    @Override
    public void InsertDepMember(HashMap<String, Object> param) {//加入圃内
        // Returns quietly when no view is attached, so nothing is requested and no callback fires.
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("baseMainID", param.get("objectId"));
        paramsMap.put("memberID", UserInfo.get().getMemberId());
        HttpUtil.gardenApi().InsertDepMember(paramsMap)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new BaseObserver<BaseHintResult>() {
                    @Override
                    public void onSuccess(BaseHintResult result) {
                        // A delivered response is not enough. Only the success result code reaches
                        // joinGardenSuccess; any other code shows the server message as a toast
                        // and the view gets no callback.
                        if (result.getResultCode() == Constants.MESSAGE_CODE_SUCCESS) {
                            mView.hideLoading();
                            mView.joinGardenSuccess(result.getResultMsg());
                        } else {
                            mView.hideLoading();
                            ToastUtils.show(result.getResultMsg());
                        }
                    }

                    @Override
                    protected void onFail(Throwable e) {
                        mView.hideLoading();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Does nothing. No request is made and no view callback fires, not even getDeviceFail.
     */
    @Override
    public void getDeviceCode(HashMap<String, Object> param) {

    }

    /**
     * Sends only companyId from the scanned map. On success it hands the whole original map back
     * along with the result.
     */
    @Override
    public void getEnterpriseInfo(HashMap<String, Object> qrParam) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("companyId", qrParam.get("companyId"));
        HttpUtil.userApi().getEnterpriseInfo(paramsMap)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new BaseObserver<CompanyInfoResult>() {
                    @Override
                    public void onSuccess(CompanyInfoResult result) {
                        mView.getCompanyInfoSuccess(qrParam,result);
                    }

                    @Override
                    protected void onFail(Throwable e) {
                        // Only the exception message reaches the view; the original map is not
                        // passed on failure.
                        mView.getCompanyInfoFail(e.getMessage());
                    }
                });
    }

    /**
     * Requests membership for the current member, copying sessionId and companyId from the
     * caller's map. A missing key is put in as a null value, because HashMap.get returns null.
     */
    @Override
    public void acceptCompanyInvite(HashMap<String, Object> param) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("memberId", UserInfo.get().getMemberId());
        paramsMap.put("sessionId", param.get("sessionId"));
        paramsMap.put("companyId", param.get("companyId"));
        HttpUtil.userApi().acceptInviteEnterprise(paramsMap)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new BaseObserver<BaseHintResult>() {
                    @Override
                    public void onSuccess(BaseHintResult result) {
                        mView.hideLoading();
                        // Both success and failure go through parseFail. On success it carries a
                        // fixed message saying the application was sent and awaits administrator
                        // review; the response body is not inspected.
                        mView.parseFail("申请加入企业成功！请等待管理员审核。");
                    }

                    @Override
                    protected void onFail(Throwable e) {
                        mView.hideLoading();
                        mView.parseFail(e.getMessage());
                    }
                });
    }
}
