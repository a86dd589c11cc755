/*
 * Shares a web page link to WeChat. get wraps the page data, and showDialog checks that there is a
 * URL and offers friends or moments. The chosen item calls share, which builds a webpage message
 * from the URL, title and description and sends it through the WeChat open SDK.
 */
package com.ixrivo.community.util;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.ixrivo.baselib.util.StringUtil;
import com.ixrivo.baselib.util.ToastUtils;
import com.ixrivo.community.common.event.WebShareBean;
import com.ixrivo.hmmylib.constant.UserConstant;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 网页的微信分享：弹框选“微信好友”或“朋友圈”，把网页链接（标题、描述）经微信 SDK 发给微信。
 */
public class WebShareUtil {
    private final WebShareBean bean;

    private WebShareUtil(WebShareBean bean) {
        this.bean = bean;
    }

    public static WebShareUtil get(WebShareBean bean) {
        return new WebShareUtil(bean);
    }

    public void showDialog(Activity activity) {
        if (bean == null || StringUtil.isEmpty(bean.getWebpageUrl())) {
            ToastUtils.show("分享内容为空");
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(new String[]{"微信好友", "朋友圈"}, (dialog, which) ->
                        share(activity, which == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline))
                .setNegativeButton("取消", null)
                .show();
    }

    private void share(Activity activity, int scene) {
        // A fresh API object is created and registered with the app id on each share, before the
        // install check.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, UserConstant.WX_APP_ID, false);
        api.registerApp(UserConstant.WX_APP_ID);
        if (!api.isWXAppInstalled()) {
            ToastUtils.show("您还未安装微信客户端");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = bean.getWebpageUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = bean.getTitle();
        msg.description = bean.getDescription();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp makes each request's transaction string distinct.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        // A false return from sendReq is shown as a failure toast; the share's outcome inside
        // WeChat does not come back here.
        if (!api.sendReq(req)) {
            ToastUtils.show("分享失败");
        }
    }
}
