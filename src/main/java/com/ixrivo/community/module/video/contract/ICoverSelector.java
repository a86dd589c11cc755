/*
 * Groups the callbacks for picking a video cover: thumbnails arriving with their index and time
 * and then a completion signal, slider moves, and a single extracted frame.
 */
package com.ixrivo.community.module.video.contract;

import android.graphics.Bitmap;

public interface ICoverSelector {
    interface ThumbnailListener {
        void onThumbnail(int index, long timeMs, Bitmap bitmap);

        void loadComplete();
    }

    interface OnSliderMoveListener {
        void onSliderMove(long timeMs, int startMs, int durationMs);
    }

    interface OnFrameAtTimeListener {
        void onFrameAtTime(Bitmap bitmap);
    }
}
