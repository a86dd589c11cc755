/*
 * Holds one cover-picker frame. The bitmap and index are fixed at construction, and the check flag
 * is the only mutable state, starting as false.
 */
package com.ixrivo.community.module.video.model;

import android.graphics.Bitmap;

/**
 * 封面选择条上的一帧：帧图（未解出时为 null）、在条上的位置和是否被选中。
 */
public class ThumbInfo {

    private final Bitmap bitmap;
    private final int index;
    private boolean check;

    public ThumbInfo(Bitmap bitmap, int index) {
        this.bitmap = bitmap;
        this.index = index;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getIndex() {
        return index;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
