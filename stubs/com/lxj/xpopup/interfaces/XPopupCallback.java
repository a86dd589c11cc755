/* Stand-in for XPopup XPopupCallback: the popup's life events; onBackPressed returning true keeps it open. */
package com.lxj.xpopup.interfaces;

public interface XPopupCallback {
    void onCreated();

    void beforeShow();

    void onShow();

    void onDismiss();

    boolean onBackPressed();
}
