/*
 * Holds one tenant-scoped role row for the user_role table and moves its data between API objects
 * and the entity. A role is created from a create DTO, either unprotected or, through the
 * protected variant, with systemProtected set to true. It is later changed in place by update. It
 * is turned into list, simple, id-name or detail views for output. The list and detail views
 * resolve a display name for the role type through a map the caller supplies. Both handle a
 * missing map, a blank type and an unknown type in the same way.
 */
package com.renrelin.mp.user.domain.role.entity;

import com.renrelin.mp.bc.auditlog.annotation.AuditLogColumn;
import com.renrelin.mp.bc.auditlog.annotation.AuditLogTable;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;
import com.renrelin.mp.user.api.common.vo.IdNameVo;
import com.renrelin.mp.user.api.role.dto.RoleCreateDto;
import com.renrelin.mp.user.api.role.dto.RoleModifyBaseDto;
import com.renrelin.mp.user.api.role.enums.RoleStatus;
import com.renrelin.mp.user.api.role.vo.RoleInfoVo;
import com.renrelin.mp.user.api.role.vo.RoleListInfoVo;
import com.renrelin.mp.user.api.role.vo.RoleSimpleInfoVo;
import com.renrelin.mp.user.infra.util.CodeUtils;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 角色
 */
@Table(name = "user_role")
@AuditLogTable(name = "user_role", comment = "角色")
public class Role extends BusinessEntityWithTenant {
    /**
     * Only roleType, name and description are rewritten by update. The code name, status,
     * protection flag and hierarchicalOrgId keep the values they had when the role was built.
     */
    @AuditLogColumn(name = "code_name", comment = "角色编码")
    private String codeName;
    @AuditLogColumn(name = "name", comment = "角色名称", isDesc = true)
    private String name;
    @AuditLogColumn(name = "role_type", comment = "角色类型")
    private String roleType;
    @AuditLogColumn(name = "status", comment = "状态")
    private RoleStatus status;
    @AuditLogColumn(name = "system_protected", comment = "是否受保护的")
    private Boolean systemProtected;
    @AuditLogColumn(name = "description", comment = "备注")
    private String description;
    /**
     * This is the only field here with no AuditLogColumn annotation. It is set only when the role
     * is built from a create DTO.
     */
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

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public RoleStatus getStatus() {
        return status;
    }

    public void setStatus(RoleStatus status) {
        this.status = status;
    }

    public Boolean getSystemProtected() {
        return systemProtected;
    }

    public void setSystemProtected(Boolean systemProtected) {
        this.systemProtected = systemProtected;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getHierarchicalOrgId() {
        return hierarchicalOrgId;
    }

    public void setHierarchicalOrgId(Long hierarchicalOrgId) {
        this.hierarchicalOrgId = hierarchicalOrgId;
    }

    /**
     * The new role has no id yet and its status is not set here. The tenant comes from the
     * tenantId argument, not from the DTO. A null DTO throws NullPointerException on the first
     * getter.
     */
    public static Role fromRoleCreateDto(RoleCreateDto roleCreateDto, Long tenantId) {
        Role role = new Role();
        role.setRoleType(roleCreateDto.getRoleType());
        role.setCodeName(roleCreateDto.getCodeName());
        role.setName(roleCreateDto.getName());
        role.setDescription(roleCreateDto.getDescription());
        role.setTenantId(tenantId);
        // This is set explicitly to false so that a role created this way is never protected. Only
        // protectedRoleFromRoleCreateDto turns the flag on.
        role.setSystemProtected(false);
        role.setHierarchicalOrgId(CodeUtils.nullableIdValue(roleCreateDto.getHierarchicalOrgId()));
        return role;
    }

    public static Role protectedRoleFromRoleCreateDto(RoleCreateDto roleCreateDto, Long tenantId) {
        // The protected variant reuses the normal factory and then flips only the protection flag.
        // Any field added to fromRoleCreateDto therefore carries over to protected roles as well.
        Role role = fromRoleCreateDto(roleCreateDto, tenantId);
        role.setSystemProtected(true);
        return role;
    }

    /**
     * Each of the three values is copied as given, so a null in the DTO clears the stored field
     * rather than leaving it unchanged.
     */
    public void update(RoleModifyBaseDto roleModifyBaseDto) {
        setRoleType(roleModifyBaseDto.getRoleType());
        setName(roleModifyBaseDto.getName());
        setDescription(roleModifyBaseDto.getDescription());
    }

    public RoleListInfoVo toRoleListInfoVo(Map<String, String> roleTypeNameMap) {
        RoleListInfoVo roleListInfoVo = new RoleListInfoVo();
        roleListInfoVo.setStatus(getStatus());
        roleListInfoVo.setSystemProtected(getSystemProtected());
        roleListInfoVo.setCreatedTime(getCreatedTime());
        roleListInfoVo.setId(getId());
        roleListInfoVo.setCodeName(getCodeName());
        roleListInfoVo.setName(getName());
        roleListInfoVo.setRoleType(getRoleType());
        // When the map is null, roleTypeName is left unset. A blank roleType gives "". A type
        // missing from the map gives null from Map.get. For example, roleType "A" with the map
        // {"A" -> "Admin"} gives "Admin", while roleType "B" gives null.
        if (roleTypeNameMap != null) {
            roleListInfoVo.setRoleTypeName(StringUtils.isBlank(getRoleType()) ? "" : roleTypeNameMap.get(getRoleType()));
        }
        roleListInfoVo.setDescription(getDescription());
        return roleListInfoVo;
    }

    public RoleSimpleInfoVo toRoleSimpleInfoVo() {
        RoleSimpleInfoVo roleSimpleInfoVo = new RoleSimpleInfoVo();
        roleSimpleInfoVo.setId(getId());
        roleSimpleInfoVo.setCodeName(getCodeName());
        roleSimpleInfoVo.setName(getName());
        roleSimpleInfoVo.setRoleType(getRoleType());
        return roleSimpleInfoVo;
    }

    public IdNameVo toIdNameVo() {
        IdNameVo idNameVo = new IdNameVo();
        idNameVo.setId(getId());
        idNameVo.setName(getName());
        return idNameVo;
    }

    /**
     * Unlike the list view, the detail view carries no systemProtected flag or created time. It
     * fills its shared fields through initRoleInfoVo and then resolves the type name with the same
     * null, blank and missing rules as toRoleListInfoVo.
     */
    public RoleInfoVo toRoleInfoVo(Map<String, String> roleTypeNameMap) {
        RoleInfoVo roleInfoVo = new RoleInfoVo();
        initRoleInfoVo(roleInfoVo);
        if (roleTypeNameMap != null) {
            roleInfoVo.setRoleTypeName(StringUtils.isBlank(getRoleType()) ? "" : roleTypeNameMap.get(getRoleType()));
        }
        return roleInfoVo;
    }

    private void initRoleInfoVo(RoleInfoVo roleInfoVo) {
        roleInfoVo.setId(getId());
        roleInfoVo.setCodeName(getCodeName());
        roleInfoVo.setName(getName());
        roleInfoVo.setStatus(getStatus());
        roleInfoVo.setRoleType(getRoleType());
        roleInfoVo.setDescription(getDescription());
    }
}
