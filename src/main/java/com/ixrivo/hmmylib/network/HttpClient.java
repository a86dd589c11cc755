/*
 * Builds one Retrofit instance whose OkHttp client runs interceptors in the order added: headers,
 * an optional extra interceptor, the cache-control rewriter, then body logging. A static block
 * fixes BASE_URL from Constants.DEBUG, and the community.baseUrl system property overrides it. The
 * instance is built on the first get(), so setInterceptor only counts if called before that;
 * create() then turns service interfaces into proxies.
 */
package com.ixrivo.hmmylib.network;

import com.ixrivo.baselib.util.HLog;
import com.ixrivo.baselib.util.StringUtil;
import com.ixrivo.baselib.util.UserSp;
import com.ixrivo.hmmylib.constant.Constants;
import com.ixrivo.hmmylib.constant.UserInfo;

import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import static com.ixrivo.hmmylib.constant.Constants.SYSTEM_AUTH_CODE;
import static com.ixrivo.hmmylib.constant.Constants.SYSTEM_CODE;
import static com.ixrivo.hmmylib.constant.Constants.USER_DEVICE_ID;
import static com.ixrivo.hmmylib.constant.UserConstant.HMMY_LAST_ADDRCODE;
import static com.ixrivo.hmmylib.constant.UserConstant.HMMY_LAST_ADDRESS;
import static com.ixrivo.hmmylib.constant.UserConstant.HMMY_LAST_POSITION;
import static com.ixrivo.hmmylib.constant.UserConstant.KEY_TOKEN;

/**
 * 封装OKHttp相关配置信息
 */
public class HttpClient {

    public static final String DOMAIN_NAME_HEADER = "Domain-Name: ";
    private static final String DOMAIN_NAME = "Domain-Name";
    public static final String CACHE_CONTROL_NETWORK = "Cache-Control: public, max-age=10";
    /**
     * The qualified reference to CACHE_STALE_SEC compiles before its declaration and reads 86400
     * (60*60*24) because it is a compile-time constant, giving "max-stale=86400".
     */
    private static final String CACHE_CONTROL_CACHE = "public , only-if-cached, max-stale=" + HttpClient.CACHE_STALE_SEC;


    /**
     * Read only in the constructor, so a value set after the singleton exists is ignored.
     */
    private static Interceptor subInterceptor;
    private static final long CACHE_STALE_SEC = 60 * 60 * 24;

    private Retrofit mRetrofit;

    //设置超时时间
    private static final long DEFAULT_TIME_OUT = 15;
    /**
     * 10 seconds for both write and read; connecting allows 15.
     */
    private static final long DEFAULT_READ_TIME_OUT = 10;

    public static String BASE_URL = null;


    static {
        if (Constants.DEBUG == 0) {
            //生产环境
            BASE_URL = "https://tmallapi.portal.example/";
        } else if (Constants.DEBUG == 1) {
            //测试环境
            BASE_URL = "https://apiv3.portal.example/";

        } else if (Constants.DEBUG == 2) {
            //开发环境
            BASE_URL = "http://172.17.100.233:8088/";

        }
        // A set community.baseUrl wins; if DEBUG is anything but 0, 1 or 2 and the property is
        // unset, BASE_URL stays null, and Retrofit.Builder.baseUrl rejects null, so the singleton
        // could not be built.
        BASE_URL = System.getProperty("community.baseUrl", BASE_URL);
    }


    /**
     * The JVM initializes this nested class only on the first get(), under its class-init lock, so
     * concurrent first calls still build one instance.
     */
    private static class SingletonHolder {
        private static final HttpClient INSTANCE = new HttpClient();
    }

    public static HttpClient get() {
        return SingletonHolder.INSTANCE;
    }

