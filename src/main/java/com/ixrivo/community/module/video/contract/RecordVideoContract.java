/*
 * Declares the callbacks the recording presenter makes into its screen. They cover music checks,
 * speed-audio readiness, segment start, progress, the maximum, reset, deletion and combine
 * results, plus access to the RecordView that does the capture.
 */
package com.ixrivo.community.module.video.contract;

import com.ixrivo.community.base.BaseView;
import com.ixrivo.player.view.RecordView;

/**
 * 拍摄页（录视频/拍照）的 MVP 约定。进度与时长都是成片的毫秒数。
 */
public interface RecordVideoContract {

    interface View extends BaseView {

        /**
         * 没有背景音乐
         */
        void checkMusicEmpty();

        void checkMusicLength(int length);

        /**
         * RecordVideoPresenter calls this with (true, 0) when combining starts, and closes the
         * loading view later with BaseView's hideLoading.
         */
        void showLoadingView(boolean show, int blackColor);

        /**
         * 各速度的背景音乐已备好
         */
        void createSpeedAudioSuccess();

        /**
         * videoDuration is whatever the concatenation returned.
         */
        void combineVideoSuccess(String videoPath, long videoDuration);

        void combineVideoFail(String msg);

        /**
         * 一段开拍，duration 为此前已拍的总时长
         */
        void startRecordSuccess(float duration);

        void recordProgressForm120(float progress);

        /**
         * isChanged is true while a segment runs, when progress is the earlier segments plus the
         * current one. It is false after a stop, when progress is the saved total.
         */
        void recordProgress(boolean isChanged, float progress);

        /**
         * 拍满最长时长
         */
        void recordProgressMax();

        /**
         * 已清空重拍
         */
        void resetRecordFinish();

        /**
         * 删掉了最后一段，isAllDelete 为一段不剩
         */
        void deleteRecordVideoFinish(boolean isAllDelete);

        /**
         * The presenter drives recording, photos, camera switching and flash through this view.
         */
        RecordView getRecordView();
    }
}
