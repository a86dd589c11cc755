package com.ixrivo.community.common.bean;

/**
 * Describes a downloadable file as URL, name and suffix strings, exposed only through getters.
 */
public class DownLoadFileBean {

    /**
     * fileSuffix : pdf
     */

    private String fileUrl;
    private String fileName;
    private String fileSuffix;

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileSuffix() {
        return fileSuffix;
    }
}
