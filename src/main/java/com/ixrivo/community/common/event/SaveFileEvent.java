/*
 * Carries one string, res, set once at construction.
 */
package com.ixrivo.community.common.event;

public class SaveFileEvent {

    private String res;

    public SaveFileEvent(String res) {
        this.res = res;
    }

    public String getRes() {
        return res;
    }
}
