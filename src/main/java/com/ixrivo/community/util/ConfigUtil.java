package com.ixrivo.community.util;

import com.ixrivo.community.base.BaseView;
import com.ixrivo.community.common.bean.QrAppIdResult;
import com.ixrivo.community.common.bean.QrAppServiceIdResult;
import com.ixrivo.community.common.http.BaseObserver;
import com.ixrivo.community.common.http.HttpUtil;
import com.ixrivo.hmmylib.bean.ConfigBean;
import com.ixrivo.hmmylib.bean.ConfigResult;
import com.ixrivo.hmmylib.constant.ConfigConstant;
import com.ixrivo.hmmylib.constant.Constants;
import com.ixrivo.hmmylib.network.RxScheduler;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Remote configuration: the codes that make up the app's own QR texts, and the common parameter
 * groups (choices such as a company's management nature).
 * <p>
 * A QR text of this ecosystem is QR_BASE + app code (2 characters) + service code (3 characters),
 * followed by its parameters as "&key=value" pairs.
 */
public class ConfigUtil {

    public static String QR_BASE = "https://community.example/qr/";

    /**
     * The code of this app (looked up by its name).
     */
    public static Observable<QrAppIdResult> getQrAppConfig() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("appName", Constants.SYSTEM_SCHEME);
        return HttpUtil.commonApi().getAppConfigData(map).subscribeOn(Schedulers.io());
    }

    /**
     * The code of one of this app's services, by its name (e.g. "companyInvite").
     */
    public static Observable<QrAppServiceIdResult> getQrAppServiceConfig(String serviceName) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("appName", Constants.SYSTEM_SCHEME);
        map.put("appServiceName", serviceName);
        return HttpUtil.commonApi().getAppServiceConfigData(map).subscribeOn(Schedulers.io());
    }

    /**
     * The app that a scanned app code stands for.
     */
    public static Observable<QrAppIdResult> getQrAppName(String appCode) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("appCode", appCode);
        return HttpUtil.commonApi().getAppConfigData(map).subscribeOn(Schedulers.io());
    }

    /**
     * The service that a scanned service code stands for within its app.
     */
    public static Observable<QrAppServiceIdResult> getQrAppServiceName(String appCode, String serviceCode) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("appCode", appCode);
        map.put("appServiceCode", serviceCode);
        return HttpUtil.commonApi().getAppServiceConfigData(map).subscribeOn(Schedulers.io());
    }

    /**
     * The QR text for a service code and the server's parameter string ("k=v&k=v").
     */
    public static String getQrUrl(String serviceId, String data) {
        return QR_BASE + serviceId + "&" + data;
    }

    /**
     * Parses "&k=v&k=v" (a leading '&' is allowed) into a map of string values.
     */
    public static HashMap<String, Object> getQrParam(String params) {
        HashMap<String, Object> map = new HashMap<>();
        for (String pair : params.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                map.put(pair.substring(0, i), pair.substring(i + 1));
            }
        }
        return map;
    }

    /**
     * A common parameter group by its code. Groups kept in ConfigConstant.configMap are fetched once
     * and then answered from there.
     */
    public static void getConfig(BaseView view, final String code, final Callback callback) {
        final List<ConfigBean> cached = ConfigConstant.configMap.get(code);
        if (cached != null && cached.size() > 0) {
            List<List<ConfigBean>> result = new ArrayList<>();
            result.add(cached);
            callback.onSuccess(result);
            return;
        }
        ArrayList<String> codes = new ArrayList<>();
        codes.add(code);
        Map<String, ArrayList<String>> map = new HashMap<>();
        map.put("codes", codes);
        HttpUtil.commonApi().getConfigData(map)
                .compose(RxScheduler.<ConfigResult>Obs_io_main())
                .as(view.<ConfigResult>bindAutoDispose())
                .subscribe(new BaseObserver<ConfigResult>() {
                    @Override
                    public void onSuccess(ConfigResult configResult) {
                        List<List<ConfigBean>> data = configResult.getData();
                        if (cached != null && data != null && data.size() > 0) {
                            cached.addAll(data.get(0));
                        }
                        callback.onSuccess(data);
                    }

                    @Override
                    protected void onFail(Throwable e) {
                        callback.onFail(e.getMessage());
                    }
                });
    }

    public interface Callback {
        void onSuccess(List<List<ConfigBean>> result);

        void onFail(String msg);
    }
}
