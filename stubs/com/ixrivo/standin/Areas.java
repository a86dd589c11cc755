/* Stand-in back end: the one place where each area's endpoints are registered on the server. */
package com.ixrivo.standin;

final class Areas {
    private Areas() {
    }

    static void register(StandInServer server) {
    }
}
