package com.ixrivo.community.module.my.networkequipment.bean;

import com.ixrivo.baselib.BaseResult;

import java.util.List;

/**
 * One page of the current company's device systems.
 */
public class NetworkEquipListResult extends BaseResult {
    private List<NetworkEquipBean> data;

    public List<NetworkEquipBean> getData() {
        return data;
    }
}
