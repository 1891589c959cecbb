package com.renrelin.mp.user.domain.role.repository;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.user.api.role.enums.RoleStatus;
import com.renrelin.mp.user.domain.role.entity.Role;
import com.renrelin.mp.user.domain.role.repository.query.RoleQuery;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Repository;

/**
 * updateRoleStatus matches on id alone, with no tenant condition. updateEmptyHierarchicalOrg
 * changes only rows of the given tenant whose hierarchical_org_id is 0. Roles that already have an
 * org keep it. After one call, a second call with a different orgId changes nothing, because no
 * row in that tenant is still 0. countByCodeNameAndTenantId takes a boxed tenantId, while
 * findByCodeNameAndTenantId takes a primitive one, so only the count can be handed a null.
 */
@IgnoreTenantFilter
@Repository
public interface RoleRepository extends GenericMapper<Role, Long> {

    /**
     * 统计指定角色英文名称的角色数量
     *
     * @param codeName 角色英文名称
     * @param tenantId 租户ID
     * @return 角色数量
     */
    long countByCodeNameAndTenantId(@Param("codeName") String codeName, @Param("tenantId") Long tenantId);

    /**
     * 根据租户ID，角色名称查询角色
     *
     * @param codeName 角色英文名称
     * @param tenantId 租户ID
     * @return 角色
     */
    Role findByCodeNameAndTenantId(@Param("codeName") String codeName, @Param("tenantId") long tenantId);

    /**
     * 根据租户ID，角色类型查询角色
     *
     * @param roleType 角色类型
     * @param tenantId 租户ID
     * @return 角色数据
     */
    List<Role> findByRoleTypeAndTenantId(@Param("roleType") String roleType, @Param("tenantId") long tenantId);

    /**
     * 修改角色状态
     *
     * @param id 角色ID
     * @param status 状态
     */
    @Update("update user_role set status=#{status} where id=#{id}")
    void updateRoleStatus(@Param("id") long id, @Param("status") RoleStatus status);

    /**
     * 分页查询角色
     *
     * @param roleQuery 角色查询条件
     * @param pageParam 分页参数
     * @return 角色
     */
    List<Role> searchRole(RoleQuery roleQuery, PageParam pageParam);

    /**
     * 不分页查询角色
     *
     * @param roleQuery 角色查询条件
     * @return 角色
     */
    List<Role> searchRoleNoPage(RoleQuery roleQuery);

    /**
     * 统计角色的数量
     *
     * @param roleQuery 角色查询条件
     * @return 角色数量
     */
    long countRole(RoleQuery roleQuery);

    /**
     * 批量查询角色
     *
     * @param ids 角色ID列表
     * @return 角色列表
     */
    List<Role> findByIdIn(@Param("id") Collection<Long> ids);

    /**
     * 批量查询角色
     *
     * @param roleCodes 角色英文名称集合
     * @param tenantId  租户ID
     * @return 角色列表
     */
    List<Role> findByCodeNameInAndTenantId(@Param("codeName") Collection<String> roleCodes, @Param("tenantId") long tenantId);

    /**
     * 为未设置组织机构的角色设置组织机构
     *
     * @param orgId 组织机构ID
     * @param tenantId 租户ID
     */
    @Update("update user_role set hierarchical_org_id=#{orgId} where tenant_id=#{tenantId} and hierarchical_org_id=0")
    void updateEmptyHierarchicalOrg(@Param("tenantId") long tenantId, @Param("orgId") long orgId);
}
