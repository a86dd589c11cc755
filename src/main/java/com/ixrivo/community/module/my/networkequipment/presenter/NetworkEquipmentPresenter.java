/*
 * Requests one page of device systems for the current company and hands the result to the attached
 * view. The call goes through RxScheduler's transformer and the view's bindAutoDispose before it
 * is subscribed. A BaseObserver then routes the outcome to either the success or the failure
 * callback of the contract.
 */
package com.ixrivo.community.module.my.networkequipment.presenter;

import com.ixrivo.community.base.BasePresenter;
import com.ixrivo.community.common.http.BaseObserver;
import com.ixrivo.community.common.http.HttpUtil;
import com.ixrivo.community.module.my.networkequipment.bean.NetworkEquipListResult;
import com.ixrivo.community.module.my.networkequipment.contract.NetworkEquipmentContract;
import com.ixrivo.hmmylib.constant.Constants;
import com.ixrivo.hmmylib.network.RxScheduler;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the device systems of the current company (the server reads the company from the
 * $_Account_Key header), one page of Constants.PAGE_SIZE at a time.
 */
public class NetworkEquipmentPresenter extends BasePresenter<NetworkEquipmentContract.View> implements NetworkEquipmentContract.Presenter {

    @Override
    public void getNetEquipmentList(int page) {
        // Skips the request entirely when no view is attached, so neither callback fires.
        if (!isViewAttached()) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // page is sent as given, with no range check. pageSize is the shared Constants.PAGE_SIZE,
        // so every request asks for the same page length.
        map.put("pageNum", page);
        map.put("pageSize", Constants.PAGE_SIZE);
        HttpUtil.userApi().getNetEquipmentList(map)
                .compose(RxScheduler.<NetworkEquipListResult>Obs_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new BaseObserver<NetworkEquipListResult>() {
                    @Override
                    public void onSuccess(NetworkEquipListResult result) {
                        // Passes the list from getData() straight to the view, without copying or
                        // filtering it.
                        mView.getNetEquipmentListSuccess(result.getData());
                    }

                    @Override
                    protected void onFail(Throwable e) {
                        // Only the exception message reaches the view, and it can be null for
                        // exceptions created without a message.
                        mView.getNetEquipmentListFail(e.getMessage());
                    }
                });
    }
}
