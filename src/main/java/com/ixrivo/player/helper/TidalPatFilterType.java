/*
 * Six capture filters, each pairing a display name and thumbnail resource with an optional 4×5
 * color matrix stored as a flat 20-float array; getColorMatrix turns that array into a ColorMatrix
 * for rendering.
 */
package com.ixrivo.player.helper;

import android.graphics.ColorMatrix;

import com.ixrivo.community.R;

/**
 * 拍摄滤镜：名称、列表里的示意图和作用在画面上的颜色矩阵。
 */
public enum TidalPatFilterType {
    ORIGINAL("原图", R.drawable.filter_original, null),
    /**
     * Saturation 0 turns every pixel gray; VIVID's 1.6 pushes colors further away from gray.
     */
    BLACK_WHITE("黑白", R.drawable.filter_black_white, saturation(0f)),
    VIVID("鲜艳", R.drawable.filter_vivid, saturation(1.6f)),
    /**
     * scale fills only the diagonal: a gray pixel (200, 200, 200) becomes (230, 210, 170), and
     * results above 255 are clipped.
     */
    WARM("暖阳", R.drawable.filter_warm, scale(1.15f, 1.05f, 0.85f)),
    COOL("清凉", R.drawable.filter_cool, scale(0.85f, 1.0f, 1.2f)),
    VINTAGE("复古", R.drawable.filter_vintage, new float[]{
            0.393f, 0.769f, 0.189f, 0, 0,
            0.349f, 0.686f, 0.168f, 0, 0,
            0.272f, 0.534f, 0.131f, 0, 0,
            0, 0, 0, 1, 0});

    private final String filterName;
    private final int filterBackgroundRes;
    private final float[] matrix;

    TidalPatFilterType(String filterName, int filterBackgroundRes, float[] matrix) {
        this.filterName = filterName;
        this.filterBackgroundRes = filterBackgroundRes;
        this.matrix = matrix;
    }

    public String getFilterName() {
        return filterName;
    }

    public int getFilterBackgroundRes() {
        return filterBackgroundRes;
    }

    /**
     * 该滤镜的颜色矩阵，原图为单位矩阵
     */
    public ColorMatrix getColorMatrix() {
        ColorMatrix colorMatrix = new ColorMatrix();
        if (matrix != null) {
            // set copies the array into the new matrix, so the enum's shared array is never handed
            // out.
            colorMatrix.set(matrix);
        }
        return colorMatrix;
    }

    private static float[] saturation(float s) {
        ColorMatrix m = new ColorMatrix();
        m.setSaturation(s);
        return m.getArray();
    }

    private static float[] scale(float r, float g, float b) {
        return new float[]{r, 0, 0, 0, 0, 0, g, 0, 0, 0, 0, 0, b, 0, 0, 0, 0, 0, 1, 0};
    }
}
