/*
 * Carries the editable fields of a virtual unit. Unlike VirtualUnitCreateDto, it has no parent id,
 * root id or function type, and it adds an optional owning company id and code. code and name must
 * not be blank when validated. The unit's own id isn't a field here, so it has to be supplied
 * alongside this object.
 */
package com.renrelin.mp.org.api.organization.dto;

import com.renrelin.mp.org.api.BasicStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

/**
 * 虚拟单元修改 dto
 */
@Schema(title = "虚拟单元修改")
public class VirtualUnitModifyDto {

    /**
     * Defaults to 1 as in the create form, so an object whose sortNo is never set carries 1 rather
     * than null.
     */
    @Schema(title = "排序号")
    private Integer sortNo = 1;

    @Schema(title = "编码")
    @NotBlank
    private String code;

    @Schema(title = "名称")
    @NotBlank
    private String name;

    @Schema(title = "实体属性")
    private String entityProperty;

    @Schema(title = "实体属性名称")
    private String entityPropertyName;

    /**
     * companyId and companyCode are separate optional fields; nothing here requires both or checks
     * that they name the same company.
     */
    @Schema(title = "所属公司id")
    private Long companyId;

    @Schema(title = "所属公司编码")
    private String companyCode;

    @Schema(title = "负责人")
    private String adminName;

    @Schema(title = "地址")
    private String address;

    @Schema(title = "电话")
    private String phone;

    /**
     * Also defaults to ENABLED, so an edit object that never sets status carries ENABLED rather
     * than null.
     */
    @Schema(title = "状态")
    private BasicStatus status = BasicStatus.ENABLED;

    @Schema(title = "备注")
    private String mark;

    public Integer getSortNo() {
        return sortNo;
    }

    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEntityProperty() {
        return entityProperty;
    }

    public void setEntityProperty(String entityProperty) {
        this.entityProperty = entityProperty;
    }

    public String getEntityPropertyName() {
        return entityPropertyName;
    }

    public void setEntityPropertyName(String entityPropertyName) {
        this.entityPropertyName = entityPropertyName;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getAdminName() {
        return adminName;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
