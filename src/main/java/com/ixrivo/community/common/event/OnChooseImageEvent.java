/*
 * Carries one string, the Base64 code, fixed at construction with only a getter.
 */
package com.ixrivo.community.common.event;

public class OnChooseImageEvent {

    private String base64Code;

    public OnChooseImageEvent(String base64Code) {
        this.base64Code = base64Code;
    }

    public String getBase64Code() {
        return base64Code;
    }
}
