/*
 * Read model that joins a user-role relation with its role's code name, name, type and status. The
 * userRoleWithRoleInfo result map in UserRoleRepository fills it from either the live table or the
 * history table. toUserRoleMemberVo turns one row into the member view and derives the active flag
 * from the role status and from the effective time at the moment of the call.
 */
package com.renrelin.mp.user.domain.user.entity;

import com.renrelin.mp.bc.dal.ColumnType;
import com.renrelin.mp.user.api.role.enums.RoleActiveStatus;
import com.renrelin.mp.user.api.role.enums.RoleStatus;
import com.renrelin.mp.user.api.user.vo.UserRoleMemberVo;
import java.util.Date;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;

/**
 * 用户角色关系及角色信息
 */
public class UserRoleWithRoleInfo {

    private Long userRoleId;
    private Long userId;
    private Long roleId;
    private String roleCodeName;
    private String roleName;
    private String roleType;
    private RoleStatus roleStatus;
    private String version;
    /**
     * The repository result map also names this handler for the effectiveTime column, so both
     * paths decode the value the same way.
     */
    @ColumnType(typeHandler = UserRole.EffectiveTimeTypeHandler.class)
    private List<List<String>> effectiveTime;

    public Long getUserRoleId() {
        return userRoleId;
    }

    public void setUserRoleId(Long userRoleId) {
        this.userRoleId = userRoleId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getRoleId() {
        return roleId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public String getRoleCodeName() {
        return roleCodeName;
    }

    public void setRoleCodeName(String roleCodeName) {
        this.roleCodeName = roleCodeName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public RoleStatus getRoleStatus() {
        return roleStatus;
    }

    public void setRoleStatus(RoleStatus roleStatus) {
        this.roleStatus = roleStatus;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<List<String>> getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(List<List<String>> effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    /**
     * id 为角色 id, memberId 为用户角色关系 id; 角色启用且当前在生效时间段内为生效
     */
    public UserRoleMemberVo toUserRoleMemberVo(Map<String, String> roleTypeNameMap) {
        UserRoleMemberVo vo = new UserRoleMemberVo();
        vo.setId(getRoleId());
        vo.setMemberId(getUserRoleId());
        vo.setCodeName(getRoleCodeName());
        vo.setName(getRoleName());
        vo.setRoleStatus(getRoleStatus());
        vo.setRoleType(getRoleType());
        // With no map the type name is left unset. With a map, a blank role type gives "" and a
        // type missing from the map gives null from Map.get.
        if (roleTypeNameMap != null) {
            vo.setRoleTypeName(StringUtils.isBlank(getRoleType()) ? "" : roleTypeNameMap.get(getRoleType()));
        }
        // ENABLED.equals is null-safe, so a null or non-enabled status gives INACTIVE without
        // checking the effective time. An enabled role is ACTIVE only if UserRole.isEffective
        // accepts the current time, so the same row can turn INACTIVE on a later call.
        boolean active = RoleStatus.ENABLED.equals(getRoleStatus()) && UserRole.isEffective(effectiveTime, new Date());
        vo.setActiveStatus(active ? RoleActiveStatus.ACTIVE : RoleActiveStatus.INACTIVE);
        return vo;
    }
}
