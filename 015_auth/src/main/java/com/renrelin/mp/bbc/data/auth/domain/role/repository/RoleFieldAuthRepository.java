/*
 * MyBatis mapper for a role's field permissions: all rows of one role, the rows of several roles
 * in one status, and a delete of one role's rows.
 */
package com.renrelin.mp.bbc.data.auth.domain.role.repository;

import com.renrelin.mp.bbc.data.auth.api.data.enums.DataAuthStatus;
import com.renrelin.mp.bbc.data.auth.domain.role.entity.RoleFieldAuth;
import com.renrelin.mp.bc.dal.GenericMapper;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 角色字段权限 仓库
 */
public interface RoleFieldAuthRepository extends GenericMapper<RoleFieldAuth, Long> {

    List<RoleFieldAuth> findByRoleId(@Param("roleId") Long roleId);

    /**
     * Status is bound as a DataAuthStatus value under the name status, next to the role id
     * collection.
     */
    List<RoleFieldAuth> findByRoleIdInAndStatus(@Param("roleId") Collection<Long> roleId, @Param("status") DataAuthStatus status);

    void deleteByRoleId(@Param("roleId") Long roleId);
}
