/*
 * Declares Retrofit POST endpoints for app-wide data: version checks, account permissions and
 * menus, configuration codes, icon SVG data, home data and task counts, storage tokens, device
 * control, tracking and the boot picture. An implementation comes from Retrofit's create on this
 * interface. Each relative path is resolved against that Retrofit instance's base URL, and each
 * @Body map is serialized by its converter. Every method except getOssToken returns an RxJava
 * Observable, which sends its request only when subscribed; getOssToken returns a Call that the
 * caller must execute or enqueue itself.
 */
package com.ixrivo.community.common.http.service;

import com.ixrivo.community.common.bean.BootPicResult;
import com.ixrivo.community.common.bean.ControlResult;
import com.ixrivo.community.common.bean.OssTokenResult;
import com.ixrivo.community.common.bean.QrAppIdResult;
import com.ixrivo.community.common.bean.QrAppServiceIdResult;
import com.ixrivo.community.common.bean.VoiceCommandResult;
import com.ixrivo.community.module.message.bean.IconSvgResult;
import com.ixrivo.hmmylib.bean.AppHomeResult;
import com.ixrivo.hmmylib.bean.BaseHintResult;
import com.ixrivo.hmmylib.bean.CompanyKeyResult;
import com.ixrivo.hmmylib.bean.ConfigResult;
import com.ixrivo.hmmylib.bean.MenuListResult;
import com.ixrivo.hmmylib.bean.PermissionKeyResult;
import com.ixrivo.hmmylib.network.HttpClient;
import com.ixrivo.updatelib.entity.CheckVersionResult;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Describe: 公共业务接口
 */

public interface CommonService {

    /**
     * The reply is parsed into CheckVersionResult from the update library rather than into a bean
     * from this app, and the body must be a concrete HashMap.
     */
    @POST("commonData/CommonVersionRpc/selectAppLatestVersion")
    Observable<CheckVersionResult> checkUpdate(@Body HashMap<String, Object> map);

    //根据用户获取权限编码表
    @POST("PassportServer/GetAccountList")
    Observable<PermissionKeyResult> GetAccountList(@Body Map<String, Object> map);

    //根据用户获取菜单数组
    @POST("PassportServer/GetPassportMenuList")
    Observable<MenuListResult> getPassportMenuList(@Body Map<String, String> map);

    //获取项目配置(已启用)
    @POST("PassportServer/getcompanySwitchList")
    Observable<CompanyKeyResult> getCompanyKey(@Body Map<String, String> map);

    /**
     * Returns the same IconSvgResult reply as getIconData, but it uses the update-icons path and
     * takes a flat string map instead of lists of codes.
     */
    @POST("gardenService/BaseParameterRpc/selectUpdateBaseIcons")
    Observable<IconSvgResult> getIconByTime(@Body Map<String, String> map);

    //获取所有图标SVG路径数据
    @POST("gardenService/BaseParameterRpc/selectBaseParameterIcons")
    Observable<IconSvgResult> getIconData(@Body Map<String, ArrayList<String>> map);

    //获取所有配置项列表
    @POST("commonData/CommonRPCConfigRpc/selectCommonParameterDetailByCodes")
    Observable<ConfigResult> getConfigData(@Body Map<String, ArrayList<String>> map);

    /**
     * The two getAllList calls differ only in their server prefix and reply type, and both take a
     * free-form HashMap body.
     */
    @POST("AppServer/getAllList")
    Observable<QrAppIdResult> getAppConfigData(@Body HashMap<String,Object> map);

    @POST("AppServiceServer/getAllList")
    Observable<QrAppServiceIdResult> getAppServiceConfigData(@Body HashMap<String,Object> map);

    /**
     * Only this method carries the header named by HttpClient.DOMAIN_NAME_HEADER, so any
     * client-side handling keyed on that header applies to this call alone.
     */
    @Headers(HttpClient.DOMAIN_NAME_HEADER)
    @POST("commonData/CommonRPCConfigRpc/queryTogetherData")
    Observable<AppHomeResult> getHomeData(@Body Map<String,String> map);

    @POST("taskSystem/TaskInfoRpc/selectTaskCount")
    Observable<BaseHintResult> selectTaskCount(@Body Map<String,String> map);

    //获取OSS的配置信息
    @POST("fileServer/StsRpc/stsResult")
    Call<OssTokenResult> getOssToken(@Body Map<String, String> map);

    @POST("plantInfo")
    Observable<BaseHintResult> plantInfo(@Body Map<String,Object> map);

    /**
     * Posts to the same path with the same body shape as getConfigData. The only difference is the
     * extra Timeout-Name header, which Retrofit sends as written and which something else in the
     * client must interpret.
     */
    @Headers("Timeout-Name: 1000")
    @POST("commonData/CommonRPCConfigRpc/selectCommonParameterDetailByCodes")
    Observable<ConfigResult> getOnlineTag(@Body Map<String, ArrayList<String>> map);

    /**
     * Because this path is an absolute URL, Retrofit ignores the base URL and sends this request
     * straight to the fixed host and port given here.
     */
    @POST("http://10.0.0.1:8080/localIntelligent_gardens/wifi/wifiAccountPasswordConf")
    Observable<BaseHintResult> wifiAccountPasswordConf(@Body Map<String,String> map);

    @POST("control-service/controlService/control/getVoiceCommand")
    Observable<VoiceCommandResult> getVoiceCommand(@Body Map<String, String> map);

    /**
     * The body is Map<String, Object>, so values of mixed types can travel in one command.
     */
    @POST("control-service/controlService/control/sendCommand")
    Observable<ControlResult> controlProduct(@Body Map<String,Object> map);

    @POST("community/PTrackInfoRpc/insert")
    Observable<BaseHintResult> insertTrack(@Body Map<String,Object> map);

    /**
     * The boot picture comes back as BootPicResult, parsed from a string-only request map.
     */
    @POST("debugging-service/debugging/adPicture/queryAdPicture")
    Observable<BootPicResult> queryAdPicture(@Body Map<String, String> map);
}
