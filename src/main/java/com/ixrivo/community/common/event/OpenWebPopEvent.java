/*
 * Carries one url string fixed at construction, read-only.
 */
package com.ixrivo.community.common.event;

public class OpenWebPopEvent {

    private String url;

    public OpenWebPopEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
