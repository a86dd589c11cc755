/*
 * Wraps one CompanyBaseInfo under companyInfoDto. The field is null until the setter is called.
 */
package com.ixrivo.community.module.my.enterprise.bean;

/**
 * Body of addCompany / updateCompany: {"companyInfoDto":{…}}.
 */
public class CompanyAddDto {
    private CompanyBaseInfo companyInfoDto;

    public void setCompanyInfoDto(CompanyBaseInfo companyInfoDto) {
        this.companyInfoDto = companyInfoDto;
    }
}
