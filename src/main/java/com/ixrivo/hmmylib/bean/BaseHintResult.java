package com.ixrivo.hmmylib.bean;

import com.ixrivo.baselib.BaseResult;

/**
 * 通用返回：data 为字符串（二维码数据、图片地址、新建记录 id 等）。
 * 类型参数只作标注，原始类型与 BaseHintResult&lt;String&gt; 的 getData() 都是 String。
 */
public class BaseHintResult<T> extends BaseResult {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
