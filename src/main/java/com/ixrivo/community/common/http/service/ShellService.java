/*
 * Declares Retrofit endpoints for paged news and news details, and for encyclopedia categories,
 * breed pages and breed details.
 */
package com.ixrivo.community.common.http.service;

import com.ixrivo.community.common.shell.SCategoryDetailResult;
import com.ixrivo.community.common.shell.SCategoryResult;
import com.ixrivo.community.common.shell.SHomeDetailResult;
import com.ixrivo.community.common.shell.SHomeResult;
import com.ixrivo.community.common.shell.SWikiDetailResult;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ShellService {

    /**
     * 首页分页查询新闻
     */
    @POST("community/PNewsInfoRpc/selectParamPage")
    Observable<SHomeResult> selectParamPage(@Body RequestBody body);

    /**
     * The caller builds this RequestBody, and Retrofit posts it unchanged, so the caller picks the
     * content type and encoding. Of these methods, only selectBreedDetailById takes a map for the
     * converter.
     */
    @POST("community/PNewsInfoRpc/selectParamByPrimaryKeys")
    Observable<SHomeDetailResult> selectParamByPrimaryKeys(@Body RequestBody body);

    //获取百科所有品种
    @POST("recordService/ElasticSearchRpc/selectCategoryList")
    Observable<SCategoryResult> selectCategoryList(@Body RequestBody body);

    //获取百科品种查询分页
    @POST("recordService/ElasticSearchRpc/selectBreedPageByCategoryId")
    Observable<SCategoryDetailResult> selectBreedPageByCategoryId(@Body RequestBody body);

    //获取百科品种详情
    @POST("recordService/ElasticSearchRpc/selectBreedDetailById")
    Observable<SWikiDetailResult> selectBreedDetailById(@Body HashMap<String, String> body);
}
