/*
 * Immutable CustomTabEntity: the constructor fixes a title and two icon resource ids, and each
 * getter returns one of them unchanged.
 */
package com.ixrivo.hmmylib.bean;

import com.ixrivo.hmmylib.widget.tablayout.listener.CustomTabEntity;

/**
 * A tab's title with its selected and unselected icon resources.
 */
public class TabEntity implements CustomTabEntity {

    private final String title;
    private final int selectedIcon;
    private final int unselectedIcon;

    /**
     * All three values are final, so a tab's title and icons cannot change after it is built.
     */
    public TabEntity(String title, int selectedIcon, int unselectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unselectedIcon;
    }
}
