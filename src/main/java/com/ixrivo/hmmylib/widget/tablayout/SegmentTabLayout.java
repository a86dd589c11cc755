package com.ixrivo.hmmylib.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Segmented control: a row of text segments, exactly one selected.
 */
public class SegmentTabLayout extends TabStripLayout {

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabData(String[] titles) {
        buildTabs(titles);
    }
}
