/*
 * Mapper for UserRole rows plus read-only joins with user_role. The finders without SQL select
 * relations by user, tenant and role ids, and countUserByRole and searchUserByRole page the users
 * who hold a role. The annotated selects build on two shared column lists.
 * ENABLED_USER_ROLE_COLUMNS feeds EnabledUserRole through the enabledUserRole result map.
 * USER_ROLE_INFO_COLUMNS feeds UserRoleWithRoleInfo from the live table or the history table
 * through userRoleWithRoleInfo.
 */
package com.renrelin.mp.user.domain.user.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreMethod;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.bc.dal.annotation.ResultBeanAlias;
import com.renrelin.mp.user.api.role.dto.RoleUserPageDto;
import com.renrelin.mp.user.domain.user.entity.EnabledUserRole;
import com.renrelin.mp.user.domain.user.entity.User;
import com.renrelin.mp.user.domain.user.entity.UserRole;
import com.renrelin.mp.user.domain.user.entity.UserRoleWithRoleInfo;
import com.renrelin.mp.user.domain.user.repository.query.RoleUserQueryBean;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Result;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Results;
import org.apache.ibatis.annotations.Select;
import org.springframework.stereotype.Repository;

/**
 * 用户角色关系仓储; 关系跨租户查询, 不按当前租户过滤
 */
@IgnoreTenantFilter
@Repository
public interface UserRoleRepository extends GenericMapper<UserRole, Long> {

    List<UserRole> findByUserIdIn(@Param("userId") Collection<Long> userIds);

    List<UserRole> findByUserIdInAndTenantIdNot(@Param("userId") Collection<Long> userIds, @Param("tenantId") Long tenantId);

    List<UserRole> findByUserIdAndTenantId(@Param("userId") Long userId, @Param("tenantId") Long tenantId);

    List<UserRole> findByRoleId(@Param("roleId") Long roleId);

    /**
     * roleId is a primitive long, so a null Long from the caller fails on unboxing before the
     * query runs.
     */
    List<UserRole> findByRoleIdAndUserIdIn(@Param("roleId") long roleId, @Param("userId") Collection<Long> userIds);

    List<UserRole> findByUserIdAndRoleIdIn(@Param("userId") Long userId, @Param("roleId") List<Long> roleIds);

    void deleteByUserIdIn(@Param("userId") Collection<Long> userIds);

    /**
     * Takes the same RoleUserQueryBean as searchUserByRole, so the total and the page agree on
     * filters.
     */
    long countUserByRole(RoleUserQueryBean queryBean);

    /**
     * The alias u is the user_user side of the join declared on RoleUserQueryBean. The DTO also
     * serves as the page parameter.
     */
    @ResultBeanAlias("u")
    List<User> searchUserByRole(RoleUserQueryBean queryBean, RoleUserPageDto pageParam);

    /**
     * Ends with a where clause and a trailing space, so each query appends its own "and ..."
     * conditions. Rows for disabled roles are never returned.
     */
    String ENABLED_USER_ROLE_COLUMNS = "select ur.user_id as userId, ur.role_id as roleId, r.code_name as roleCodeName, "
            + "r.name as roleName, r.role_type as roleType, ur.effective_time as effectiveTime "
            + "from user_user_role ur join user_role r on ur.role_id=r.id where r.status='ENABLED' ";

    /**
     * 用户在租户内已启用角色的关系, 是否在生效时间段内由调用方判断
     */
    @IgnoreMethod
    @Select("<script>" + ENABLED_USER_ROLE_COLUMNS + "and ur.tenant_id=#{tenantId} and ur.user_id in "
            + "<foreach item='id' collection='userIds' open='(' separator=',' close=')'>#{id}</foreach></script>")
    @Results(id = "enabledUserRole", value = {
            @Result(column = "effectiveTime", property = "effectiveTime", typeHandler = UserRole.EffectiveTimeTypeHandler.class)})
    List<EnabledUserRole> listEnabledUserRole(@Param("userIds") Collection<Long> userIds, @Param("tenantId") long tenantId);

    /**
     * 租户内拥有某类型已启用角色的用户关系, now 为查询时刻(生效时间段由调用方判断)
     */
    @IgnoreMethod
    @Select(ENABLED_USER_ROLE_COLUMNS + "and ur.tenant_id=#{tenantId} and r.role_type=#{roleType}")
    @ResultMap("enabledUserRole")
    List<EnabledUserRole> listEnabledRoleTypeUser(@Param("roleType") String roleType, @Param("tenantId") long tenantId,
                                                  @Param("now") Date now);

    /**
     * Has no from clause; each query adds its own. This lets the same columns read user_user_role
     * or user_user_role_history, with role status included and not filtered.
     */
    String USER_ROLE_INFO_COLUMNS = "select x.id as userRoleId, x.user_id as userId, x.role_id as roleId, r.code_name as roleCodeName, "
            + "r.name as roleName, r.role_type as roleType, r.status as roleStatus, x.version as version, "
            + "x.effective_time as effectiveTime ";

    /**
     * The userRoleWithRoleInfo result map is declared here and reused by the history query below,
     * so effectiveTime goes through the same type handler in both. Live rows come in ascending id
     * order.
     */
    @IgnoreMethod
    @Select(USER_ROLE_INFO_COLUMNS + "from user_user_role x join user_role r on x.role_id=r.id "
            + "where x.user_id=#{userId} and x.tenant_id=#{tenantId} order by x.id")
    @Results(id = "userRoleWithRoleInfo", value = {
            @Result(column = "effectiveTime", property = "effectiveTime", typeHandler = UserRole.EffectiveTimeTypeHandler.class)})
    List<UserRoleWithRoleInfo> listUserRoleWithRoleInfo(@Param("userId") Long userId, @Param("tenantId") Long tenantId);

    /**
     * History rows join the current user_role row, so role names and status are present values and
     * not those at archive time. Rows come highest id first.
     */
    @IgnoreMethod
    @Select(USER_ROLE_INFO_COLUMNS + "from user_user_role_history x join user_role r on x.role_id=r.id "
            + "where x.user_id=#{userId} and x.tenant_id=#{tenantId} order by x.id desc")
    @ResultMap("userRoleWithRoleInfo")
    List<UserRoleWithRoleInfo> listUserRoleHistoryWithRoleInfo(@Param("userId") Long userId, @Param("tenantId") Long tenantId);
}
