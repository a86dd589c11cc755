/*
 * BaseResult wrapper holding a list of GardenResult entries, the same element type MessageAdapter
 * takes as its data.
 */
package com.ixrivo.community.module.message.bean;

import com.ixrivo.baselib.BaseResult;

import java.util.List;

public class MessageBean extends BaseResult {

    private List<GardenResult> data;

    public List<GardenResult> getData() {
        return data;
    }

    public void setData(List<GardenResult> data) {
        this.data = data;
    }
}
