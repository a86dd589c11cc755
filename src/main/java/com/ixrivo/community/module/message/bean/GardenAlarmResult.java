/*
 * BaseResult wrapper whose data payload is a list of GardenAlarmBean entries, read and written
 * through its accessors.
 */
package com.ixrivo.community.module.message.bean;

import com.ixrivo.baselib.BaseResult;

import java.util.List;

public class GardenAlarmResult extends BaseResult {

    private List<GardenAlarmBean> data;

    public List<GardenAlarmBean> getData() {
        return data;
    }

    public void setData(List<GardenAlarmBean> data) {
        this.data = data;
    }
}
