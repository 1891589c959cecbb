/*
 * Records that a member holds a role for a time window. The member may be a user, a duty or an org
 * unit, and memberType tells which. The build methods copy the role's id, name and tenant, along
 * with the member's id and name, into a new row. A missing start or end time is replaced by fixed
 * minimum or maximum constants, so a stored row always has both bounds. The three conversion
 * methods turn a row into a view for each member kind. Each also takes an optional looked-up
 * entity that supplies the extra display fields.
 */
package com.renrelin.mp.user.domain.role.entity;

import com.renrelin.mp.bc.auditlog.annotation.AuditLogColumn;
import com.renrelin.mp.bc.auditlog.annotation.AuditLogTable;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;
import com.renrelin.mp.org.api.duty.vo.DutySimpleVo;
import com.renrelin.mp.org.api.organization.vo.OrgUnitVo;
import com.renrelin.mp.user.api.common.vo.IdNameVo;
import com.renrelin.mp.user.api.role.enums.RoleMemberType;
import com.renrelin.mp.user.api.role.vo.RoleDutyMemberVo;
import com.renrelin.mp.user.api.role.vo.RoleOrgUnitMemberVo;
import com.renrelin.mp.user.api.role.vo.RoleUserMemberVo;
import com.renrelin.mp.user.domain.user.entity.User;
import com.renrelin.mp.user.infra.constant.UserConstant;
import com.renrelin.mp.user.infra.util.CodeUtils;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;

/**
 * 角色成员
 * <p>
 * ReadMe:角色成员，既可以表示人员的角色，也可以表示岗位的角色，也可以是组织单元的角色
 */
@Table(name = "user_role_member")
@AuditLogTable(name = "user_role_member", comment = "角色成员", relateFlag = true)
public class RoleMember extends BusinessEntityWithTenant {
    @AuditLogColumn(name = "role_id", comment = "角色id", groupKey = true, ignore = true)
    private Long roleId;
    /**
     * The role name and member name are copied in at build time. Renaming the role or the member
     * later does not change rows that already exist.
     */
    @AuditLogColumn(name = "role_name", comment = "角色名称", isDesc = true)
    private String roleName;
    @AuditLogColumn(name = "member_entity_id", comment = "成员id", groupKey = true, ignore = true)
    private Long memberEntityId;
    @AuditLogColumn(name = "member_entity_name", comment = "成员对象名称", isDesc = true)
    private String memberEntityName;
    @AuditLogColumn(name = "member_type", comment = "成员类型")
    private RoleMemberType memberType;
    @AuditLogColumn(name = "start_time", comment = "开始生效时间")
    private Date startTime;
    /**
     * After build, this and startTime are never null, because build falls back to
     * UserConstant.EMPTY_MIN_TIME and EMPTY_MAX_TIME. RoleMemberWithRoleInfo compares both values
     * directly against the current time.
     */
    @AuditLogColumn(name = "end_time", comment = "失效时间")
    private Date endTime;

