/*
 * Holds the global update settings and starts version checks. The app configures the single
 * instance with fluent setters and init(); after that, each newBuild(context).update() posts a
 * before-check event and sends the shared parameters to the app's IUpdateHttpService. A successful
 * reply goes to UpdateChecker, which may open UpdatePrompt; request, parse, no-new-version,
 * download and install problems all come back through onUpdateError to the one failure listener.
 */
package com.ixrivo.updatelib;

import android.app.Application;
import android.content.Context;

import com.ixrivo.baselib.util.EventManager;
import com.ixrivo.updatelib.entity.UpdateError;
import com.ixrivo.updatelib.event.OnBeforeCheckUpdateEvent;
import com.ixrivo.updatelib.listener.OnUpdateFailureListener;
import com.ixrivo.updatelib.service.IUpdateHttpService;

import java.util.HashMap;

/**
 * 版本更新：全局配置（公共参数、网络实现、失败监听）与按页面发起的检查 newBuild(context).update()
 */
public class XUpdate {
    /**
     * Created eagerly, so every caller of get() shares the same configuration.
     */
    private static final XUpdate INSTANCE = new XUpdate();

    private Application app;
    private boolean debug;
    private boolean wifiOnly;
    private boolean isGet;
    private boolean autoMode;
    /**
     * Shared by all checks. A repeated key replaces its earlier value.
     */
    private final HashMap<String, Object> params = new HashMap<>();
    private OnUpdateFailureListener failureListener;
    private IUpdateHttpService httpService;

    public static XUpdate get() {
        return INSTANCE;
    }

    public XUpdate debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public XUpdate isWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
        return this;
    }

    public XUpdate isGet(boolean isGet) {
        this.isGet = isGet;
        return this;
    }

    public XUpdate isAutoMode(boolean autoMode) {
        this.autoMode = autoMode;
        return this;
    }

    /**
     * 每次版本检查都带上的公共参数
     */
    public XUpdate param(String key, Object value) {
        // Returns this so calls can be chained, as the other setters also do.
        params.put(key, value);
        return this;
    }

    public XUpdate setOnUpdateFailureListener(OnUpdateFailureListener listener) {
        this.failureListener = listener;
        return this;
    }

    public XUpdate setIUpdateHttpService(IUpdateHttpService service) {
        this.httpService = service;
        return this;
    }

    /**
     * Until this is called, update() does nothing, whatever else has been configured.
     */
    public void init(Application application) {
        this.app = application;
    }

    public static Builder newBuild(Context context) {
        return new Builder(context);
    }

    public IUpdateHttpService getHttpService() {
        return httpService;
    }

    /**
     * With no listener set, the error is dropped.
     */
    public void onUpdateError(UpdateError error) {
        if (failureListener != null) {
            failureListener.onFailure(error);
        }
    }

    /**
     * 一次版本检查
     */
    public static class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        /**
         * 用全局网络实现和公共参数发起版本检查；未初始化（未同意隐私政策）时不检查
         */
        public void update() {
            final XUpdate xUpdate = XUpdate.get();
            // Both init() and the HTTP service are required; if either is missing, the check ends
            // silently, with no event and no error.
            if (xUpdate.app == null || xUpdate.httpService == null) {
                return;
            }
            EventManager.post(new OnBeforeCheckUpdateEvent());
            IUpdateHttpService.Callback callback = new IUpdateHttpService.Callback() {
                @Override
                public void onSuccess(String result) {
                    // Builder.this goes along so UpdateChecker can use the page's Context to read
                    // the installed version and show the dialog.
                    UpdateChecker.onCheckResult(Builder.this, result);
                }

                @Override
                public void onError(Throwable throwable) {
                    xUpdate.onUpdateError(new UpdateError(UpdateError.CHECK_NET_REQUEST, throwable.getMessage()));
                }
            };
            if (xUpdate.isGet) {
                // A copy of the parameters is sent, so a service that changes the map does not
                // change the shared set. isGet defaults to false, which means POST.
                xUpdate.httpService.asyncGet("", new HashMap<>(xUpdate.params), callback);
            } else {
                xUpdate.httpService.asyncPost("", new HashMap<>(xUpdate.params), callback);
            }
        }
    }
}
