/*
 * Turns a URL or path into a lower-cased extension, then into a MIME type. Android's MimeTypeMap
 * is asked first and the JDK's name-based guess second. Both methods return "" rather than null.
 */
package com.ixrivo.community.util;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.net.URLConnection;
import java.util.Locale;

/**
 * 按地址（或路径）的扩展名得到 MIME 类型。
 */
public class MimeTypeMapUtils {

    /**
     * 扩展名，如 "a/b.JS?x=1" 得到 "js"；没有时为 ""
     */
    public static String getFileExtensionFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int cut = url.length();
        int query = url.indexOf('?');
        if (query >= 0) {
            cut = query;
        }
        int fragment = url.indexOf('#');
        // A '#' only cuts when it comes before any '?': for "x.png#a?b" the cut moves from 7 to 5,
        // leaving "x.png".
        if (fragment >= 0 && fragment < cut) {
            cut = fragment;
        }
        String path = url.substring(0, cut);
        String name = path.substring(path.lastIndexOf('/') + 1);
        // Only the last path segment is searched, so "a.b/c" gives "", and a trailing dot as in
        // "f." also gives "".
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
    }

    /**
     * MIME 类型，如 "text/html"、"image/png"；扩展名不认识时为 ""
     */
    public static String getMimeTypeFromUrl(String url) {
        String extension = getFileExtensionFromUrl(url);
        if (extension.isEmpty()) {
            return "";
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (TextUtils.isEmpty(type)) {
            type = URLConnection.guessContentTypeFromName("a." + extension);
        }
        return type == null ? "" : type;
    }
}
