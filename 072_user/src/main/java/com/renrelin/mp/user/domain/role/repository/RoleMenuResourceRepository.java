package com.renrelin.mp.user.domain.role.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreMethod;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.user.domain.role.entity.RoleMenuResource;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * Collection parameters of the In methods are bound as resourceId, menuItemId and roleId, the
 * singular field names. queryViewApiIds and queryActionApiIds use roleIds and replaceResources
 * uses resourceIds. Keep these names when editing. replaceResources points every row whose
 * resource is in oldResourceIds at newResourceId. Several old ids therefore collapse onto one, and
 * rows that then repeat a menu and resource pair are not merged here. deleteByResourceIdIn and
 * deleteByMenuItemIdIn take no role or tenant and remove matching rows for every role.
 */
@IgnoreTenantFilter
@Repository
public interface RoleMenuResourceRepository extends GenericMapper<RoleMenuResource,Long>{

    /**
     * 删除应用下的角色菜单资源
     *
     * @param roleId 角色ID
     * @param appInstanceId 应用实例ID
     */
    void deleteByRoleIdAndAppInstanceId(@Param("roleId") Long roleId, @Param("appInstanceId") Long appInstanceId);


    /**
     * 删除角色的全部菜单资源
     *
     * @param roleId 角色ID
     */
    void deleteByRoleId(@Param("roleId") Long roleId);

    /**
     * 批量删除角色菜单资源
     *
     * @param resourceIds 资源ID列表
     */
    void deleteByResourceIdIn(@Param("resourceId") Collection<Long> resourceIds);

    /**
     * 批量删除角色菜单资源
     *
     * @param menuItemIds 菜单ID列表
     */
    void deleteByMenuItemIdIn(@Param("menuItemId") Collection<Long> menuItemIds);

    /**
     * 查询角色-菜单-资源的数量
     *
     * @param roleId        角色ID
     * @param appInstanceId 应用实例ID
     * @return 角色-菜单-资源的数量
     */
    long countByRoleIdAndAppInstanceId(@Param("roleId") Long roleId, @Param("appInstanceId") Long appInstanceId);

    /**
     * 查询角色菜单资源
     *
     * @param roleId        角色ID
     * @param appInstanceId 应用实例ID
     * @return 角色菜单资源列表
     */
    List<RoleMenuResource> findByRoleIdAndAppInstanceId(@Param("roleId") Long roleId, @Param("appInstanceId") Long appInstanceId);

    /**
     * 查询应用下的角色-菜单资源
     *
     * @param appInstanceId 应用实例ID
     * @return 角色-菜单资源
     */
    List<RoleMenuResource> findByAppInstanceId(@Param("appInstanceId") Long appInstanceId);

    /**
     * 根据多个角色ID查询
     *
     * @param roleIds 角色ID列表
     * @return 角色-菜单-资源列表
     */
    List<RoleMenuResource> findByRoleIdIn(@Param("roleId") Collection<Long> roleIds);

    /**
     * 根据多个角色ID查询应用下的角色-菜单-资源
     *
     * @param roleIds       角色ID列表
     * @param appInstanceId 应用实例ID
     * @return 角色-菜单-资源的列表
     */
    List<RoleMenuResource> findByRoleIdInAndAppInstanceId(@Param("roleId") Collection<Long> roleIds, @Param("appInstanceId") Long appInstanceId);

    /**
     * 将所有资源ID换成新ID
     *
     * @param oldResourceIds 当前资源ID
     * @param newResourceId  替换的资源ID
     */
    @IgnoreMethod
    void replaceResources(@Param("resourceIds") Collection<Long> oldResourceIds, @Param("newResourceId") Long newResourceId);

    /**
     * 查询角色的视图API
     *
     * @param roleIds 角色ID列表
     * @return 视图API的列表
     */
    @IgnoreMethod
    List<Long> queryViewApiIds(@Param("roleIds") Collection<Long> roleIds);

    /**
     * 查询角色的行为API
     *
     * @param roleIds 角色ID列表
     * @return 操作行为API列表
     */
    @IgnoreMethod
    List<Long> queryActionApiIds(@Param("roleIds") Collection<Long> roleIds);

    /**
     * 查询角色的资源数量
     *
     * @param roleId 角色ID
     * @return 资源的数量
     */
    long countByRoleId(@Param("roleId") Long roleId);

    /**
     * 删除菜单的指定资源
     *
     * @param menuItemId 菜单ID
     * @param resourceIds 资源列表
     */
    void deleteByMenuItemIdAndResourceIdIn(@Param("menuItemId") Long menuItemId, @Param("resourceId") Collection<Long> resourceIds);
}
