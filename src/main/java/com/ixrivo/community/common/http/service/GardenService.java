/*
 * Declares Retrofit endpoints for garden data: fetching one garden or the list, paging garden
 * alarms, switching alarms, and adding department members.
 */
package com.ixrivo.community.common.http.service;

import com.ixrivo.community.module.message.bean.GardenAlarmResult;
import com.ixrivo.community.module.message.bean.GardenDetailResult;
import com.ixrivo.community.module.message.bean.MessageBean;
import com.ixrivo.hmmylib.bean.BaseHintResult;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface GardenService {

    //获取单个园区信息
    @POST("gardenService/GardenObjectRpc/selectGardenOne")
    Observable<GardenDetailResult> selectGardenOne(@Body HashMap<String, Object> map);

    //获取园区列表 所有园区列表 不包含移动端创建园区
    @POST("gardenService/GardenObjectRpc/selectGardenList")
    Observable<MessageBean> getGardenList(@Body RequestBody body);

    //分页获取园区告警
    @POST("gardenService/GardenObjectRpc/selectGardenWarningMessage")
    Observable<GardenAlarmResult> getPageGardenAlert(@Body RequestBody body);

    /**
     * The list and alarm queries take a prebuilt RequestBody, which Retrofit sends untouched. This
     * method instead takes a HashMap, which the configured converter serializes.
     */
    @POST("gardenService/GardenObjectRpc/gardenOpenWarning")
    Observable<BaseHintResult> switchGardenAlert(@Body HashMap<String, Object> body);

    /**
     * 添加成员
     */
    @POST("PassportServer/InsertDepMember")
    Observable<BaseHintResult> InsertDepMember(@Body HashMap<String, Object> body);

}
