/*
 * BaseResult wrapper whose data payload is an ArrayList of IconBean entries, exposed through a
 * plain getter and setter.
 */
package com.ixrivo.community.module.message.bean;

import com.ixrivo.baselib.BaseResult;
import com.ixrivo.hmmylib.dao.IconBean;

import java.util.ArrayList;

public class IconSvgResult extends BaseResult {

    private ArrayList<IconBean> data;

    public ArrayList<IconBean> getData() {
        return data;
    }

    public void setData(ArrayList<IconBean> data) {
        this.data = data;
    }
}
