/*
 * Carries the filters and paging of a role query, taking paging and ordering from OrderPageParam
 * and adding only role filters. Every field is a nullable reference with a plain getter and
 * setter. The class applies no defaults, checks or rules between fields, so whatever reads it
 * decides how unset filters are treated.
 */
package com.renrelin.mp.user.api.role.dto;

import com.renrelin.mp.bc.common.api.OrderPageParam;
import com.renrelin.mp.user.api.role.enums.RoleStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Collection;
import java.util.List;

/**
 * 角色的分页参数.
 *
 */
public class RolePageDto extends OrderPageParam {

    /**
     * The code filter comes in three forms side by side: a partial match, one exact value, and a
     * set of exact values. Nothing here stops a caller from setting more than one of them at once.
     */
    @Schema(title = "编码, 模糊查询")
    private String codeName;

    @Schema(title = "编码, 精确查询")
    private String codeNameEq;

    @Schema(title = "编码集合，精确查询")
    private Collection<String> codeNames;

    @Schema(title = "名称, 模糊查询")
    private String name;

    @Schema(title = "应用实例ID, 精确查询")
    private Long appInstanceId;

    @Schema(title = "角色类型, 精确查询")
    private String roleType;

    /**
     * A Boolean rather than a boolean, so an unset value stays null and is distinct from false.
     */
    @Schema(title = "是否受保护, 精确查询")
    private Boolean systemProtected;

    @Schema(title = "角色状态, 精确查询")
    private RoleStatus status;

    @Schema(title = "角色id集合")
    private List<Long> roleIds;

    /**
     * The property name exclueRoleIds is shared by this field and by getExclueRoleIds and
     * setExclueRoleIds, so bound or serialized names follow it. Renaming only one of the three
     * would split the property.
     */
    @Schema(title = "排除的角色id集合")
    private List<Long> exclueRoleIds;
    @Schema(title = "分级授权所属组织ID")
    private Long hierarchicalOrgId;


    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public Boolean getSystemProtected() {
        return systemProtected;
    }

    public void setSystemProtected(Boolean systemProtected) {
        this.systemProtected = systemProtected;
    }

    public RoleStatus getStatus() {
        return status;
    }

    public void setStatus(RoleStatus status) {
        this.status = status;
    }

    public List<Long> getRoleIds() {
        return roleIds;
    }

    public void setRoleIds(List<Long> roleIds) {
        this.roleIds = roleIds;
    }

    public List<Long> getExclueRoleIds() {
        return exclueRoleIds;
    }

    public void setExclueRoleIds(List<Long> exclueRoleIds) {
        this.exclueRoleIds = exclueRoleIds;
    }

    /**
     * Returns the stored reference itself, not a copy, so a caller that changes the returned
     * collection changes this object. The setter likewise keeps the caller's collection.
     */
    public Collection<String> getCodeNames() {
        return codeNames;
    }

    public void setCodeNames(Collection<String> codeNames) {
        this.codeNames = codeNames;
    }

    public String getCodeNameEq() {
        return codeNameEq;
    }

    public void setCodeNameEq(String codeNameEq) {
        this.codeNameEq = codeNameEq;
    }

    public Long getHierarchicalOrgId() {
        return hierarchicalOrgId;
    }

    public void setHierarchicalOrgId(Long hierarchicalOrgId) {
        this.hierarchicalOrgId = hierarchicalOrgId;
    }
}
