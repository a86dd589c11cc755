/*
 * Builds object names and public URLs for images kept in an OSS bucket: names carry the current
 * member id as a prefix, URLs join the bucket, the shared endpoint and an UploadBean's object key,
 * and the scale helpers append an image-resize query to such a URL.
 */
package com.ixrivo.community.common.oss;

import com.ixrivo.baselib.util.HLog;
import com.ixrivo.hmmylib.constant.OssConstants;
import com.ixrivo.hmmylib.constant.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class OssUtil {

    /**
     * Takes the last path segment, drops every character that is not a word character or a dot,
     * keeps at most its last 20 characters and prefixes the member id; e.g. "/a/my photo(1).jpeg"
     * becomes "myphoto1.jpeg", giving "<memberId>-myphoto1.jpeg".
     */
    public static String getSuffixByMemberId(String path) {
        String[] arrStr = path.split("/");
        String nameStr = arrStr[arrStr.length - 1];

        //替换\w特殊字符保留点
        String regex = "[^\\w.]";
        nameStr = nameStr.replaceAll(regex, "");

        //最大字符长度20个
        int length = nameStr.length();
        if (length > 20) {
            nameStr = nameStr.substring(length - 20, length);
        }
        HLog.d("getSuffixByMemberId(:)->>" + nameStr);

        return UserInfo.get().getMemberId() + "-" + nameStr;
    }

    /*
     *  获得oss上图片地址
     * */
    public static String getPhotoUrl(String ossBucket, UploadBean bean) {
        return "https://" + ossBucket + "." + OssConstants.ENDPOINT + "/" + bean.getObjKey();
    }

    /**
     * Uses the first bean whose key equals the given key; when none matches it falls back to index
     * 0, and an empty list throws IndexOutOfBoundsException.
     */
    public static String getPhotoUrl(String ossBucket, List<UploadBean> list, String key) {
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey().equals(key)) {
                index = i;
                break;
            }
        }
        return getPhotoUrl(ossBucket, list.get(index));
    }

    /*
     *  oss图片缩放
     * */
    public static String getScaleUrl(String url, int width, int height) {
        return url + "?x-oss-process=image/resize,m_fill,h_" + height + ",w_" + width;
    }

    /*
     *  oss图片缩放
     * */
    public static String getScaleUrl(String url, int width) {
        return url + "?x-oss-process=image/resize,m_fill,w_" + width;
    }

    public static List<String> getPhotoListUrl(String ossBucket, List<UploadBean> list) {
        List<String> urlList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            urlList.add(getPhotoUrl(ossBucket, list.get(i)));
        }
        return urlList;
    }
}
