package com.ixrivo.community.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.ixrivo.baselib.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares a picture through the system's share dialog (WeChat and the other apps that take images).
 */
public class ShareUtil {

    /** The app's FileProvider (manifest), which serves the cache's "share" folder. */
    public static final String FILE_PROVIDER = "com.ixrivo.community.fileprovider";

    private static final ShareUtil INSTANCE = new ShareUtil();

    public static ShareUtil get() {
        return INSTANCE;
    }

    /**
     * Writes the picture to the cache as a PNG and offers it to the apps that can send images.
     */
    public void sharePicDialog(Activity activity, Bitmap bitmap) {
        File dir = new File(activity.getCacheDir(), "share");
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".png");
        try {
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (IOException e) {
            ToastUtils.show("分享失败");
            return;
        }
        Uri uri = FileProvider.getUriForFile(activity, FILE_PROVIDER, file);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/png");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(send, "分享到"));
    }
}
