/*
 * Carries optional role, member-type and member-entity filters for countRoleMember and
 * searchRoleMember in RoleMemberRepository. It holds only these three fields with no defaults, so
 * each one stays null until its setter is called.
 */
package com.renrelin.mp.user.domain.role.repository.query;

import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.user.api.role.enums.RoleMemberType;

/**
 * 角色成员动态查询参数类
 */
@Predicate(dynamic = true)
public class RoleMemberQuery {

    private Long roleId;

    private RoleMemberType memberType;

    private Long memberEntityId;

    public Long getRoleId() {
        return roleId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public RoleMemberType getMemberType() {
        return memberType;
    }

    public void setMemberType(RoleMemberType memberType) {
        this.memberType = memberType;
    }

    public Long getMemberEntityId() {
        return memberEntityId;
    }

    public void setMemberEntityId(Long memberEntityId) {
        this.memberEntityId = memberEntityId;
    }
}
