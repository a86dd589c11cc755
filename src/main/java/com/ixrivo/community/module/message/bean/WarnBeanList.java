/*
 * BaseResult wrapper whose data is a list of WarnBean records, the element type WarnMessageAdapter
 * binds.
 */
package com.ixrivo.community.module.message.bean;

import com.ixrivo.baselib.BaseResult;

import java.util.List;

public class WarnBeanList extends BaseResult {

    private List<WarnBean> data;

    public List<WarnBean> getData() {
        return data;
    }

    public void setData(List<WarnBean> data) {
        this.data = data;
    }
}
