/*
 * Plays a shrink-in animation whenever the text changes while the view is shown.
 */
package com.ixrivo.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

/**
 * 倒计时数字：每换一个数字从大缩回原大小。
 */
public class CountDownTextView extends TextView {

    public CountDownTextView(Context context) {
        this(context, null);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // isShown skips hidden views and text set before the view is in a shown hierarchy; the
        // scale runs from 1.6 to 1 about the centre over 300 ms.
        if (isShown()) {
            ScaleAnimation animation = new ScaleAnimation(1.6f, 1f, 1.6f, 1f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(300);
            startAnimation(animation);
        }
    }
}
