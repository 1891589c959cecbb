/*
 * Carries one organisation unit for API output, adding its own fields to those of BaseExternalVo:
 * identity, its place in the hierarchy, descriptive and contact data, status, creation time and
 * per-function property groups. It is a plain bean: every getter returns the stored value and
 * every setter replaces it, with no checks, defaults or copying. Every field starts null, so a
 * reader must allow for any of them being absent.
 */
package com.renrelin.mp.org.api.organization.vo;

import com.renrelin.mp.org.api.BasicStatus;
import com.renrelin.mp.org.api.external.vo.BaseExternalVo;
import com.renrelin.mp.org.api.organization.OrgUnitType;
import com.renrelin.mp.org.api.organization.dto.FunctionTypeDto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 组织单元信息
 */
@Schema(title = "组织单元信息")
public class OrgUnitVo extends BaseExternalVo {

    /**
     * Boxed Long, so null means the id was never filled in, which is different from zero.
     */
    @Schema(title = "id")
    private Long id;

    /**
     * Points at the parent unit, and parentName is carried beside it; this class does not keep the
     * two in step.
     */
    @Schema(title = "父级Id")
    private Long parentId;

    @Schema(title = "父级名称")
    private String parentName;

    /**
     * Holds the whole ancestor chain as a single String rather than a list. Nothing in this class
     * parses or checks its format, so whoever fills it must keep it consistent with parentId.
     */
    @Schema(title = "所有父级Id")
    private String allParentId;

    /**
     * Integer, so an unset sort number is null, and code that sorts units by it must decide where
     * nulls go.
     */
    @Schema(title = "排序号")
    private Integer sortNo;

    @Schema(title = "单元类型")
    private OrgUnitType type;

    /**
     * The getter hands back the same list instance that was set, so changes made through it show
     * up in this object.
     */
    @Schema(title = "职能类型")
    private List<FunctionTypeDto> functionTypes;

    @Schema(title = "编码")
    private String code;

    @Schema(title = "名称")
    private String name;

    @Schema(title = "所属根单元id")
    private Long rootId;

    /**
     * entityPropertyName sits beside entityProperty as its display text, and nothing here keeps
     * the two in step.
     */
    @Schema(title = "实体属性")
    private String entityProperty;

    @Schema(title = "实体属性名称")
    private String entityPropertyName;

    @Schema(title = "负责人")
    private String adminName;

    @Schema(title = "地址")
    private String address;

    @Schema(title = "电话")
    private String phone;

    @Schema(title = "状态")
    private BasicStatus status;

    @Schema(title = "备注")
    private String mark;

    /**
     * java.util.Date is mutable and is returned as the same instance, so a caller that changes it
     * changes this object too.
     */
    @Schema(title = "创建时间")
    private Date createdTime;

    /**
     * The schema title says keys are function types. Nothing here checks that each key matches an
     * entry in functionTypes, and the map, like the list, is stored and returned by reference.
     */
    @Schema(title = "组织属性分组；key为functionType(职能类型)")
    private Map<String, OrgPropertyVo> orgPropertyGroup;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    public String getAllParentId() {
        return allParentId;
    }

    public void setAllParentId(String allParentId) {
        this.allParentId = allParentId;
    }

    public Integer getSortNo() {
        return sortNo;
    }

    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }

    public OrgUnitType getType() {
        return type;
    }

    public void setType(OrgUnitType type) {
        this.type = type;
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

    public void setStatus(BasicStatus status) {
        this.status = status;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public Map<String, OrgPropertyVo> getOrgPropertyGroup() {
        return orgPropertyGroup;
    }

    public void setOrgPropertyGroup(Map<String, OrgPropertyVo> orgPropertyGroup) {
        this.orgPropertyGroup = orgPropertyGroup;
    }
}
