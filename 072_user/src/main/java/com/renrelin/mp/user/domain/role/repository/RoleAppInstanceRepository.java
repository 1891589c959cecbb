package com.renrelin.mp.user.domain.role.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.user.domain.role.entity.RoleAppInstance;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * countByRoleIdAndAppInstanceId and findByRoleIdAndAppInstanceId take the same role and app
 * instance pair. The find returns a list, so this interface does not rule out more than one row
 * for a pair.
 */
@IgnoreTenantFilter
@Repository
public interface RoleAppInstanceRepository extends GenericMapper<RoleAppInstance, Long> {

    /**
     * 查询角色-应用的数量
     *
     * @param roleId 角色ID
     * @param appInstanceId 应用实例ID
     * @return 角色-应用的数量
     */
    long countByRoleIdAndAppInstanceId(@Param("roleId") long roleId, @Param("appInstanceId") long appInstanceId);

    /**
     * 根据角色ID查询角色-应用列表
     *
     * @param roleId 角色ID
     * @return 角色-应用列表
     */
    List<RoleAppInstance> findByRoleId(@Param("roleId") long roleId);

    /**
     * 根据租户ID查询角色-应用列表
     *
     * @param tenantId 租户ID
     * @return 角色-应用列表
     */
    List<RoleAppInstance> findByTenantId(@Param("tenantId") long tenantId);

    /**
     * 查询角色应用的实例
     *
     * @param roleId 角色ID
     * @param appInstanceId 应用实例ID
     * @return 角色应用的实例
     */
    List<RoleAppInstance> findByRoleIdAndAppInstanceId(@Param("roleId") long roleId, @Param("appInstanceId") long appInstanceId);
}
