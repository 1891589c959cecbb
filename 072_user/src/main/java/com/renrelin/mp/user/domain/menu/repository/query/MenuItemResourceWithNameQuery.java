/*
 * Query condition for reading the resources attached to a menu item, joined with their
 * app-instance resource rows so each resource's name can be read along with the link.
 */
package com.renrelin.mp.user.domain.menu.repository.query;

import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Join;
import com.renrelin.mp.bc.dal.annotation.Predicate;

/**
 * 菜单项元素及其应用实例资源名称查询条件, 应用实例资源别名为 ar
 */
@Predicate(dynamic = true)
@Join(script = "user_menu_item_resource mr join user_app_instance_resource ar on mr.resource_id=ar.id")
public class MenuItemResourceWithNameQuery {

    /**
     * Qualified with the mr alias because two tables are joined; the inner join drops menu-item
     * resources whose resource_id has no matching app-instance resource.
     */
    @Alias(name = "mr.menu_item_id")
    private Long menuItemId;

    public MenuItemResourceWithNameQuery() {
    }

    public MenuItemResourceWithNameQuery(Long menuItemId) {
        this.menuItemId = menuItemId;
    }

    public Long getMenuItemId() {
        return menuItemId;
    }

    public void setMenuItemId(Long menuItemId) {
        this.menuItemId = menuItemId;
    }
}
