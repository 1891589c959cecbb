/*
 * Create request for a business unit, passed with @Valid to OrgUnitApi.createBusinessUnit together
 * with a user id. Parent id, parent name, root id, code, name and a non-empty list of function
 * types are required, and the rest is optional. sortNo starts at 1 and status starts as ENABLED,
 * and both keep those values unless a setter replaces them. Per-function-type properties and
 * free-form extension data are carried as maps.
 */
package com.renrelin.mp.org.api.organization.dto;

import com.renrelin.mp.org.api.BasicStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.util.List;
import java.util.Map;

/**
 * 业务单元创建 dto
 */
@Schema(title = "业务单元创建")
public class OrgBusinessUnitCreateDto {

    @Schema(title = "父级Id")
    @NotNull
    private Long parentId;

    @Schema(title = "父级名称")
    @NotBlank
    private String parentName;

    @Schema(title = "排序号")
    private Integer sortNo = 1;

    @Schema(title = "职能类型")
    @NotEmpty
    private List<FunctionTypeDto> functionTypes;

    @Schema(title = "编码")
    @NotBlank
    private String code;

    @Schema(title = "名称")
    @NotBlank
    private String name;

    @Schema(title = "所属根单元id")
    @NotNull
    private Long rootId;

    @Schema(title = "实体属性")
    private String entityProperty;

    @Schema(title = "实体属性名称")
    private String entityPropertyName;

    /**
     * The responsible person is described by three independent fields: name, employee id and
     * employee code. None of them is required, and the class does not check that they refer to the
     * same employee.
     */
    @Schema(title = "负责人")
    private String adminName;


    @Schema(title = "负责人Id(员工id)")
    private Long adminId;

    @Schema(title = "负责人编码(员工编码)")
    private String adminCode;

    @Schema(title = "地址")
    private String address;

    @Schema(title = "电话")
    private String phone;

    @Schema(title = "状态")
    private BasicStatus status = BasicStatus.ENABLED;

    @Schema(title = "备注")
    private String mark;

    /**
     * The map is optional, and nothing here ties its keys to the entries in functionTypes.
     */
    @Schema(title = "组织属性分组；key为functionType(职能类型)")
    private Map<String, OrgPropertyDto> orgPropertyGroup;


    /**
     * The getter returns the same map instance that the setter stored, so changes made through it
     * reach this object.
     */
    @Schema(title = "组织扩展信息")
    private Map<String,Object> orgExt;

    public Map<String, Object> getOrgExt() {
        return orgExt;
    }

    public void setOrgExt(Map<String, Object> orgExt) {
        this.orgExt = orgExt;
    }

    public Long getAdminId() {
        return adminId;
    }

    public void setAdminId(Long adminId) {
        this.adminId = adminId;
    }

    public String getAdminCode() {
        return adminCode;
    }

    public void setAdminCode(String adminCode) {
        this.adminCode = adminCode;
    }

    public Map<String, OrgPropertyDto> getOrgPropertyGroup() {
        return orgPropertyGroup;
    }

    public void setOrgPropertyGroup(Map<String, OrgPropertyDto> orgPropertyGroup) {
        this.orgPropertyGroup = orgPropertyGroup;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    /**
     * Validation requires a non-null value, but setParentId itself accepts null; the constraint
     * applies only when a validator runs.
     */
    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public Integer getSortNo() {
        return sortNo;
    }

    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }

    public List<FunctionTypeDto> getFunctionTypes() {
        return functionTypes;
    }

    public void setFunctionTypes(List<FunctionTypeDto> functionTypes) {
        this.functionTypes = functionTypes;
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

    public Long getRootId() {
        return rootId;
    }

    public void setRootId(Long rootId) {
        this.rootId = rootId;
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

    /**
     * Accepts null, which replaces the ENABLED default that the field starts with.
     */
    public void setStatus(BasicStatus status) {
        this.status = status;
    }
}
