/*
 * Keeps one process-wide current filter in a singleton, starting at ORIGINAL, and hands out the
 * filter list and the current filter's color matrix to the capture page and the renderer.
 */
package com.ixrivo.player.helper;

import android.graphics.ColorMatrix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 全局保存当前拍摄滤镜，并给出拍摄页可选的滤镜和交给画面渲染的滤镜组（颜色矩阵）。
 */
public class MagicFilterFactory {

    private static final MagicFilterFactory INSTANCE = new MagicFilterFactory();

    private TidalPatFilterType currentFilterType = TidalPatFilterType.ORIGINAL;

    public static MagicFilterFactory getInstance() {
        return INSTANCE;
    }

    public List<TidalPatFilterType> getTidalPatRecordFilterTypes() {
        return new ArrayList<>(Arrays.asList(TidalPatFilterType.values()));
    }

    public TidalPatFilterType getCurrentFilterType() {
        return currentFilterType;
    }

    public void setFilterType(TidalPatFilterType filterType) {
        // A null filter falls back to ORIGINAL, so currentFilterType is never null and
        // getFilterColorMatrix can always call through it.
        currentFilterType = filterType == null ? TidalPatFilterType.ORIGINAL : filterType;
    }

    /**
     * 当前滤镜的渲染矩阵，预览、拍照和录制都按它着色
     */
    public ColorMatrix getFilterColorMatrix() {
        // Each call builds a new ColorMatrix, so callers may modify it freely.
        return currentFilterType.getColorMatrix();
    }
}
