/*
 * Singleton around the cloud push service. init sets up the push factory and registers the device,
 * storing the device id it gets back. addAlias and removeAlias bind and unbind an alias and
 * remember the last alias bound. All results arrive through asynchronous callbacks, so the stored
 * id and alias change only after the service answers.
 */
package com.ixrivo.community.common.push;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.ixrivo.baselib.util.HLog;
import com.ixrivo.baselib.util.StringUtil;
import com.ixrivo.baselib.util.UserSp;
import com.ixrivo.community.app.CommunityApp;
import com.ixrivo.hmmylib.constant.Constants;

/**
 * 阿里云推送：注册设备（设备号用作请求头 $_UUID），按 memberId 绑定/解绑别名
 */
public class AliPush {
    private static final AliPush INSTANCE = new AliPush();
    /**
     * The last alias the service confirmed; removeAlias removes this one.
     */
    private String alias;

    public static AliPush get() {
        return INSTANCE;
    }

    public void init() {
        PushServiceFactory.init(CommunityApp.getApp());
        PushServiceFactory.getCloudPushService().register(CommunityApp.getApp(), new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                String deviceId = PushServiceFactory.getCloudPushService().getDeviceId();
                HLog.d("AliPush", "register success, deviceId=" + deviceId);
                // An empty id is not stored, so any id saved earlier stays in the constant and in
                // UserSp.
                if (StringUtil.isNotEmpty(deviceId)) {
                    Constants.USER_DEVICE_ID = deviceId;
                    UserSp.putString("keyDeviceId", deviceId);
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                // A registration failure is only logged, and the stored device id is left
                // unchanged.
                HLog.e("AliPush", "register failed " + errorCode + ":" + errorMessage);
            }
        });
    }

    public String getDeviceId() {
        // Asks the push service on each call instead of returning the stored value.
        return PushServiceFactory.getCloudPushService().getDeviceId();
    }

    public void addAlias(final String newAlias) {
        final CloudPushService service = PushServiceFactory.getCloudPushService();
        service.addAlias(newAlias, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                // The field changes only on success, so a failed addAlias leaves the earlier alias
                // for removeAlias.
                alias = newAlias;
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                HLog.e("AliPush", "addAlias failed " + errorCode + ":" + errorMessage);
            }
        });
    }

    public void removeAlias() {
        PushServiceFactory.getCloudPushService().removeAlias(alias, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                // Cleared only on success; after a failure, the same alias is tried again on the
                // next call.
                alias = null;
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                HLog.e("AliPush", "removeAlias failed " + errorCode + ":" + errorMessage);
            }
        });
    }
}
