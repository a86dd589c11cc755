/*
 * Hashes bytes or UTF-8 text with MD5 and returns the digest as 32 lowercase hex characters.
 */
package com.ixrivo.baselib.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    /**
     * 32 位小写十六进制 MD5
     */
    public static String getMD5(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking makes each byte unsigned before formatting, so a byte of -1 prints as
                // ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is required on every Java platform, so this path is not expected.
            throw new IllegalStateException(e);
        }
    }

    public static String getStringMD5(String str) {
        return getMD5(str.getBytes(StandardCharsets.UTF_8));
    }
}
