/*
 * Filter and paging input for CompanyApi.page. The paging fields come from PageParam, and each
 * field here is an optional criterion with no validation, so any of them may be null.
 */
package com.renrelin.mp.org.api.company.dto;

import com.renrelin.mp.bc.common.api.PageParam;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 公司分页查询参数
 */
@Schema(title = "公司查询")
public class CompanyQueryDto extends PageParam {

    /**
     * Holds the same six text fields as the company data but not the license or ID card ones, so
     * those cannot be used as criteria through this class.
     */
    @Schema(title = "名称")
    private String name;

    @Schema(title = "编码")
    private String code;

    @Schema(title = "统一社会信用代码")
    private String socialCreditCode;

    @Schema(title = "法人")
    private String legalPerson;

    @Schema(title = "电话")
    private String phone;

    @Schema(title = "地址")
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSocialCreditCode() {
        return socialCreditCode;
    }

    public void setSocialCreditCode(String socialCreditCode) {
        this.socialCreditCode = socialCreditCode;
    }

    public String getLegalPerson() {
        return legalPerson;
    }

    public void setLegalPerson(String legalPerson) {
        this.legalPerson = legalPerson;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
