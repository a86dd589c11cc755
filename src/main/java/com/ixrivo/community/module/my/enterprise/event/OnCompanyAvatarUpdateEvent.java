/*
 * Carries a company id and its new avatar address to event subscribers. Both fields stay 0 and
 * null until the poster sets them.
 */
package com.ixrivo.community.module.my.enterprise.event;

/**
 * Posted after a company's avatar was changed.
 */
public class OnCompanyAvatarUpdateEvent {
    private int companyId;
    private String companyAvatar;

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getCompanyAvatar() {
        return companyAvatar;
    }

    public void setCompanyAvatar(String companyAvatar) {
        this.companyAvatar = companyAvatar;
    }
}
