/* Stand-in for AgentWeb DefaultWebClient: how links to other apps (non-web schemes) are opened. */
package com.just.agentweb;

public class DefaultWebClient {

    public enum OpenOtherPageWays {
        /** Open the other app at once. */
        DERECT,
        /** Ask the user first. */
        ASK,
        /** Never leave for another app. */
        DISALLOW
    }
}
