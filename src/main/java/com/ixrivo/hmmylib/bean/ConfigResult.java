package com.ixrivo.hmmylib.bean;

import com.ixrivo.baselib.BaseResult;

import java.util.List;

/**
 * Answer of selectCommonParameterDetailByCodes: one list of entries per requested code, in the
 * order of the codes.
 */
public class ConfigResult extends BaseResult {
    private List<List<ConfigBean>> data;

    public List<List<ConfigBean>> getData() {
        return data;
    }
}
