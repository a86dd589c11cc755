/*
 * Carries a company id and its new short name to event subscribers. The id stays 0 and the name
 * null unless the poster sets them.
 */
package com.ixrivo.community.module.my.enterprise.event;

/**
 * Posted after a company's short name was changed.
 */
public class OnCompanyNameUpdateEvent {
    private int companyId;
    private String companyName;

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
