/*
 * BaseResult wrapper carrying a single GardenResult as its data, with only a getter.
 */
package com.ixrivo.community.module.message.bean;

import com.ixrivo.baselib.BaseResult;

public class GardenDetailResult extends BaseResult {
    private GardenResult data;

    public GardenResult getData() {
        return data;
    }
}
