/*
 * Maps a tap on the preview to a square up to 200 units wide in the old Camera API's area space
 * and applies it for both focus and metering.
 */
package com.ixrivo.player.record;

import android.graphics.Rect;
import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

/**
 * 相机辅助：点按对焦。
 */
public class CameraUtils {

    private static final int AREA_HALF = 100;

    /**
     * 把预览上的点（屏幕坐标）换成相机的 -1000..1000 区域，设为对焦和测光区域后自动对焦一次。
     * 相机不支持或已释放时什么也不做。
     */
    public static void focusCameraTouch(Camera camera, int width, int height, float x, float y) {
        if (camera == null || width <= 0 || height <= 0) {
            return;
        }
        try {
            // Example: x 270 on a 1080-pixel-wide view gives 0.25 × 2000 − 1000 = −500.
            int cx = clamp((int) (x / width * 2000 - 1000));
            int cy = clamp((int) (y / height * 2000 - 1000));
            // Edges are clamped, so a tap near a border gets a smaller area: cx 950 gives a right
            // edge of 1000, not 1050.
            Rect rect = new Rect(clamp(cx - AREA_HALF), clamp(cy - AREA_HALF), clamp(cx + AREA_HALF), clamp(cy + AREA_HALF));
            List<Camera.Area> areas = new ArrayList<>();
            // 1000 is the highest area weight the API accepts.
            areas.add(new Camera.Area(rect, 1000));
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getMaxNumFocusAreas() > 0) {
                parameters.setFocusAreas(areas);
            }
            if (parameters.getMaxNumMeteringAreas() > 0) {
                parameters.setMeteringAreas(areas);
            }
            List<String> modes = parameters.getSupportedFocusModes();
            if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            // Any running focus is cancelled before the new areas are set; autoFocus(null) then
            // starts one pass with no callback.
            camera.cancelAutoFocus();
            camera.setParameters(parameters);
            camera.autoFocus(null);
        } catch (RuntimeException e) {
            // 相机正被释放或不支持对焦时忽略这次点按
        }
    }

    private static int clamp(int v) {
        return Math.max(-1000, Math.min(1000, v));
    }
}