    private HttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置超时
        builder.connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
        builder.writeTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);
        builder.readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);
        // Headers are added first so later interceptors see them; logging is last so it prints the
        // final request, but it logs the response before the cache rewrite is applied above it.
        builder.addInterceptor(getHeaderInterceptor());
        if (subInterceptor != null){
            builder.addInterceptor(subInterceptor);
        }
        // No Cache is configured on this builder, so the rewritten header only changes what
        // callers see.
        builder.addInterceptor(mRewriteCacheControlInterceptor);
        builder.addInterceptor(getLoggingInterceptor());

        //构建Retrofit实例
        mRetrofit = new Retrofit.Builder()
                .client(builder.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(BASE_URL)
                .build();
    }

    private Interceptor getHeaderInterceptor() {
        return chain -> {
            Request.Builder builder = chain.request().newBuilder();
            // In-memory UserInfo first, then stored preferences; if both are empty no token header
            // is sent.
            String token = UserInfo.get().getToken();
            if (StringUtil.isEmpty(token)) {
                token = UserSp.getString(KEY_TOKEN);
            }
            if (StringUtil.isNotEmpty(token)) {
                // addHeader appends, so a request that already carries one of these headers ends
                // up with two values.
                builder.addHeader("token", token);
            }
            builder.addHeader("$_App_Key", SYSTEM_CODE);
            builder.addHeader("$_App_ID", SYSTEM_AUTH_CODE);
            String lastPosition = UserSp.getString(HMMY_LAST_POSITION);
            if (StringUtil.isNotEmpty(lastPosition)) {
                builder.addHeader("$_position_key", lastPosition);
            }
            //终端类型固定为2
            builder.addHeader("$_TerminalType_key", "2");

            String userDeviceId = USER_DEVICE_ID;
            if (StringUtil.isEmpty(userDeviceId)) {
                userDeviceId = UserSp.getString("keyDeviceId");
            }
            if (StringUtil.isNotEmpty(userDeviceId)) {
                builder.addHeader("$_UUID", userDeviceId);
            }
            String addrCode = UserSp.getString(HMMY_LAST_ADDRCODE);
            if (StringUtil.isNotEmpty(addrCode)) {
                builder.addHeader("$_addrCode", addrCode);
            }
            String address = UserSp.getString(HMMY_LAST_ADDRESS);
            if (StringUtil.isNotEmpty(address)) {
                // OkHttp rejects non-ASCII header values, so a Chinese address must be URL-encoded
                // as UTF-8 first.
                builder.addHeader("$_location", URLEncoder.encode(address, "UTF-8"));
            }
            return chain.proceed(builder.build());
        };
    }

    public static void setInterceptor(Interceptor interceptor) {
        subInterceptor = interceptor;
    }

    private static final Interceptor mRewriteCacheControlInterceptor = chain -> {
        //封装请求
        Request request = chain.request();
        //接收请求
        Response originalResponse = chain.proceed(request);
        return originalResponse.newBuilder()
                .header("Cache-Control", CACHE_CONTROL_CACHE)
                .removeHeader("Pragma")
                .build();
    };

    /**
     * Returns the Domain-Name value only when exactly one such header exists, and null when it is
     * absent or repeated.
     */
    private String obtainDomainNameFromHeaders(Request request) {
        List<String> headers = request.headers(DOMAIN_NAME);
        if (headers == null || headers.size() == 0) {
            return null;
        } else if (headers.size() > 1) {
            return null;
        }
        return request.header(DOMAIN_NAME);
    }


    private Interceptor getLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                HLog.e("OkHttp", message);
            }
        });
        // BODY prints headers and full bodies of every request and response through HLog.e; the
        // token header's value is masked in that output.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // 日志中隐藏登录令牌
        interceptor.redactHeader("token");
        return interceptor;
    }

    /**
     * 获取请求实例对象
     */
    public <T> T create(final Class<T> tclass) {
        // Each call yields a new proxy, and all of them share the same OkHttp client and base URL.
        return mRetrofit.create(tclass);
    }

}
