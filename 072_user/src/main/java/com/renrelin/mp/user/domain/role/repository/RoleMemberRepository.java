package com.renrelin.mp.user.domain.role.repository;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreMethod;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.bc.dal.annotation.ResultBeanAlias;
import com.renrelin.mp.user.api.role.enums.RoleMemberType;
import com.renrelin.mp.user.domain.role.entity.Role;
import com.renrelin.mp.user.domain.role.entity.RoleMember;
import com.renrelin.mp.user.domain.role.entity.RoleMemberWithRoleInfo;
import com.renrelin.mp.user.domain.role.repository.query.ForRoleTypeMemberUserQuery;
import com.renrelin.mp.user.domain.role.repository.query.RoleMemberQuery;
import com.renrelin.mp.user.domain.role.repository.query.RoleMemberUserQuery;
import com.renrelin.mp.user.domain.user.entity.User;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@IgnoreTenantFilter
@Repository
public interface RoleMemberRepository extends GenericMapper<RoleMember, Long> {

    /**
     * 删除角色成员
     *
     * @param roleId 角色ID
     */
    void deleteByRoleId(@Param("roleId") Long roleId);

    /**
     * 查询用户成员是否有某种类型的角色
     *
     * @param userId 用户ID
     * @param roleType 角色类型
     * @param now 当前时间
     * @return 某种类型的角色的数量
     */
    @IgnoreMethod
    long checkUserMemberHasRoleType(@Param("userId") long userId, @Param("roleType") String roleType, @Param("now") Date now);

    /**
     * 查询属于角色成员的用户
     *
     * @param roleMemberUserQuery 查询参数
     * @param pageParam 分页参数
     * @return 用户
     */
    @ResultBeanAlias("u")
    List<User> searchMemberUserForRole(RoleMemberUserQuery roleMemberUserQuery, PageParam pageParam);

    /**
     * 分页查询属于角色类型成员的用户
     *
     * @param roleTypeMemberUserQuery 参数
     * @param pageParam 分页参数
     * @return 用户列表
     */
    @ResultBeanAlias("u")
    List<User> searchMemberUserForRoleType(ForRoleTypeMemberUserQuery roleTypeMemberUserQuery, PageParam pageParam);

    /**
     * 统计属于角色成员的用户
     *
     * @param roleMemberUserQuery 查询参数
     * @return 用户数
     */
    long countMemberUserForRole(RoleMemberUserQuery roleMemberUserQuery);

    /**
     * 统计属于角色类型成员的用户
     *
     * @param roleTypeMemberUserQuery 参数
     * @return 用户数
     */
    long countMemberUserForRoleType(ForRoleTypeMemberUserQuery roleTypeMemberUserQuery);

    /**
     * 查询角色成员
     *
     * @param roleId 角色ID
     * @param memberType 成员类型
     * @param memberEntityId 成员ID
     * @return 角色成员
     */
    List<RoleMember> findByRoleIdAndMemberTypeAndMemberEntityId(@Param("roleId") Long roleId, @Param("memberType") RoleMemberType memberType, @Param("memberEntityId") Long memberEntityId);

    /**
     * 查询已存在的成员ID列表
     *
     * @param roleId 角色ID
     * @param memberType 成员类型
     * @param entityIds 成员ID
     * @return 角色成员ID列表
     */
    @IgnoreMethod
    List<Long> listExistedEntityIds(@Param("roleId") Long roleId, @Param("memberType") RoleMemberType memberType, @Param("entityIds") List<Long> entityIds);

    /**
     * 查询已经选中的实体ID列表
     *
     * @param roleId 角色ID
     * @param memberType 成员类型
     * @return 实体ID列表
     */
    @IgnoreMethod
    List<Long> listSelectedEntityIds(@Param("roleId") Long roleId, @Param("memberType") RoleMemberType memberType);


    /**
     * 删除角色成员
     *
     * @param memberType 成员类型
     * @param memberEntityIds 成员ID列表
     */
    void deleteByMemberTypeAndMemberEntityIdIn(@Param("memberType") RoleMemberType memberType, @Param("memberEntityId") Collection<Long> memberEntityIds);

    /**
     * 删除租户下的角色成员
     *
     * @param memberType 成员类型
     * @param tenantId 租户ID
     * @param memberEntityIds 成员ID列表
     */
    void deleteByMemberTypeAndTenantIdAndMemberEntityIdIn(@Param("memberType") RoleMemberType memberType, @Param("tenantId") long tenantId, @Param("memberEntityId") List<Long> memberEntityIds);

