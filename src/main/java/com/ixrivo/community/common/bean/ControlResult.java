package com.ixrivo.community.common.bean;

import com.ixrivo.baselib.BaseResult;

public class ControlResult extends BaseResult {


    /**
     * data : {"messageId": "A1nUNE9WH21tZp8DdUXL"}
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }


    /**
     * messageId has no getter, so callers can only see whether data is present.
     */
    public static class DataBean {

        private String messageId;


    }
}
