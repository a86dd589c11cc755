/*
 * Uploads videos to Alibaba VOD through one shared uploader and holds STS credential fields that a
 * play-auth timeout event clears. uploadVideo stores the VideoInfo, asks the backend for an upload
 * auth and address, then queues the file and starts the uploader. The SDK callbacks registered in
 * init apply that auth when the upload starts, resume with it when it expires, forward progress
 * and results to the registered UploadCallBack, and notify the backend on success. The videoInfo
 * and videoAuth fields carry state between these steps and describe only the latest upload.
 */
package com.ixrivo.community.common.player;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.aliyun.player.source.StsInfo;
import com.ixrivo.baselib.util.DiskLruCacheUtil;
import com.ixrivo.baselib.util.EventManager;
import com.ixrivo.baselib.util.GsonUtils;
import com.ixrivo.baselib.util.HLog;
import com.ixrivo.baselib.util.StringUtil;
import com.ixrivo.community.app.CommunityApp;
import com.ixrivo.community.common.http.BaseObserver;
import com.ixrivo.community.common.http.HttpUtil;
import com.ixrivo.community.common.http.NormalObserver;
import com.ixrivo.community.module.video.model.VideoInfo;
import com.ixrivo.community.widget.DialogUtil;
import com.ixrivo.hmmylib.bean.BaseHintResult;
import com.ixrivo.hmmylib.bean.seedcircle.VideoAuth;
import com.ixrivo.hmmylib.bean.seedcircle.VideoUploadAuthResult;
import com.ixrivo.hmmylib.constant.Constants;
import com.ixrivo.hmmylib.constant.UserConstant;
import com.ixrivo.hmmylib.network.RxScheduler;
import com.ixrivo.hmmylib.network.RxUtil;
import com.ixrivo.player.event.OnPlayAuthTimeOut;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 阿里vod音视频上传api
 */
public class VodUtil {

    /**
     * Created once in init and reused for every upload; cancelUpload stops it.
     */
    private VODUploadClientImpl uploader;
    private VideoInfo videoInfo;
    /**
     * Auth and address from the last successful getVideoUploadInfo call, read by onUploadStarted
     * and onUploadTokenExpired.
     */
    private VideoAuth videoAuth;
    private UploadCallBack uploadCallBack;
    private NetStsCallBack stsCallBack, stsCallBack2;

    private String accessKeyId, accessKeySecret, securityToken;

    //type 0未开始 2失败 3成功
    private int stsStatus = 0;


    /**
     * Event-bus registration lets onThreadMain receive play-auth timeouts for the life of the
     * singleton; init creates the uploader, so it has to run before any upload.
     */
    private VodUtil() {
        EventManager.register(this);
        init();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(OnPlayAuthTimeOut authTimeOut) {
        //sts过期，清除缓存
        reset();
    }

    /**
     * Empties the three credential strings so hasSts turns false, removes the cached STS entry
     * from disk, and sets status 2, which getStsFinish counts as finished and getStsSuccess as not
     * successful.
     */
    private void reset() {
        accessKeyId = "";
        accessKeySecret = "";
        securityToken = "";
        DiskLruCacheUtil.get().remove(UserConstant.KEY_VIDEO_STS_AUTH);

        stsStatus = 2;
    }

    /**
     * Enum-held singleton: the JVM creates INSTANCE, and with it the one VodUtil, lazily and
     * thread-safely on the first call to get().
     */
    private enum Singleton {
        INSTANCE;

        private VodUtil instance;

        Singleton() {
            this.instance = new VodUtil();
        }

        public VodUtil getVodUtil() {
            return instance;
        }
    }

    public static VodUtil get() {
        return Singleton.INSTANCE.getVodUtil();
    }

    /**
     * True for 2 (failed) or 3 (succeeded); 0 means not started.
     */
    public boolean getStsFinish() {
        return stsStatus == 2 || stsStatus == 3;
    }

    public boolean getStsSuccess() {
        return stsStatus == 3;
    }

    /**
     * Judged only by accessKeyId being non-empty; the secret and token are not checked.
     */
    public boolean hasSts() {
        return StringUtil.isNotEmpty(accessKeyId);
    }

    public int getStsStatus() {
        return stsStatus;
    }

    public void setStsCallBack(NetStsCallBack stsCallBack) {
        this.stsCallBack = stsCallBack;
    }

    public void setStsCallBack2(NetStsCallBack stsCallBack2) {
        this.stsCallBack2 = stsCallBack2;
    }

    public void setUploadCallBack(UploadCallBack callBack) {
        this.uploadCallBack = callBack;
    }

    private void init() {
        uploader = new VODUploadClientImpl(CommunityApp.getApp());
        VODUploadCallback callback = new VODUploadCallback() {
            // Forwards the VideoInfo captured by uploadVideo, then tells the backend the upload
            // finished.
            @Override
            public void onUploadSucceed(UploadFileInfo uploadFileInfo) {
                HLog.d("onUploadSucceed ------------------" + uploadFileInfo.getFilePath());
                if (uploadCallBack != null) {
                    uploadCallBack.onUploadSucceed(videoInfo);
                }

                //通知后台视频已上传
                getVideoDetail();
            }

            @Override
            public void onUploadFailed(UploadFileInfo uploadFileInfo, String code, String message) {
                HLog.d("onUploadFailed ------------------ " + uploadFileInfo.getFilePath() + " " + code + " " + message);
                if (uploadCallBack != null) {
                    uploadCallBack.onUploadFailed(code, message);
                }
            }

            @Override
            public void onUploadProgress(UploadFileInfo uploadFileInfo, long uploadedSize, long totalSize) {
                HLog.d(" onUploadProgress" + uploadedSize + " " + totalSize);

                if (uploadCallBack != null) {
                    uploadCallBack.onUploadProgress(uploadedSize, totalSize);
                }
            }

            @Override
            public void onUploadTokenExpired() {
                // 凭证过期，使用已有上传凭证恢复上传
                HLog.d("onExpired ------------- ");
                // Nothing resumes while videoAuth is null, since no auth has been received yet.
                if (videoAuth != null) {
                    uploader.resumeWithAuth(videoAuth.getUploadAuth());
                }
            }

            @Override
            public void onUploadRetry(String code, String message) {
                HLog.d("onUploadRetry ------------- ");
            }

            @Override
            public void onUploadRetryResume() {
                HLog.d("onUploadRetryResume ------------- ");
            }

            // The SDK asks for auth per file here; the video id issued with the auth is copied
            // into videoInfo, so the success callback and the backend notify both carry it.
            @Override
            public void onUploadStarted(UploadFileInfo uploadFileInfo) {
                HLog.d("onUploadStarted ------------- ");
                if (videoAuth != null) {

                    if (videoInfo != null) {
                        videoInfo.setVideoId(videoAuth.getVideoId());
                    }
                    uploader.setUploadAuthAndAddress(uploadFileInfo, videoAuth.getUploadAuth(), videoAuth.getUploadAddress());
                }
            }
        };
        uploader.init(callback);
    }

    /**
     * Copies title, description and file name from VideoInfo into the SDK's VodInfo metadata.
     */
    private VodInfo getVodInfoByVideoInfo(VideoInfo videoInfo) {
        VodInfo vodInfo = new VodInfo();
        vodInfo.setTitle(videoInfo.getTitle());
        vodInfo.setDesc(videoInfo.getDescription());
        vodInfo.setFileName(videoInfo.getVideoName());

        return vodInfo;
    }

    public void cancelUpload() {
        uploader.stop();
    }

    /**
     * Returns before the request completes; outcomes arrive only through uploadCallBack. A second
     * call before the first finishes replaces the videoInfo and videoAuth that the callbacks read.
     */
    public void uploadVideo(String filePath, VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        VodInfo vodInfo = getVodInfoByVideoInfo(videoInfo);

        /**
         * 上传凭证和地址
         */
        Map<String, Object> params = new HashMap<>();
        params.put("videoInfo", videoInfo);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), GsonUtils.toJson(params));

