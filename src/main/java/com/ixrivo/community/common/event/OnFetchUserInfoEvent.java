/*
 * Carries an int result code set once at construction; nothing here checks its value.
 */
package com.ixrivo.community.common.event;

public class OnFetchUserInfoEvent {

    private int resultCode;

    public OnFetchUserInfoEvent(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
