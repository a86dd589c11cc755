/*
 * Looks up a path's MIME type through MimeTypeMapUtils; the value it returns is never an empty
 * string.
 */
package com.ixrivo.community.util;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 文件的 MIME 类型（按扩展名），如 "video/mp4"；认不出时为任意类型
     */
    public static String getMIMEType(String path) {
        String type = MimeTypeMapUtils.getMimeTypeFromUrl(path);
        return type.isEmpty() ? "*/*" : type;
    }
}
