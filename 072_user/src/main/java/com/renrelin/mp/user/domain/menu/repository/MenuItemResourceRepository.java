/*
 * Maps the rows that link menu items to resources, keyed by Long id, with generic operations
 * inherited from GenericMapper. None of its methods carries SQL here. Parameters are bound by
 * their @Param names, and searchWithResourceName takes a query object instead.
 */
package com.renrelin.mp.user.domain.menu.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreMethod;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.bc.dal.annotation.ResultBeanAlias;
import com.renrelin.mp.user.domain.appinstance.entity.AppInstanceResource;
import com.renrelin.mp.user.domain.menu.entity.MenuItemResource;
import com.renrelin.mp.user.domain.menu.entity.MenuItemResourceWithName;
import com.renrelin.mp.user.domain.menu.repository.query.MenuItemResourceWithNameQuery;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@IgnoreTenantFilter
@Repository
public interface MenuItemResourceRepository extends GenericMapper<MenuItemResource, Long> {

    void deleteByMenuItemIdIn(@Param("menuItemId") Collection<Long> menuItemId);

    void deleteByResourceIdIn(@Param("resourceId") Collection<Long> resourceId);

    @ResultBeanAlias("mr")
    List<MenuItemResourceWithName> searchWithResourceName(MenuItemResourceWithNameQuery query);

    List<MenuItemResource> findByAppInstanceId(@Param("appInstanceId")Long appInstanceId);

    /**
     * Returns AppInstanceResource rather than MenuItemResource, the entity this mapper is declared
     * for, and takes the app instance id as a nullable Long.
     */
    @IgnoreMethod
    List<AppInstanceResource> listPageResourcesForAppInstance(@Param("appInstanceId")Long appInstanceId);

    @IgnoreMethod
    List<AppInstanceResource> listElementResourcesForAppInstance(@Param("appInstanceId")Long appInstanceId);

    /**
     * Narrower than deleteByMenuItemIdIn: it takes one primitive menu item id, which cannot be
     * null, together with a collection of resource ids.
     */
    void deleteByMenuItemIdAndResourceIdIn(@Param("menuItemId") long menuItemId,
                                           @Param("resourceId") Collection<Long> resourceId);
}
