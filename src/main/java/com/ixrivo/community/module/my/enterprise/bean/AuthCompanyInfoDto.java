/*
 * Wraps one AuthCompanyInfo under the key the request body needs. The wrapped object is fixed at
 * construction.
 */
package com.ixrivo.community.module.my.enterprise.bean;

/**
 * Body of changeCompanyApproveInfo: {"companyInfoDto":{…}}.
 */
public class AuthCompanyInfoDto {
    private AuthCompanyInfo companyInfoDto;

    public AuthCompanyInfoDto(AuthCompanyInfo companyInfoDto) {
        this.companyInfoDto = companyInfoDto;
    }
}
