/*
 * Holds the criteria for company searches against org_company, filled through setters. The
 * @Predicate, @Contains and @Alias annotations tell the data-access layer which table each field
 * is read against, which column it maps to and how it matches.
 */
package com.renrelin.mp.org.domain.company.repository.query;

import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;

/**
 * 公司查询条件, 租户精确匹配, 其余字段模糊匹配.
 */
@Predicate(tableName = "org_company", dynamic = true)
public class CompanyQueryBean {

    private Long tenantId;

    @Contains
    @Alias(name = "name")
    private String name;

    @Contains
    @Alias(name = "code")
    private String code;

    /**
     * Here the alias differs from the field name, social_credit_code for socialCreditCode, as
     * legal_person does for legalPerson; the other aliases repeat the field name.
     */
    @Contains
    @Alias(name = "social_credit_code")
    private String socialCreditCode;

    @Contains
    @Alias(name = "legal_person")
    private String legalPerson;

    @Contains
    @Alias(name = "phone")
    private String phone;

    @Contains
    @Alias(name = "address")
    private String address;

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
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
}
