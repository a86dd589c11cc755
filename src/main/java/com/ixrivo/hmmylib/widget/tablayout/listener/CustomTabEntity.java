package com.ixrivo.hmmylib.widget.tablayout.listener;

/**
 * One tab of a CommonTabLayout: its title and the icons drawn when it is selected or not.
 */
public interface CustomTabEntity {

    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
