/*
 * Drives the video publish flow in three steps. uploadVideo registers an upload callback on the
 * shared VodUtil instance and then starts the upload. Each callback hops to the main thread
 * through RxUtil.switchMain before it touches the view. publish sends the DTO under "record" to
 * the insert endpoint. getCircleType queries one page of topics with a default TopicRequestBean
 * and gives the list to the view. The callback is set before the upload starts, so the first
 * events already have a receiver.
 */
package com.ixrivo.community.module.video.presenter;

import com.ixrivo.baselib.util.ToastUtils;
import com.ixrivo.community.base.BasePresenter;
import com.ixrivo.community.common.http.BaseObserver;
import com.ixrivo.community.common.http.HttpUtil;
import com.ixrivo.community.common.player.VodUtil;
import com.ixrivo.community.module.video.contract.PublishVideoContract;
import com.ixrivo.community.module.video.model.TopListResult;
import com.ixrivo.community.module.video.model.TopicRequestBean;
import com.ixrivo.community.module.video.model.VideoInfo;
import com.ixrivo.hmmylib.bean.seedcircle.PublishVideoDto;
import com.ixrivo.hmmylib.bean.seedcircle.PublishVideoResult;
import com.ixrivo.hmmylib.constant.Constants;
import com.ixrivo.hmmylib.network.RxScheduler;
import com.ixrivo.hmmylib.network.RxUtil;
import com.ixrivo.hmmylib.network.observer.SuccessObserver;

import java.util.HashMap;
import java.util.List;

/**
 * 发布视频
 */
public class PublishVideoPresenter extends BasePresenter<PublishVideoContract.View> implements PublishVideoContract.Presenter {


    /**
     * 上传视频
     *
     * @param videoInfo
     * @param videoPath
     */
    @Override
    public void uploadVideo(VideoInfo videoInfo, String videoPath) {
        if (!isViewAttached()) {
            return;
        }
        // The dialog appears before any upload event, so progress updates have somewhere to show.
        mView.showUploadDialog();
        // The upload can outlive the screen, so each callback checks the view again once it is on
        // the main thread.
        VodUtil.get().setUploadCallBack(new VodUtil.UploadCallBack() {
            @Override
            public void onUploadSucceed(VideoInfo videoInfo) {
                // The videoInfo used inside is this callback's parameter, which shadows the method
                // argument, so the view gets the object VodUtil reports rather than the one passed
                // in.
                RxUtil.getInstance().switchMain()
                        .subscribe(new SuccessObserver<String>() {
                            @Override
                            public void onSuccess(String value) {
                                if (!isViewAttached()) {
                                    return;
                                }
                                mView.uploadVideoSuccess(videoInfo);
                            }
                        });
            }

            @Override
            public void onUploadFailed(String code, String message) {
                RxUtil.getInstance().switchMain()
                        .subscribe(new SuccessObserver<String>() {
                            @Override
                            public void onSuccess(String value) {
                                if (!isViewAttached()) {
                                    return;
                                }
                                // Only the message is forwarded; the view never sees the failure
                                // code.
                                mView.uploadVideoFail(message);
                            }
                        });
            }

            @Override
            public void onUploadProgress(long uploadedSize, long totalSize) {
                RxUtil.getInstance().switchMain()
                        .subscribe(new SuccessObserver<String>() {
                            @Override
                            public void onSuccess(String value) {
                                if (mView != null) {
                                    // The fraction is computed in float, for example 5,242,880 of
                                    // 10,485,760 bytes gives 0.5f. With a totalSize of 0, float
                                    // division yields NaN or Infinity instead of throwing.
                                    mView.uploadProgress((uploadedSize * 1.0f / totalSize), totalSize);
                                }

                            }
                        });
            }
        });
        // The upload starts only after the callback is registered.
        VodUtil.get().uploadVideo(videoPath, videoInfo);
    }

    /**
     * 发布
     */
    @Override
    public void publish(PublishVideoDto publishVideoDto) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        HashMap<String, Object> params = new HashMap();
        // Wrapped under "record" exactly as in PublishSeedCirclePresenter; both use the same
        // insert endpoint and result type.
        params.put("record", publishVideoDto);
        HttpUtil.videoApi().insert(params)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new BaseObserver<PublishVideoResult>() {
                    @Override
                    public void onSuccess(PublishVideoResult response) {
                        mView.hideLoading();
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

        HashMap<String, Object> params = new HashMap<>();
        // A default request asks for page 1 with eight topics of type 2; nothing here asks for
        // later pages.
        params.put("record", new TopicRequestBean());
        HttpUtil.videoApi().selectParamPage(params)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new BaseObserver<TopListResult>() {
                    @Override
                    public void onSuccess(TopListResult response) {
                        // Both branches hide the loading indicator; only a success code reaches
                        // the view callback.
                        if (response.getResultCode() == Constants.MESSAGE_CODE_SUCCESS) {
                            mView.hideLoading();
                            List<TopListResult.DataBean> data = response.getData();
                            // The list is passed on unchecked and may be null or empty.
                            mView.getCircleTypeSuccess(data);
                        } else {
                            mView.hideLoading();
                            ToastUtils.show(response.getResultMsg());
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        mView.hideLoading();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }
}
