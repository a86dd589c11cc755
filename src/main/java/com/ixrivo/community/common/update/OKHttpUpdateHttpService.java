/*
 * Adapts the update library's IUpdateHttpService contract to the app's own network layer and to
 * FileDownloader. Both version-check methods send the given parameters to the common API's
 * checkUpdate call and return the typed CheckVersionResult to the library as JSON text made by
 * GsonUtils. download makes sure the target directory exists, builds a File inside it, and starts
 * a FileDownloader task. That task's listener forwards start, progress, completion and error to
 * the library's DownloadCallback. No state is kept between calls; each request or download carries
 * its own callback.
 */
package com.ixrivo.community.common.update;

import com.ixrivo.baselib.util.GsonUtils;
import com.ixrivo.community.common.http.BaseObserver;
import com.ixrivo.community.common.http.HttpUtil;
import com.ixrivo.hmmylib.network.RxScheduler;
import com.ixrivo.updatelib.entity.CheckVersionResult;
import com.ixrivo.updatelib.service.IUpdateHttpService;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class OKHttpUpdateHttpService implements IUpdateHttpService {
    @Override
    public void asyncGet(String url, Map<String, Object> params, Callback callBack) {
        // The params are copied into a HashMap because checkUpdate is given a HashMap, while this
        // method receives a plain Map.
        HashMap<String, Object> checkParams=new HashMap<>(params);
        // Subscribing starts the request; success and failure both end in exactly one call on the
        // library's Callback.
        HttpUtil.commonApi().checkUpdate(checkParams)
                .compose(RxScheduler.Obs_io_main())
                .subscribe(new BaseObserver<CheckVersionResult>() {
                    @Override
                    public void onSuccess(CheckVersionResult checkVersionResult) {
                        // The library's Callback takes a String, so the typed result is turned
                        // back into JSON text for the library to parse.
                        callBack.onSuccess(GsonUtils.toJson(checkVersionResult));
                    }

                    @Override
                    public void onFail(Throwable e) {
                        callBack.onError(e);
                    }
                });
    }

    @Override
    public void asyncPost(String url, HashMap<String, Object> params, Callback callBack) {
        // Same flow as asyncGet, except the HashMap is passed straight through without copying.
        HttpUtil.commonApi().checkUpdate(params)
                .compose(RxScheduler.Obs_io_main())
                .subscribe(new BaseObserver<CheckVersionResult>() {
                    @Override
                    public void onSuccess(CheckVersionResult checkVersionResult) {
                        callBack.onSuccess(GsonUtils.toJson(checkVersionResult));
                    }

                    @Override
                    public void onFail(Throwable e) {
                        callBack.onError(e);
                    }
                });
    }

    @Override
    public void download(String url, String path, String fileName, DownloadCallback callback) {
        try {
            File fileDir = new File(path);
            // mkdirs is tried only when the directory is missing; if that fails, the callback gets
            // a FileNotFoundException and no download starts.
            if (!fileDir.exists() && !fileDir.mkdirs()) {
                callback.onError(new FileNotFoundException("mk dir fail"));
                return;
            }
            File file=new File(fileDir, fileName);
            downLoad(url,file,callback);
        } catch (Exception e) {
            callback.onError(e);
        }
    }

    @Override
    public void cancelDownload(String url) {

    }

    /**
     * setForceReDownload(true) makes the task fetch again even when a finished file already sits
     * at this path; start() launches it at once.
     */
    private void downLoad(String url, File file, DownloadCallback callback) {
        FileDownloader.getImpl().create(url)
                .setPath(file.getPath())
                .setForceReDownload(true)
                .setListener(new FileDownloadListener() {

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // pending is the first event the task reports, so it is used as the
                        // library's start signal.
                        callback.onStart();
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Progress is sent as a fraction, e.g. 512 of 2048 bytes gives 0.25f;
                        // multiplying by 1.0f forces float division.
                        callback.onProgress(soFarBytes * 1.0f / totalBytes, totalBytes);
                    }

                    @Override
                    protected void blockComplete(BaseDownloadTask task) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // The File built in download is returned, so the caller gets the same
                        // directory and file name it asked for.
                        callback.onSuccess(file);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // Task failures reach the same onError as directory failures, so the
                        // library sees one error path.
                        callback.onError(e);
                    }

                    @Override
                    protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {

                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                }).start();
    }

    /**
     * 把Map中的value对象转化为String
     */
    private Map<String, String> transform(Map<String, Object> params) {
        // A TreeMap yields entries sorted by key; each value is converted with toString.
        Map<String, String> map = new TreeMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            map.put(entry.getKey(), entry.getValue().toString());
        }
        return map;
    }
}
