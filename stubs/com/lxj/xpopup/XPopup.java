/* Stand-in for XPopup's entry point: XPopup.Builder sets the options and the callback of a custom popup. */
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class XPopup {

    public static class Builder {
        private final Context context;
        private boolean moveUpToKeyboard = true;
        private XPopupCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        /** Whether the popup moves up out of the soft keyboard's way. */
        public Builder moveUpToKeyboard(boolean moveUp) {
            this.moveUpToKeyboard = moveUp;
            return this;
        }

        public Builder setPopupCallback(XPopupCallback callback) {
            this.callback = callback;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.moveUpToKeyboard = moveUpToKeyboard;
            popupView.callback = callback;
            return popupView;
        }
    }
}
