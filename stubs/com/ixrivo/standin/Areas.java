/* Stand-in back end: the one place where each area's endpoints are registered on the server. */
package com.ixrivo.standin;

final class Areas {
    private Areas() {
    }

    static void register(StandInServer server) {
        AccountEndpoints.register(server);
        EnterpriseEndpoints.register(server);
        QrEndpoints.register(server);
        ShellEndpoints.register(server);
        DeviceEndpoints.register(server);
        VideoEndpoints.register(server);
        WebEndpoints.register(server);
    }
}
