/* Stand-in for AgentWeb DefaultWebClient: how links to other apps (non-web schemes) are opened. */
package com.just.agentweb;

public class DefaultWebClient {

    public enum OpenOtherPageWays {
        /** Ask the user first. */
        ASK
    }
}
