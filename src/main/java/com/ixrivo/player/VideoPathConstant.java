package com.ixrivo.player;

import android.app.Application;
import android.os.Environment;

import java.io.File;

/**
 * 录制用到的目录：分段视频、合成视频、拍照和封面都先写到 RECORD_VIDEO_TEMP_PATH。
 */
public class VideoPathConstant {

    public static String RECORD_VIDEO_TEMP_PATH = tempPath();

    private static String tempPath() {
        Application app = PlayerLib.getApp();
        File base = app != null ? app.getExternalFilesDir(Environment.DIRECTORY_MOVIES) : null;
        if (base == null) {
            base = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MOVIES);
        }
        return new File(base, "record_temp").getAbsolutePath();
    }
}
