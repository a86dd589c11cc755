/*
 * Supplies temporary OSS credentials to the OSS SDK: whenever the SDK asks for a federation token,
 * a request to the common API is made and the returned key id, secret, security token and
 * expiration are wrapped into an OSSFederationToken. A null return tells the SDK that no token
 * could be obtained.
 */
package com.ixrivo.community.common.oss;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.ixrivo.baselib.util.HLog;
import com.ixrivo.community.common.bean.OssTokenResult;
import com.ixrivo.community.common.http.HttpUtil;
import com.ixrivo.community.widget.DialogUtil;
import com.ixrivo.hmmylib.constant.Constants;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 继承OSSFederationCredentialProvider，返回一个OSSFederationToken
 */

public class STSGetter extends OSSFederationCredentialProvider {
    private static final String TAG = "Oss";

    private String stsServer;


    public STSGetter(String sts) {
        this.stsServer = sts;
    }

    @Override
    public OSSFederationToken getFederationToken() {

        OssTokenResult tokenResult;

        try {
            Map<String, String> params = new HashMap<>();

            // execute() runs the call synchronously on the calling thread, so this method blocks
            // until the response arrives; an I/O failure returns null below.
            tokenResult = HttpUtil.commonApi().getOssToken(params).execute().body();

            HLog.d("Oss", "get federation toke  success");
        } catch (IOException e) {
            e.printStackTrace();
            HLog.e("Oss", "GetSTSTokenFail：" + e.toString());
            return null;
        }

        if (tokenResult != null && tokenResult.getData() != null) {
            OssTokenResult.DataBean tokenBean = tokenResult.getData();
            return new OSSFederationToken(tokenBean.getAccessKeyId(), tokenBean.getAccessKeySecret(),
                    tokenBean.getSecurityToken(), tokenBean.getExpiration());

        } else {

            // A login-timeout result code also raises the login-invalid dialog before null is
            // returned; any other missing data just returns null.
            if (tokenResult != null && tokenResult.getResultCode() == Constants.MESSAGE_CODE_LOGINTIMEOUT) {
                DialogUtil.showLoginInvalid();
            }

            HLog.e("Oss", "  GetSTSTokenFail stsJson null");
            return null;
        }

    }


}
