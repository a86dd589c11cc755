package com.ixrivo.community.common.bean;

/**
 * Holds a file name and its content as a Base64 string, both read-only.
 */
public class FileData {

    private String base64;
    private String fileName;

    public String getBase64() {
        return base64;
    }

    public String getFileName() {
        return fileName;
    }

}