    /**
     * 分页查询角色用户
     *
     * @param roleId 角色ID
     * @param loginName 登录名
     * @param mobile 手机号
     * @param now 当前时间
     * @param pageSize 分页大小
     * @param offset 位移量
     * @return 角色用户列表
     */
    @IgnoreMethod
    List<User> pageQueryRoleUser(@Param("roleId") Long roleId, @Param("loginName") String loginName, @Param("mobile") String mobile, @Param("now") Date now, @Param("pageSize") int pageSize, @Param("offset") int offset);

    /**
     * 统计角色用户
     *
     * @param roleId 角色ID
     * @param loginName 登录名
     * @param mobile 手机号
     * @param now 当前时间
     * @return 角色用户的数量
     */
    @IgnoreMethod
    Long countRoleUser(@Param("roleId") Long roleId, @Param("loginName") String loginName, @Param("mobile") String mobile, @Param("now") Date now);

    /**
     * 查询成员的启用角色
     *
     * @param tenantId 租户ID
     * @param memberType 成员类型
     * @param memberEntityIds 成员ID列表
     * @param now 当前时间
     * @return 成员的角色
     */
    @IgnoreMethod
    List<Role> listEnabledRoleForMember(@Param("tenantId") Long tenantId, @Param("memberType") RoleMemberType memberType, @Param("memberEntityIds") Collection<Long> memberEntityIds, @Param("now") Date now);

    /**
     * 查询成员及其对应角色信息
     *
     * @param memberType 成员类型
     * @param memberEntityIds 成员ID列表
     * @param tenantId 租户ID
     * @return 成员对应的角色
     */
    @IgnoreMethod
    List<RoleMemberWithRoleInfo> listRoleMemberWithRole(@Param("memberType") RoleMemberType memberType, @Param("memberEntityIds") Collection<Long> memberEntityIds, @Param("tenantId") Long tenantId);

    /**
     * 查询启用的角色成员
     *
     * @param memberType 成员类型
     * @param memberEntityIds 成员ID列表
     * @param tenantId 租户ID
     * @return 启用的角色成员
     */
    @IgnoreMethod
    List<RoleMember> listEnabledRoleMember(@Param("memberType") RoleMemberType memberType, @Param("memberEntityIds") Collection<Long> memberEntityIds, @Param("tenantId") Long tenantId);

    /**
     * 统计角色成员
     *
     * @param roleMemberQuery 动态查询参数
     * @return 角色成员的数量
     */
    long countRoleMember(RoleMemberQuery roleMemberQuery);

    /**
     * 分页查询角色成员
     *
     * @param roleMemberQuery 动态查询参数
     * @param pageParam 分页参数
     * @return 角色成员列表
     */
    List<RoleMember> searchRoleMember(RoleMemberQuery roleMemberQuery, PageParam pageParam);

    /**
     * 查询租户下指定类型的角色成员
     *
     * @param tenantId 租户ID
     * @param memberType 成员类型
     * @param memberEntityIds 实体ID列表
     * @return 角色成员列表
     */
    List<RoleMember> findByTenantIdAndMemberTypeAndMemberEntityIdIn(@Param("tenantId") long tenantId, @Param("memberType") RoleMemberType memberType, @Param("memberEntityId") Collection<Long> memberEntityIds);

    /**
     * 查询指定ID成员的角色
     *
     * @param memberEntityId 实体ID
     * @param memberType 成员类型
     * @return 实体成员的角色
     */
    List<RoleMember> findByMemberEntityIdAndMemberType(@Param("memberEntityId") Long memberEntityId, @Param("memberType") RoleMemberType memberType);

    /**
     * 查询启用角色的成员
     *
     * @param roleIds 角色ID列表
     * @return 角色成员列表
     */
    @IgnoreMethod
    List<RoleMember> listMembersByEnabledRoleIds(@Param("roleIds") Collection<Long> roleIds);

    /**
     * 根据实体ID列表查询角色成员列表
     *
     * @param memberEntityIds 实体ID列表
     * @return 角色成员列表
     */
    List<RoleMember> findByMemberEntityIdIn(@Param("memberEntityId") Collection<Long> memberEntityIds);

    /**
     * 根据ID列表查询角色成员列表
     *
     * @param ids 角色成员ID列表
     * @return 角色成员列表
     */
    List<RoleMember> findByIdIn(@Param("id")List<Long> ids);


    /**
     * 查询指定成员类型的角色成员
     *
     * @param memberType 成员类型
     * @param memberEntityIds 实体ID列表
     * @return 角色成员列表
     */
    List<RoleMember> findByMemberTypeAndMemberEntityIdIn(@Param("memberType") RoleMemberType memberType, @Param("memberEntityId") List<Long> memberEntityIds);

    /**
     * 查询角色成员
     *
     * @param roleId 角色ID
     * @return 角色成员列表
     */
    List<RoleMember> findByRoleId(Long roleId);

}
