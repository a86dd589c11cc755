/*
 * Declares Retrofit endpoints for on-demand video: getting upload info, reporting a finished
 * upload, getting play info, paging topics, and publishing a post.
 */
package com.ixrivo.community.common.http.service;

import com.ixrivo.community.module.video.model.TopListResult;
import com.ixrivo.hmmylib.bean.BaseHintResult;
import com.ixrivo.hmmylib.bean.seedcircle.PlayInfoResult;
import com.ixrivo.hmmylib.bean.seedcircle.PublishVideoResult;
import com.ixrivo.hmmylib.bean.seedcircle.VideoUploadAuthResult;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface VideoService {

    /**
     * 创建点播
     */
    @POST("videoService/VideoDemandRpc/getUploadInfo")
    Observable<VideoUploadAuthResult> getVideoUploadInfo(@Body RequestBody body);

    /**
     * Play info and the two community calls take HashMaps, which the converter serializes. The
     * upload calls take caller-built RequestBody objects, which are sent unchanged.
     */
    @POST("videoService/VideoDemandRpc/getPlayInfo")
    Observable<PlayInfoResult> getVideoPlayInfo(@Body HashMap<String,String> map);

    /**
     * 点播视频结束上传
     */
    @POST("videoService/VideoDemandRpc/uploadedNotify")
    Observable<BaseHintResult> uploadedNotify(@Body RequestBody body);

    /**
     * This method shares its name with ShellService.selectParamPage, but it posts to the topic
     * path rather than the news path and takes a map body.
     */
    @POST("community/PTopicInfoRpc/selectParamPage")
    Observable<TopListResult> selectParamPage(@Body HashMap<String,Object> map);

    //发布视频接口
    @POST("community/PNewsInfoRpc/insert")
    Observable<PublishVideoResult> insert(@Body HashMap<String,Object> map);
}
