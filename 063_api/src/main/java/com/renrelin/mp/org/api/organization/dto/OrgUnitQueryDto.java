/*
 * Collects the filters for a paged organisation unit search, with paging parameters inherited from
 * PageParam. Every filter is a nullable wrapper or reference type with no default, so an unset
 * filter can be told apart from a set one. idIn narrows by a list of ids and parentId by parent.
 * forRoleMember marks a search for role-member selection, filtered by data permission as its
 * schema title says.
 */
package com.renrelin.mp.org.api.organization.dto;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.org.api.BasicStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 组织单元查询 dto
 */
@Schema(title = "组织单元查询")
public class OrgUnitQueryDto extends PageParam {

    @Schema(title = "父级Id")
    private Long parentId;

    @Schema(title = "编码")
    private String code;

    @Schema(title = "名称")
    private String name;

    @Schema(title = "状态")
    private BasicStatus status;

    @Schema(title = "实体属性")
    private String entityProperty;

    @Schema(title = "职能类型")
    private String functionType;

    /**
     * Keeps the caller's list reference. Null and an empty list are different values, and this
     * class doesn't turn one into the other.
     */
    @Schema(title = "组织单元id列表")
    private List<Long> idIn;

    /**
     * Boolean rather than boolean, so it can be null as well as true or false. Compare it with
     * Boolean.TRUE instead of unboxing it, because unboxing null throws a NullPointerException.
     */
    @Schema(title = "是否为角色成员查询（按数据权限过滤）")
    private Boolean forRoleMember;

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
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

    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
    }

    public String getEntityProperty() {
        return entityProperty;
    }

    public void setEntityProperty(String entityProperty) {
        this.entityProperty = entityProperty;
    }

    public String getFunctionType() {
        return functionType;
    }

    public void setFunctionType(String functionType) {
        this.functionType = functionType;
    }

    public List<Long> getIdIn() {
        return idIn;
    }

    public void setIdIn(List<Long> idIn) {
        this.idIn = idIn;
    }

    public Boolean getForRoleMember() {
        return forRoleMember;
    }

    public void setForRoleMember(Boolean forRoleMember) {
        this.forRoleMember = forRoleMember;
    }
}
