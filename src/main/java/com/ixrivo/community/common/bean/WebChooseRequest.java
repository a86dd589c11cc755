package com.ixrivo.community.common.bean;

/**
 * Read-only request holding maxLength and type, both ints that default to 0 when never set.
 */
public class WebChooseRequest {

    /**
     * maxLength : 6
     * type : 1  6 :返回网络路径
     */

    private int maxLength;
    private int type;

    public int getMaxLength() {
        return maxLength;
    }

    public int getType() {
        return type;
    }
}
