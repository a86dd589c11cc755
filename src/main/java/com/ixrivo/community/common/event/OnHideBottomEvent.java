/*
 * Carries one boolean, hide, fixed when the event is built.
 */
package com.ixrivo.community.common.event;

public class OnHideBottomEvent {

    private boolean hide;

    public OnHideBottomEvent(boolean hide) {
        this.hide = hide;
    }

    public boolean isHide() {
        return hide;
    }
}
