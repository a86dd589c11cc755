/*
 * The activity WeChat returns to after an SDK request. It hands the incoming intent to the SDK,
 * which calls onReq or onResp on this object, and the page then finishes. A successful auth
 * response starts phone binding when some subscriber waits for OnWxLoginSuccessEvent; otherwise
 * the code is posted as OnWxGetCodeEvent. Cancel and failure show a toast.
 */
package com.ixrivo.community.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixrivo.baselib.util.EventManager;
import com.ixrivo.baselib.util.ToastUtils;
import com.ixrivo.community.wxapi.view.WeChatBandPhoneActivity;
import com.ixrivo.hmmylib.constant.UserConstant;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信回调页：收到授权登录结果。登录页面开着时（它们等 OnWxLoginSuccessEvent）进入绑定手机号，
 * 否则把 code 交给网页（OnWxGetCodeEvent）。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The false argument turns off the SDK's signature check.
        api = WXAPIFactory.createWXAPI(this, UserConstant.WX_APP_ID, false);
        // handleIntent returns false when the intent cannot be handled, and the page then closes
        // because there is nothing to do.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest callback when the activity instance is
        // reused.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                String code = ((SendAuth.Resp) resp).code;
                // Whether a subscriber exists decides the route: a page waiting for
                // OnWxLoginSuccessEvent marks this as a login flow.
                if (EventBus.getDefault().hasSubscriberForEvent(OnWxLoginSuccessEvent.class)) {
                    WeChatBandPhoneActivity.start(this, code);
                } else {
                    EventManager.post(new OnWxGetCodeEvent(code));
                }
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                ToastUtils.show("已取消微信登录");
            } else {
                ToastUtils.show("微信授权失败");
            }
        }
        // Runs for every response, including non-auth ones, so this page never stays open after a
        // callback.
        finish();
    }
}
