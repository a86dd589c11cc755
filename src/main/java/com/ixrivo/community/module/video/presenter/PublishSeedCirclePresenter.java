/*
 * Presenter for posting to a circle. publish wraps the DTO under the key "record" and sends it
 * through the video API insert call, running the work on io and the result on main, with disposal
 * bound to the view's lifecycle. getCircleType reads the "seedCircleType" configuration and hands
 * the view its values joined into one string. Both methods return at once when no view is
 * attached. Otherwise they show the loading indicator and hide it again on every success or
 * failure path.
 */
package com.ixrivo.community.module.video.presenter;

import com.ixrivo.baselib.util.ToastUtils;
import com.ixrivo.community.base.BasePresenter;
import com.ixrivo.community.common.http.BaseObserver;
import com.ixrivo.community.common.http.HttpUtil;
import com.ixrivo.community.module.video.contract.PublishSeedCircleContract;
import com.ixrivo.community.util.ConfigUtil;
import com.ixrivo.hmmylib.bean.ConfigBean;
import com.ixrivo.hmmylib.bean.seedcircle.PublishSeedCircleDto;
import com.ixrivo.hmmylib.bean.seedcircle.PublishVideoResult;
import com.ixrivo.hmmylib.constant.Constants;
import com.ixrivo.hmmylib.network.RxScheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发布话题视频
 */
public class PublishSeedCirclePresenter extends BasePresenter<PublishSeedCircleContract.View> implements PublishSeedCircleContract.Presenter {

    /**
     * 发布
     */
    @Override
    public void publish(PublishSeedCircleDto publishSeedCircleDto) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        HashMap<String, Object> params = new HashMap();
        // The insert endpoint receives the post nested under "record", the same wrapping
        // PublishVideoPresenter uses for videos.
        params.put("record", publishSeedCircleDto);
        HttpUtil.videoApi().insert(params)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new BaseObserver<PublishVideoResult>() {
                    @Override
                    public void onSuccess(PublishVideoResult response) {
                        mView.hideLoading();
                        // A response that arrives with a non-success code counts as a business
                        // failure: publishSuccess is not called, and only the server's message is
                        // toasted.
                        if (response.getResultCode() == Constants.MESSAGE_CODE_SUCCESS) {
                            mView.publishSuccess();
                        } else {
                            ToastUtils.show(response.getResultMsg());
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        ToastUtils.show(e.getMessage());
                        mView.hideLoading();
                    }
                });
    }

    /**
     * 获取圈子类型
     */
    @Override
    public void getCircleType() {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        // 类型列表是通用参数 seedCircleType，按顺序以逗号连起来交给页面
        ConfigUtil.getConfig(mView, "seedCircleType", new ConfigUtil.Callback() {
            @Override
            public void onSuccess(List<List<ConfigBean>> result) {
                mView.hideLoading();
                StringBuilder types = new StringBuilder();
                // Only the first inner list is read. A null or empty result loops over an empty
                // list and ends in the failure toast below. For example, [[x, y], [z]] with values
                // "a" and "b" in x and y gives "a,b", and z is ignored.
                for (ConfigBean bean : result == null || result.isEmpty() ? new ArrayList<ConfigBean>() : result.get(0)) {
                    // The separator goes in only once the builder already holds text, so the
                    // string never starts with a comma.
                    types.append(types.length() > 0 ? "," : "").append(bean.getParmValue());
                }
                // An empty join means no usable types, so the view is not called and only the
                // toast appears.
                if (types.length() > 0) {
                    mView.getCircleTypeSuccess(types.toString());
                } else {
                    ToastUtils.show("获取动态类型失败");
                }
            }

            @Override
            public void onFail(String msg) {
                mView.hideLoading();
                ToastUtils.show(msg);
            }
        });
    }
}
