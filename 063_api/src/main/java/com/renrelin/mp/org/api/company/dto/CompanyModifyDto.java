/*
 * Input for changing a company, checked through the @Valid parameter of CompanyApi.modify. The
 * target company comes from the separate id argument, not from this object, so there is no id
 * field. Its fields and constraints match CompanyCreateDto: name and code must not be blank, and
 * the others may be null.
 */
package com.renrelin.mp.org.api.company.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

/**
 * 公司修改参数
 */
@Schema(title = "公司修改")
public class CompanyModifyDto {

    @Schema(title = "名称")
    @NotBlank
    private String name;

    @Schema(title = "编码")
    @NotBlank
    private String code;

    /**
     * From here on the fields carry no constraint, so validation accepts null or empty values for
     * them.
     */
    @Schema(title = "统一社会信用代码")
    private String socialCreditCode;

    @Schema(title = "法人")
    private String legalPerson;

    @Schema(title = "电话")
    private String phone;

    @Schema(title = "地址")
    private String address;

    /**
     * The license and ID card fields are stored as plain strings with no format check.
     */
    @Schema(title = "营业执照")
    private String businessLicense;

    @Schema(title = "法人身份证正面")
    private String legalPersonIdCardFront;

    @Schema(title = "法人身份证反面")
    private String legalPersonIdCardBack;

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

    public String getBusinessLicense() {
        return businessLicense;
    }

    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
    }

    public String getLegalPersonIdCardFront() {
        return legalPersonIdCardFront;
    }

    public void setLegalPersonIdCardFront(String legalPersonIdCardFront) {
        this.legalPersonIdCardFront = legalPersonIdCardFront;
    }

    public String getLegalPersonIdCardBack() {
        return legalPersonIdCardBack;
    }

    public void setLegalPersonIdCardBack(String legalPersonIdCardBack) {
        this.legalPersonIdCardBack = legalPersonIdCardBack;
    }
}
