/*
 * MVP contract for the video publish flow. The view shows an upload dialog, then receives progress
 * and either success or failure. The presenter also loads topic records as a list for choosing a
 * circle and publishes the final record.
 */
package com.ixrivo.community.module.video.contract;

import com.ixrivo.community.base.BaseView;
import com.ixrivo.community.module.video.model.TopListResult;
import com.ixrivo.community.module.video.model.VideoInfo;
import com.ixrivo.hmmylib.bean.seedcircle.PublishVideoDto;

import java.util.List;

public interface PublishVideoContract {


  interface View extends BaseView {

        void showUploadDialog();

        void uploadVideoSuccess(VideoInfo videoInfo);

        void uploadVideoFail(String msg);

        /**
         * PublishVideoPresenter passes progress as the uploaded fraction from 0 to 1 and total as
         * the total size in bytes, converted to float.
         */
        void uploadProgress(float progress,float total);


        /**
         * 圈子类型
         *
         * @param topicType
         */
        void getCircleTypeSuccess(List<TopListResult.DataBean> topicType);

        /**
         * 发布成功
         */
        void publishSuccess();
    }

    interface Model {


    }

    interface Presenter {

        void uploadVideo(VideoInfo videoInfo, String videoPath);


        //获取圈子类型
        void getCircleType();

        //发布视频
        void publish(PublishVideoDto publishVideoDto);
    }
}
