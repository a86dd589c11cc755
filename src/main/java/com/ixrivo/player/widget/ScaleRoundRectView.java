/*
 * A plain View that only adds the drag listener contract; its constructor adds nothing to View, so
 * it draws nothing of its own.
 */
package com.ixrivo.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 背景音乐截取条；拍摄页只用到它的拖动回调。
 */
public class ScaleRoundRectView extends View {

    public ScaleRoundRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnDragListener {
        /**
         * 拖动中
         */
        void onPositionChange(int position);

        /**
         * 松手，percent 为截取起点占整首的比例
         */
        void onChangeUp(float percent);
    }
}
