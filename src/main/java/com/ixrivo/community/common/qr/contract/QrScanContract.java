/*
 * Declares the MVP contract for the QR scan screen. Presenter methods take the scanned values or a
 * parameter map and start the work. Outcomes come back through the View callbacks. The Model role
 * declares no methods.
 */
package com.ixrivo.community.common.qr.contract;

import com.ixrivo.community.base.BaseView;
import com.ixrivo.community.common.qr.QrParseBean;
import com.ixrivo.community.module.my.enterprise.bean.CompanyInfoResult;

import java.util.HashMap;

public interface QrScanContract {

    interface Model {
    }

    interface View extends BaseView {
        void parseQrSuccess(QrParseBean result);//解析二维码成功

        void parseFail(String msg);//解析失败

        void joinGardenSuccess(String msg);//加入圃内成功

        /**
         * Receives the same parameter map that was passed to the enterprise request, together with
         * the result, so the view can still read the other scanned keys.
         */
        void getCompanyInfoSuccess(HashMap<String,Object> param,CompanyInfoResult t);

        void getCompanyInfoFail(String msg);

        void getDeviceFail(String msg);//设备编号获取失败
    }

    interface Presenter {
        void parseCode(String appId, String serviceId);

        void InsertDepMember(HashMap<String, Object> param);//加入圃内

        void getDeviceCode(HashMap<String, Object> param);//获取设备编号

        void getEnterpriseInfo(HashMap<String, Object> param);//扫码获取企业信息

        void acceptCompanyInvite(HashMap<String, Object> param);//扫码加入企业
    }
}
