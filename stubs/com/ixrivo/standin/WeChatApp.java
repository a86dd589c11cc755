/*
 * Stand-in for the WeChat app (an outside app, not installed here) and its open platform. When the
 * user confirms an app's login request (SendAuth), WeChat answers the app's
 * <package>.wxapi.WXEntryActivity through the WeChat SDK's own message channel (MMessageActV2), with
 * a code that the back end exchanges for the WeChat user (openIdOf).
 */
package com.ixrivo.standin;

import android.content.Context;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class WeChatApp {

    private static final Map<String, String> OPEN_ID_BY_CODE = new HashMap<>();
    private static final Map<String, String> NICK_BY_OPEN_ID = new HashMap<>();

    private WeChatApp() {
    }

    /** The WeChat user (openId, nickname) confirms the login request of the app in context. */
    public static String authorize(Context context, String openId, String nickName) {
        String code = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        synchronized (WeChatApp.class) {
            OPEN_ID_BY_CODE.put(code, openId);
            NICK_BY_OPEN_ID.put(openId, nickName);
        }
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        answer(context, resp);
        return code;
    }

    private static void answer(Context context, SendAuth.Resp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = context.getPackageName();
        args.content = "weixin://sendresp?appid=" + context.getPackageName();
        args.bundle = bundle;
        MMessageActV2.send(context, args);
    }

    /** Back-end side of the open platform: the WeChat user behind a login code, or null. */
    static synchronized String openIdOf(String code) {
        return code == null ? null : OPEN_ID_BY_CODE.get(code);
    }

    static synchronized String nickNameOf(String openId) {
        return NICK_BY_OPEN_ID.get(openId);
    }
}
