/*
 * Reads role-member records through the repository by member entity ids, by record ids or by role
 * id, and returns an empty list for empty input before any repository call.
 */
package com.renrelin.mp.user.domain.role.service;

import com.renrelin.mp.user.domain.role.entity.RoleMember;
import com.renrelin.mp.user.domain.role.repository.RoleMemberRepository;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class RoleMemberService {

    private RoleMemberRepository roleMemberRepository;

    public RoleMemberService(RoleMemberRepository roleMemberRepository) {
        this.roleMemberRepository = roleMemberRepository;
    }

    public List<RoleMember> listByEntityIds(Collection<Long> entityIds) {
        // A null or empty collection returns an immutable empty list, so the repository never
        // receives an empty IN list.
        if (CollectionUtils.isEmpty(entityIds)) {
            return Collections.emptyList();
        }
        return roleMemberRepository.findByMemberEntityIdIn(entityIds);
    }

    public List<RoleMember> listByIds(List<Long> ids) {
        if (CollectionUtils.isEmpty(ids)) {
            return Collections.emptyList();
        }
        return roleMemberRepository.findByIdIn(ids);
    }

    public List<RoleMember> listByRoleId(Long roleId) {
        // A null role id likewise yields an empty list instead of a query.
        if (roleId == null) {
            return Collections.emptyList();
        }

        return roleMemberRepository.findByRoleId(roleId);
    }
}