        HttpUtil.videoApi().getVideoUploadInfo(body)
                .compose(RxScheduler.Obs_io_io())
                .subscribe(new NormalObserver<VideoUploadAuthResult>() {

                    @Override
                    public void onSuccess(VideoUploadAuthResult result) {
                        // Only a success code stores the auth and starts the upload; any other
                        // code reports failure with an empty error code and the server's message.
                        if (result.getResultCode() == Constants.MESSAGE_CODE_SUCCESS) {
                            videoAuth = result.getData();

                            // videoAuth is assigned above this line because the auth is applied in
                            // onUploadStarted once the queued file begins.
                            uploader.addFile(filePath, vodInfo);
                            uploader.start();
                        } else {
                            if (uploadCallBack != null) {
                                uploadCallBack.onUploadFailed("", result.getResultMsg());
                            }

                            //登录过期或无效，提示重新登录
                            if (result.getResultCode() == Constants.MESSAGE_CODE_LOGINTIMEOUT || result.getResultCode() == Constants.MESSAGE_CODE_NEEDLOGIN) {
                                // Shows the dialog through RxUtil's switchMain observable instead
                                // of directly inside this network callback.
                                RxUtil.getInstance().switchMain().subscribe(new NormalObserver<String>() {
                                    @Override
                                    public void onSuccess(String value) {
                                        DialogUtil.showLoginInvalid();
                                    }
                                });

                            }

                        }

                    }

                    @Override
                    public void onFail(Throwable e) {
                        if (uploadCallBack != null) {
                            uploadCallBack.onUploadFailed("", e.getMessage());
                        }
                    }
                });


    }


    /**
     * 通知后台视频已上传
     */
    private void getVideoDetail() {
        Map<String, Object> params = new HashMap<>();
        params.put("videoInfo", videoInfo);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), GsonUtils.toJson(params));

        HttpUtil.videoApi().uploadedNotify(body)
                .compose(RxScheduler.Obs_io_io())
                .subscribe(new BaseObserver<BaseHintResult>() {

                    @Override
                    public void onSuccess(BaseHintResult value) {
                    }

                    @Override
                    public void onFail(Throwable e) {
                    }
                });


    }

    public StsInfo getVideoSts() {
        return null;
    }


    /**
     * 上传进度回调
     */
    public interface UploadCallBack {
        /**
         * Receives the VideoInfo after onUploadStarted has filled in its video id.
         */
        void onUploadSucceed(VideoInfo videoInfo);

        /**
         * code is empty when the failure comes from the backend request rather than the SDK.
         */
        void onUploadFailed(String code, String message);

        void onUploadProgress(long uploadedSize, long totalSize);
    }

    /**
     * 网络STS请求回调
     */
    public interface NetStsCallBack {
        void onStart();

        void onEnd();
    }


}
