/*
 * Keeps one launch-ad picture and its click link cached on the device. start() asks the server for
 * the current picture. cacheAdImg then deletes local files that no longer match, begins
 * downloading the new picture under a file named by the MD5 of its URL, and stores the URL/link
 * pair in the disk LRU cache under KEY_LRU. getLocalImg returns a file from the ad folder, and
 * getLinkUrl maps that file name back to its link by recomputing the MD5 of each cached URL. The
 * shared folder and the shared MD5 naming are what tie these calls together.
 */
package com.ixrivo.community.common.ad;

import com.ixrivo.baselib.util.DiskLruCacheUtil;
import com.ixrivo.baselib.util.HLog;
import com.ixrivo.baselib.util.Md5Utils;
import com.ixrivo.baselib.util.StringUtil;
import com.ixrivo.community.app.CommunityApp;
import com.ixrivo.community.common.bean.BootPicResult;
import com.ixrivo.community.common.http.BaseObserver;
import com.ixrivo.community.common.http.HttpUtil;
import com.ixrivo.hmmylib.bean.HomeAdBean;
import com.ixrivo.hmmylib.network.RxScheduler;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdUtil {

    /**
     * Disk-cache key for the List<HomeAdBean> that cacheAdImg writes and getLinkUrl reads back.
     */
    private static final String KEY_LRU = "bootAd";


    private AdUtil() {

    }

    /**
     * Enum-backed singleton: the JVM creates INSTANCE, and with it the single AdUtil, once during
     * enum initialization.
     */
    public static AdUtil get() {
        return Singleton.INSTANCE.getAdUtil();
    }


    private enum Singleton {
        /*定义一个枚举的元素，负责创建 Singleton 类的一个对象。每个枚举项都代表一个类的实例*/
        INSTANCE;
        private final AdUtil instance;
        //枚举类的构造方法在类加载的时候被实例化
        Singleton() {
            instance = new AdUtil();
        }

        public AdUtil getAdUtil() {
            return instance;
        }
    }

    /**
     * 取本地文件
     *
     * @return
     */
    public String getLocalImg() {
        // Returns null when the folder is missing, empty, or listing fails. With several files
        // present, listFiles order is unspecified, so any one of them may be returned.
        String path = null;
        try {
            File file = new File(getAdDir());
            File[] files = null;
            if (file.exists()) {
                files = file.listFiles();
            }
            if (files != null && files.length > 0) {
                path = files[0].getAbsolutePath();
            }
        } catch (Exception e) {
            HLog.d("getLocalImg(:Exception)-->>" + e.getMessage());
        }
        return path;
    }


    /**
     * Returns file names only, not paths. It returns null when the folder does not exist, and
     * File.list may also return null on an I/O error.
     */
    private String[] getLocalList() {
        File file = new File(getAdDir());
        if (file.exists()) {
            return file.list();
        }
        return null;
    }

    private String getAdDir() {
        // The folder sits under the app cache directory, so the system may remove it when storage
        // runs low.
        return CommunityApp.getApp().getCacheDir().getPath() + File.separator + "adFile";
    }

    /**
     * 获取网络数据缓存并下载最新图片
     */
    public void start() {
        // The request completes asynchronously. Only onSuccess is overridden, so on failure
        // nothing is cached and any existing local picture stays as it is.
        Map<String, String> params = new HashMap<>();
        params.put("appId", "1");
        HttpUtil.commonApi().queryAdPicture(params)
                .compose(RxScheduler.Obs_io_main())
                .subscribe(new BaseObserver<BootPicResult>() {
                    @Override
                    public void onSuccess(BootPicResult resultBean) {
                        //缓存启动图片链接
                        cacheAdImg(resultBean);
                    }
                });


    }

    /**
     * 根据md5获取跳转链接
     *
     * @param imgMd5
     * @return
     */
    public String getLinkUrl(String imgMd5) {
        // The argument is expected to be a file name from the ad folder, which is the MD5 of the
        // picture URL. Example: if the folder holds a file named MD5("u") and the cache holds
        // {imgUrl "u", link "L"}, the method returns "L". It returns "" when nothing matches, the
        // cache entry is absent, or any exception occurs, such as a bad cast or a null imgUrl.
        String linkUrl = "";
        try {
            // The cast is unchecked, so a value of another type stored under this key surfaces as
            // an exception inside the loop, which the catch below turns into "".
            List<HomeAdBean> data =  (List<HomeAdBean>) DiskLruCacheUtil.get().getObjectCache(KEY_LRU);
            if (data != null) {
                for (int i = 0; i < data.size(); i++) {
                    //匹配md5
                    if (Md5Utils.getMD5(data.get(i).getImgUrl().getBytes()).equals(imgMd5)) {
                        return data.get(i).getLinkUrl();
                    }
                }
            }
        } catch (Exception e) {
            HLog.d("getLinkUrl(: Exception)-->>" + e.getMessage());
        }
        return linkUrl;
    }

    /**
     * 缓存图片数据至本地
     */
    private void cacheAdImg(BootPicResult bootPicResult) {
        try {
            BootPicResult.DataBean resultBean  = bootPicResult.getData();
            // When the response has no data, or an empty picture URL, neither files nor the cache
            // are touched.
            if (resultBean != null) {

                String imgUrl = resultBean.getPictureUrl();

                if (StringUtil.isNotEmpty(imgUrl)) {
                    // The cached list always holds exactly this one entry, replacing whatever list
                    // was stored before.
                    List<HomeAdBean> listCache = new ArrayList<>(Collections.singletonList(new HomeAdBean(imgUrl, resultBean.getLinkAddress())));
                    // Files of pictures no longer served go before the download starts (its
                    // temporary file would not be in the list either).
                    delLocalFile(listCache);
                    downloadAdFile(imgUrl);
                    //缓存图片链接
                    DiskLruCacheUtil.get().put(KEY_LRU, listCache);
                }
            }
        } catch (Exception e) {
            HLog.d("cacheAdImg(:Exception)-->>" + e.getMessage());
        }
    }

    /**
     * 删除本地已经下线的数据文件
     *
     * @param listCache 广告文件列表缓存数据
     */
    private void delLocalFile(List<HomeAdBean> listCache) {
        try {
            // Each local file name is kept only if it equals the MD5 of some cached URL. Example:
            // with files "a" and "b" and a cached URL whose MD5 is "b", only "a" is deleted.
            String[] imgList = getLocalList();
            if (imgList != null) {
                for (int i = 0; i < imgList.length; i++) {
                    String strImg = imgList[i];
                    //tag 本地文件名 tagFile 文件是否在缓存列表中
                    boolean tagFile = true;
                    for (int j = 0; j < listCache.size(); j++) {
                        //本地文件名 与缓存在列表中对比
                        if (strImg.equals(Md5Utils.getMD5(listCache.get(j).getImgUrl().getBytes()))) {
                            //本地文件名与缓存中的编号一致 则本地文件在列表缓存中存在
                            tagFile = false;
                            break;
                        }
                    }
                    if (tagFile) {
                        //本地文件没有对应的缓存文件则删除本地文件
                        boolean success = new File(getAdDir(), imgList[i]).delete();
                        HLog.d("delLocalFile(:)-->>" + imgList[i] + "--success--" + success);
                    }
                }
            }

        } catch (Exception e) {
            HLog.d("delLocalFile(:)--Exception>>" + e.getMessage());
        }

    }

    /**
     * 判断网络文件是否在本地存在
     *
     * @param imgUrl
     * @return
     */
    private boolean isInLocalList(String imgUrl) {
        // Returns true only when the ad folder holds a file whose name is the MD5 of imgUrl; a
        // missing folder gives false.
        boolean isFileIn = false;
        String[] localList = getLocalList();
        if (localList != null) {
            for (int i = 0; i < localList.length; i++) {
                if (localList[i].equals(Md5Utils.getMD5(imgUrl.getBytes()))) {
                    isFileIn = true;
                    break;
                }
            }
        }
        return isFileIn;
    }

    /**
     * 下载图片文件
     *
     * @param imgUrl 待下载的图片url
     */
    private void downloadAdFile(String imgUrl) {
        try {

            File fileDir = new File(getAdDir());
            // If the folder cannot be created, the download is skipped without any log entry.
            if (!fileDir.exists()) {
                boolean mkdirs = fileDir.mkdirs();
                if (!mkdirs) {
                    return;
                }
            }
            //文件名为url的md5
            String name = Md5Utils.getMD5(imgUrl.getBytes());
            File file = new File(fileDir, name);


            HLog.d("start downLoadAdFile()-url->>" + imgUrl);
            HLog.d("start downLoadAdFile()-->>" + file.getAbsolutePath());

            // With force re-download on, the picture is fetched again even when the file already
            // exists, so every successful start() downloads it anew.
            FileDownloader.getImpl().create(imgUrl)
                    .setPath(file.getPath())
                    .setForceReDownload(true)
                    .start();


        } catch (Exception e) {
            HLog.e("downLoadAdFile(:Exception)-->>" + e.getMessage());
        }
    }

}
