/*
 * Combines one role membership row with its role's columns, taken from data joined across both. It
 * turns that combined data into a user-facing view, a duty-member view or an org-unit-member view.
 * All three views go through one shared initializer. That initializer resolves the role type name
 * from a caller-supplied map and works out whether the membership is active at a time the caller
 * passes in.
 */
package com.renrelin.mp.user.domain.role.entity;

import com.renrelin.mp.user.api.role.enums.RoleActiveStatus;
import com.renrelin.mp.user.api.role.enums.RoleStatus;
import com.renrelin.mp.user.api.user.vo.UserDutyRoleMemberVo;
import com.renrelin.mp.user.api.user.vo.UserOrgUnitRoleMemberVo;
import com.renrelin.mp.user.api.user.vo.UserRoleMemberVo;
import com.renrelin.mp.user.infra.util.CodeUtils;

import java.util.Date;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class RoleMemberWithRoleInfo {
    /**
     * This is the membership row's id. roleId below is the role's own id, and the views keep the
     * two apart.
     */
    private Long memberId;
    private Long memberEntityId;
    private Date startTime;
    private Date endTime;

    private Long roleId;
    private String roleCodeName;
    private String roleName;
    private String roleType;
    private String roleTypeName;
    private RoleStatus roleStatus;

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public Long getMemberEntityId() {
        return memberEntityId;
    }

    public void setMemberEntityId(Long memberEntityId) {
        this.memberEntityId = memberEntityId;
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

    public String getRoleTypeName() {
        return roleTypeName;
    }

    public void setRoleTypeName(String roleTypeName) {
        this.roleTypeName = roleTypeName;
    }

    public RoleStatus getRoleStatus() {
        return roleStatus;
    }

    public void setRoleStatus(RoleStatus roleStatus) {
        this.roleStatus = roleStatus;
    }

    public UserRoleMemberVo toUserRoleMemberVo(Map<String, String> roleTypeNameMap, Date now) {
        UserRoleMemberVo userRoleMemberVo = new UserRoleMemberVo();
        initUserRoleMemberVo(userRoleMemberVo, roleTypeNameMap, now);
        return userRoleMemberVo;
    }

    /**
     * The duty id is read from memberEntityId, so this view is meaningful only when that id
     * belongs to a duty. The code name and name come from the caller, not from this object.
     */
    public UserDutyRoleMemberVo toUserDutyRoleMemberVo(String dutyCodeName, String dutyName,
                                                       Map<String, String> roleTypeNameMap, Date now) {
        UserDutyRoleMemberVo userDutyRoleMemberVo = new UserDutyRoleMemberVo();
        initUserRoleMemberVo(userDutyRoleMemberVo, roleTypeNameMap, now);
        userDutyRoleMemberVo.setDutyId(getMemberEntityId());
        userDutyRoleMemberVo.setDutyCodeName(dutyCodeName);
        userDutyRoleMemberVo.setDutyName(dutyName);
        return userDutyRoleMemberVo;
    }

    /**
     * The org unit id is taken from memberEntityId, while the org unit code name and name are
     * supplied by the caller.
     */
    public UserOrgUnitRoleMemberVo toUserOrgUnitRoleMemberVo(String orgUnitCodeName, String orgUnitName,
                                                             Map<String, String> roleTypeNameMap, Date now) {
        UserOrgUnitRoleMemberVo userOrgUnitRoleMemberVo = new UserOrgUnitRoleMemberVo();
        initUserRoleMemberVo(userOrgUnitRoleMemberVo, roleTypeNameMap, now);
        userOrgUnitRoleMemberVo.setOrgUnitId(getMemberEntityId());
        userOrgUnitRoleMemberVo.setOrgUnitCodeName(orgUnitCodeName);
        userOrgUnitRoleMemberVo.setOrgUnitName(orgUnitName);
        return userOrgUnitRoleMemberVo;
    }

    private void initUserRoleMemberVo(UserRoleMemberVo userRoleMemberVo,
                                      Map<String, String> roleTypeNameMap, Date now) {
        // The view's id is the role id and its memberId is the membership row id, which matches
        // how RoleMember's views set memberId.
        userRoleMemberVo.setId(getRoleId());
        userRoleMemberVo.setMemberId(getMemberId());
        userRoleMemberVo.setCodeName(getRoleCodeName());
        userRoleMemberVo.setName(getRoleName());
        userRoleMemberVo.setRoleStatus(getRoleStatus());
        userRoleMemberVo.setRoleType(getRoleType());
        // A null map leaves roleTypeName unset, a blank type gives "", and an unknown type gives
        // null.
        if (roleTypeNameMap != null) {
            userRoleMemberVo.setRoleTypeName(StringUtils.isBlank(getRoleType()) ? "" : roleTypeNameMap.get(getRoleType()));
        }
        // A membership is active only when the role is ENABLED and start <= now <= end, with both
        // ends inclusive. For example, with start=10 and end=20, now=20 is active but now=21 is
        // inactive. A null status is treated as inactive because the constant is compared first. A
        // null start, end or now throws NullPointerException.
        boolean isActive = RoleStatus.ENABLED.equals(this.getRoleStatus())
                && !this.getStartTime().after(now)
                && !this.getEndTime().before(now);
        userRoleMemberVo.setActiveStatus(isActive ? RoleActiveStatus.ACTIVE : RoleActiveStatus.INACTIVE);
        userRoleMemberVo.setStartTime(CodeUtils.formatNullableMinTime(getStartTime()));
        userRoleMemberVo.setEndTime(CodeUtils.formatNullableMaxTime(getEndTime()));
    }
}
