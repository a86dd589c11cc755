/*
 * Stand-in back end, QR area: the QR app and service codes themselves are served by
 * EnterpriseEndpoints (AppServer/getAllList, AppServiceServer/getAllList). This adds what the scan
 * screens meet besides the app's own codes: a second app of the same ecosystem, whose codes the app
 * hands on to that app (its note is the name the user is told to open).
 */
package com.ixrivo.standin;

final class QrEndpoints {

    static final String OTHER_APP_CODE = "02";

    private QrEndpoints() {
    }

    static void register(StandInServer s) {
        EnterpriseEndpoints.addApp(OTHER_APP_CODE, "hmmy", "华苗木云");
    }
}