    public Long getRoleId() {
        return roleId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public Long getMemberEntityId() {
        return memberEntityId;
    }

    public void setMemberEntityId(Long memberEntityId) {
        this.memberEntityId = memberEntityId;
    }

    public String getMemberEntityName() {
        return memberEntityName;
    }

    public void setMemberEntityName(String memberEntityName) {
        this.memberEntityName = memberEntityName;
    }

    public RoleMemberType getMemberType() {
        return memberType;
    }

    public void setMemberType(RoleMemberType memberType) {
        this.memberType = memberType;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    // ReadMe: 角色成员既可以表示人员的角色，也可以表示岗位的角色，也可以是组织单元的角色
    public static RoleMember build(Role role, RoleMemberType memberType, IdNameVo idNameVo) {
        return build(role, memberType, idNameVo, null, null);
    }

    /**
     * The tenant is taken from the role, not passed separately. The role's id is copied as it
     * stands, so the role must already be saved for roleId to be set. A null role or idNameVo
     * throws NullPointerException.
     */
    public static RoleMember build(Role role, RoleMemberType memberType, IdNameVo idNameVo,
                                   Date startTime, Date endTime) {
        RoleMember roleMember = new RoleMember();
        roleMember.setRoleId(role.getId());
        roleMember.setRoleName(role.getName());
        roleMember.setMemberType(memberType);
        roleMember.setMemberEntityId(idNameVo.getId());
        roleMember.setMemberEntityName(idNameVo.getName());
        roleMember.setTenantId(role.getTenantId());
        // A null bound becomes a sentinel rather than staying null. For example, a null endTime is
        // stored as EMPTY_MAX_TIME, which keeps an open-ended membership within range of any later
        // comparison.
        roleMember.setStartTime(ObjectUtils.defaultIfNull(startTime, UserConstant.EMPTY_MIN_TIME));
        roleMember.setEndTime(ObjectUtils.defaultIfNull(endTime, UserConstant.EMPTY_MAX_TIME));
        return roleMember;
    }

    /**
     * Each element goes through the two-bound-free build, so every row gets the default minimum
     * and maximum window. An empty list returns an empty list, and a null element throws
     * NullPointerException.
     */
    public static List<RoleMember> batchBuild(Role role, RoleMemberType memberType, List<IdNameVo> idNameVos) {
        return idNameVos.stream().map(idNameVo -> RoleMember.build(role, memberType, idNameVo))
                .collect(Collectors.toList());
    }

    /**
     * memberId is this membership row's id, while userId is the member entity id. When user is
     * null, the login name, email and mobile are left unset and the row is still returned.
     */
    public RoleUserMemberVo toRoleUserMemberVo(User user) {
        RoleUserMemberVo roleUserMemberVo = new RoleUserMemberVo();
        roleUserMemberVo.setMemberId(getId());
        roleUserMemberVo.setUserId(getMemberEntityId());
        roleUserMemberVo.setStartTime(CodeUtils.formatNullableMinTime(getStartTime()));
        roleUserMemberVo.setEndTime(CodeUtils.formatNullableMaxTime(getEndTime()));
        if (user != null) {
            roleUserMemberVo.setUserLoginName(user.getLoginName());
            roleUserMemberVo.setEmail(user.getEmail());
            roleUserMemberVo.setUserMobile(user.getMobile());
        }
        return roleUserMemberVo;
    }

    /**
     * This follows the same pattern as the user view. The dutyId comes from memberEntityId, and a
     * null duty leaves the code and name unset.
     */
    public RoleDutyMemberVo toRoleDutyMemberVo(DutySimpleVo duty) {
        RoleDutyMemberVo roleDutyMemberVo = new RoleDutyMemberVo();
        roleDutyMemberVo.setMemberId(getId());
        roleDutyMemberVo.setDutyId(getMemberEntityId());
        roleDutyMemberVo.setStartTime(CodeUtils.formatNullableMinTime(getStartTime()));
        roleDutyMemberVo.setEndTime(CodeUtils.formatNullableMaxTime(getEndTime()));
        if (duty != null) {
            roleDutyMemberVo.setDutyCode(duty.getCode());
            roleDutyMemberVo.setDutyName(duty.getName());
        }
        return roleDutyMemberVo;
    }

    /**
     * The orgUnitId comes from memberEntityId. A null orgUnit leaves the code and name unset, but
     * the member id and window are still filled in.
     */
    public RoleOrgUnitMemberVo toRoleOrgUnitMemberVo(OrgUnitVo orgUnit) {
        RoleOrgUnitMemberVo roleOrgUnitMemberVo = new RoleOrgUnitMemberVo();
        roleOrgUnitMemberVo.setMemberId(getId());
        roleOrgUnitMemberVo.setOrgUnitId(getMemberEntityId());
        roleOrgUnitMemberVo.setStartTime(CodeUtils.formatNullableMinTime(getStartTime()));
        roleOrgUnitMemberVo.setEndTime(CodeUtils.formatNullableMaxTime(getEndTime()));
        if (orgUnit != null) {
            roleOrgUnitMemberVo.setOrgUnitCode(orgUnit.getCode());
            roleOrgUnitMemberVo.setOrgUnitName(orgUnit.getName());
        }
        return roleOrgUnitMemberVo;
    }
}
