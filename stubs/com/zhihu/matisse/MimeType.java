/* Stand-in for Matisse MimeType: the kinds of media a pick may offer. */
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

/**
 * This stub lists fewer video kinds than Matisse, which also has THREEGPP2, MKV, TS and AVI.
 */
public enum MimeType {
    JPEG("image/jpeg"), PNG("image/png"), GIF("image/gif"), WEBP("image/webp"), BMP("image/bmp"),
    MP4("video/mp4"), MPEG("video/mpeg"), QUICKTIME("video/quicktime"), THREEGPP("video/3gpp"), WEBM("video/webm");

    final String mime;

    MimeType(String mime) {
        this.mime = mime;
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, WEBP, BMP);
    }

    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }

    boolean isVideo() {
        return mime.startsWith("video/");
    }
}
