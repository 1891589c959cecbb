/*
 * Editable tenant management fields: company and contact details, an industry code and a
 * data-source switch. No field carries a constraint, so each may be null or blank when the request
 * is bound.
 */
package com.renrelin.mp.user.api.tenant.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 修改租户管理信息
 */
public class TenantManageModifyBaseDto {

    @Schema(title = "公司名称")
    private String companyName;

    @Schema(title = "联系人")
    private String contacts;

    @Schema(title = "联系人手机")
    private String mobile;

    @Schema(title = "电子邮箱")
    private String email;

    @Schema(title = "地址")
    private String address;

    /**
     * Held as a plain String code. No check against a list of industries happens in this class.
     */
    @Schema(title = "所属行业编码")
    private String industryCode;

    /**
     * A boxed Integer, so null stays distinct from every number. This class does not define what
     * each value means.
     */
    @Schema(title = "数据来源切换")
    private Integer dataSwitch;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIndustryCode() {
        return industryCode;
    }

    public void setIndustryCode(String industryCode) {
        this.industryCode = industryCode;
    }

    public Integer getDataSwitch() {
        return dataSwitch;
    }

    public void setDataSwitch(Integer dataSwitch) {
        this.dataSwitch = dataSwitch;
    }
}
