/*
 * Installs a shared OkHttp interceptor on HttpClient and hands out service proxies from it. The
 * static block runs when HttpUtil is first initialised, so calling any of the api accessors
 * installs the interceptor before the proxy is created. For each request the interceptor adds an
 * account key header and a permission header built from the URL's module. It then applies an
 * optional per-request timeout read from the Timeout-Name header.
 */
package com.ixrivo.community.common.http;

import com.ixrivo.baselib.util.GsonUtils;
import com.ixrivo.baselib.util.StringUtil;
import com.ixrivo.community.common.http.service.CommonService;
import com.ixrivo.community.common.http.service.GardenService;
import com.ixrivo.community.common.http.service.ServiceUtil;
import com.ixrivo.community.common.http.service.ShellService;
import com.ixrivo.community.common.http.service.UserService;
import com.ixrivo.community.common.http.service.VideoService;
import com.ixrivo.community.util.AuthUtil;
import com.ixrivo.community.util.UserUtil;
import com.ixrivo.hmmylib.bean.MenuBean;
import com.ixrivo.hmmylib.constant.UserInfo;
import com.ixrivo.hmmylib.network.HttpClient;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;

public class HttpUtil {

    /**
     * Prefix for writing the header as one string, e.g. TIMEOUT_NAME_HEADER + "3000" gives
     * "Timeout-Name: 3000", whose value obtainTimeOutFromHeaders reads.
     */
    public static final String TIMEOUT_NAME_HEADER = "Timeout-Name: ";
    private static final String TIMEOUT_NAME = "Timeout-Name";

    static {
        HttpClient.setInterceptor(getSubHeaderInterceptor());
    }

    private static Interceptor getSubHeaderInterceptor() {
        return chain -> {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();

            /* -- 集成固定的header -- */
            String url = request.url().toString().replace(HttpClient.BASE_URL, "");

            String key = UserInfo.get().getCompanyKey();
            // The key header is added only when a company key is present; an empty or missing key
            // sends no header.
            if (StringUtil.isNotEmpty(key)) {
                builder.addHeader("$_Account_Key", key);
            }

            /* -- 集成权限header -- */
            String authCode = AuthUtil.generateAuthCode(ServiceUtil.getModuleByUrl(url));
            // The header is JSON of a MenuBean pairing the auth code with the menu id looked up
            // for it; with no auth code, no permission header is sent.
            if (StringUtil.isNotEmpty(authCode)) {
                int menuIdByCode = UserUtil.getMenuIdByCode(authCode);
                MenuBean menuBean = new MenuBean(menuIdByCode, authCode);
                builder.addHeader("$_Account_Permission", GsonUtils.toJson(menuBean));
            }


            request = builder.build();
            // Reads the timeout from the built request, which keeps every header the original
            // request had.
            String fromHeaders = obtainTimeOutFromHeaders(request);
            if (fromHeaders != null) {
                int timeoutValue = 0;
                try {
                    timeoutValue = Integer.parseInt(fromHeaders);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A value that fails to parse, or is zero or negative, leaves timeoutValue at or
                // below 0 and falls through to the default timeouts; "3000" instead sets the
                // connect, read and write timeouts to 3000 ms for this call only, and the header
                // still goes out with the request.
                if (timeoutValue > 0) {
                    return chain.withConnectTimeout(timeoutValue, TimeUnit.MILLISECONDS)
                            .withReadTimeout(timeoutValue, TimeUnit.MILLISECONDS)
                            .withWriteTimeout(timeoutValue, TimeUnit.MILLISECONDS)
                            .proceed(request);
                }
            }

            return chain.proceed(request);

        };
    }

    /**
     * Returns the value only when exactly one Timeout-Name header exists; none or several give
     * null, so repeating the header turns the custom timeout off.
     */
    private static String obtainTimeOutFromHeaders(Request request) {
        List<String> headerList = request.headers(TIMEOUT_NAME);
        if (headerList == null || headerList.size() == 0) {
            return null;
        }
        if (headerList.size() > 1) {
            return null;
        }
        return request.header(TIMEOUT_NAME);
    }

    /**
     * Each accessor returns HttpClient.get().create for its interface, and its first use also
     * triggers the static block above.
     */
    public static UserService userApi() {
        return HttpClient.get().create(UserService.class);
    }

    public static VideoService videoApi() {
        return HttpClient.get().create(VideoService.class);
    }

    public static GardenService gardenApi() {
        return HttpClient.get().create(GardenService.class);
    }

    public static ShellService shellApi() {
        return HttpClient.get().create(ShellService.class);
    }

    public static CommonService commonApi() {
        return HttpClient.get().create(CommonService.class);
    }
}
