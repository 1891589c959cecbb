/*
 * Maps menu item rows of user_menu_item, keyed by Long id, with generic operations inherited from
 * GenericMapper. Annotated methods run the SQL written on them, with parameters bound by their
 * @Param names. Hierarchy lookups select rows whose all_parent_id starts with a given string.
 */
package com.renrelin.mp.user.domain.menu.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.bc.dal.annotation.ResultBeanAlias;
import com.renrelin.mp.user.api.menu.enums.MenuSource;
import com.renrelin.mp.user.api.menu.enums.MenuStatus;
import com.renrelin.mp.user.domain.menu.entity.MenuItem;
import com.renrelin.mp.user.domain.menu.entity.MenuItemWithParentName;
import com.renrelin.mp.user.domain.menu.repository.query.MenuItemWithParentNameQuery;
import com.renrelin.mp.user.domain.menu.repository.result.ExistedMenuItem;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Repository;

@IgnoreTenantFilter
@Repository
public interface MenuItemRepository extends GenericMapper<MenuItem, Long> {

    long countByCodeNameAndAppInstanceId(@Param("codeName") String codeName,
                                         @Param("appInstanceId") Long appInstanceId);

    int countByAppInstanceIdAndParentId(@Param("appInstanceId") Long appInstanceId,
                                        @Param("parentId") long parentId);

    int countByParentId(@Param("parentId") long parentId);

    /**
     * Changes only sort_no on the one row with this id; a missing id updates nothing and reports
     * nothing.
     */
    @Update("update user_menu_item set sort_no=#{sortNo} where id=#{id}")
    void updateSortNo(@Param("id") long id, @Param("sortNo") Integer sortNo);

    @ResultBeanAlias("m")
    List<MenuItemWithParentName> searchWithParentName(MenuItemWithParentNameQuery query);

    List<MenuItem> findByAppInstanceIdOrderBySortNoAsc(@Param("appInstanceId") long appInstanceId);

    /**
     * Returns only rows whose status column is the literal 'ENABLED', lowest sort_no first, with
     * all columns read into MenuItem.
     */
    @Select("select * from user_menu_item where app_instance_id=#{appInstanceId} and status='ENABLED' order by sort_no asc")
    List<MenuItem> listSortedEnabled(@Param("appInstanceId") long appInstanceId);

    List<MenuItem> findByStatusAndIdInOrderBySortNoAsc(@Param("status") MenuStatus status, @Param("id") Collection<Long> id);

    /**
     * This is a plain string prefix match: the prefix 'ab' also matches 'abc', an empty prefix
     * becomes '%' and matches every non-null all_parent_id, and '%' or '_' inside the prefix act
     * as wildcards.
     */
    @Select("select id from user_menu_item where all_parent_id like CONCAT(#{allParentIdPrefix}, '%')")
    List<Long> listAllChildrenId(@Param("allParentIdPrefix") String allParentIdPrefix);

    /**
     * Uses the same prefix rule as listAllChildrenId, but returns the full rows instead of only
     * their ids.
     */
    @Select("select * from user_menu_item where all_parent_id like CONCAT(#{allParentIdPrefix}, '%')")
    List<MenuItem> listAllChildrenMenuItem(@Param("allParentIdPrefix") String allParentIdPrefix);

    List<MenuItem> findByIdIn(@Param("id") Collection<Long> id);

    /**
     * Reads just these five columns for all rows of the app instance, whatever their status.
     */
    @Select("select id,code_name,parent_id,all_parent_id,sort_no from user_menu_item where app_instance_id=#{appInstanceId}")
    List<ExistedMenuItem> listExisted(@Param("appInstanceId") Long appInstanceId);

    List<MenuItem> findByMenuSourceAndMenuSourceId(@Param("menuSource") MenuSource menuSource,
                                                   @Param("menuSourceId") Long menuSourceId);
}
