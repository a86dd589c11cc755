/*
 * The app's network layer for updates. The check calls return the raw JSON string, which
 * UpdateChecker parses. download reports start, progress as a 0–1 fraction (which UpdatePrompt
 * scales to percent) and the saved File. In XUpdate, the check calls get an empty URL.
 */
package com.ixrivo.updatelib.service;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 版本更新的网络实现：版本检查请求与安装包下载，由应用提供
 */
public interface IUpdateHttpService {

    void asyncGet(String url, Map<String, Object> params, Callback callBack);

    void asyncPost(String url, HashMap<String, Object> params, Callback callBack);

    void download(String url, String path, String fileName, DownloadCallback callback);

    void cancelDownload(String url);

    interface Callback {
        void onSuccess(String result);

        void onError(Throwable throwable);
    }

    interface DownloadCallback {
        void onStart();

        void onProgress(float progress, long total);

        void onSuccess(File file);

        void onError(Throwable throwable);
    }
}
