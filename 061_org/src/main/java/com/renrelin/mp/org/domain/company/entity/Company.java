/*
 * Holds a tenant's company record (name, code, credit code, legal person, contact and document
 * fields), mapped to the org_company table. The create constructor copies all nine business fields
 * from a CompanyCreateDto and sets the tenant. modify overwrites the same nine fields from a
 * CompanyModifyDto and leaves tenant and id alone. toVo copies them back out together with the id.
 * All three list the fields in the same order, so a new field has to be added to each of them to
 * be carried through creation, modification and output.
 */
package com.renrelin.mp.org.domain.company.entity;

import com.renrelin.mp.bc.dal.annotation.LogicDelete;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;
import com.renrelin.mp.org.api.company.dto.CompanyCreateDto;
import com.renrelin.mp.org.api.company.dto.CompanyModifyDto;
import com.renrelin.mp.org.api.company.vo.CompanyVo;

/**
 * 公司
 */
@Table(name = "org_company")
@LogicDelete
public class Company extends BusinessEntityWithTenant {

    /**
     * 名称
     */
    private String name;

    /**
     * 编码
     */
    private String code;

    /**
     * 统一社会信用代码
     */
    private String socialCreditCode;

    /**
     * 法人
     */
    private String legalPerson;

    /**
     * 电话
     */
    private String phone;

    /**
     * 地址
     */
    private String address;

    /**
     * 营业执照
     */
    private String businessLicense;

    /**
     * 法人身份证正面
     */
    private String legalPersonIdCardFront;

    /**
     * 法人身份证反面
     */
    private String legalPersonIdCardBack;

    /**
     * Leaves every field null; callers fill it through the setters.
     */
    public Company() {

    }

    /**
     * Values are copied exactly as given, with no trimming or validation here. The tenant id comes
     * from the argument, not from the dto.
     */
    public Company(Long tenantId, CompanyCreateDto dto) {
        setName(dto.getName());
        setCode(dto.getCode());
        setSocialCreditCode(dto.getSocialCreditCode());
        setLegalPerson(dto.getLegalPerson());
        setPhone(dto.getPhone());
        setAddress(dto.getAddress());
        setBusinessLicense(dto.getBusinessLicense());
        setLegalPersonIdCardFront(dto.getLegalPersonIdCardFront());
        setLegalPersonIdCardBack(dto.getLegalPersonIdCardBack());
        setTenantId(tenantId);
    }

    public void modify(CompanyModifyDto dto) {
        // Every field is overwritten, so a null in the dto clears the stored value instead of
        // keeping it. Tenant and id are never changed here.
        setName(dto.getName());
        setCode(dto.getCode());
        setSocialCreditCode(dto.getSocialCreditCode());
        setLegalPerson(dto.getLegalPerson());
        setPhone(dto.getPhone());
        setAddress(dto.getAddress());
        setBusinessLicense(dto.getBusinessLicense());
        setLegalPersonIdCardFront(dto.getLegalPersonIdCardFront());
        setLegalPersonIdCardBack(dto.getLegalPersonIdCardBack());
    }

    /**
     * The id comes from the inherited getId, while the tenant id is not copied into the Vo.
     */
    public CompanyVo toVo() {
        CompanyVo companyVo = new CompanyVo();
        companyVo.setName(getName());
        companyVo.setCode(getCode());
        companyVo.setSocialCreditCode(getSocialCreditCode());
        companyVo.setLegalPerson(getLegalPerson());
        companyVo.setPhone(getPhone());
        companyVo.setAddress(getAddress());
        companyVo.setBusinessLicense(getBusinessLicense());
        companyVo.setLegalPersonIdCardFront(getLegalPersonIdCardFront());
        companyVo.setLegalPersonIdCardBack(getLegalPersonIdCardBack());
        companyVo.setId(getId());
        return companyVo;
    }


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
