/*
 * MVP contract for publishing a circle post. The presenter fetches the circle types, which reach
 * the view as one string, and submits the DTO. The Model interface declares nothing.
 */
package com.ixrivo.community.module.video.contract;

import com.ixrivo.community.base.BaseView;
import com.ixrivo.hmmylib.bean.seedcircle.PublishSeedCircleDto;

public interface PublishSeedCircleContract {


    interface View extends BaseView {

        /**
         * 圈子类型
         *
         * @param topicType
         */
        void getCircleTypeSuccess(String topicType);

        /**
         * 发布成功
         */
        void publishSuccess();
    }

    interface Model {


    }

    interface Presenter {
        //获取圈子类型
        void getCircleType();

        //发布视频
        void publish(PublishSeedCircleDto publishSeedCircleDto);
    }
}
