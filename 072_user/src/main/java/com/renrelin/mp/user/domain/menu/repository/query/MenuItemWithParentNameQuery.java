/*
 * Query condition that fetches a menu item together with its parent's name through a self-join on
 * the menu item table.
 */
package com.renrelin.mp.user.domain.menu.repository.query;

import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Join;
import com.renrelin.mp.bc.dal.annotation.Predicate;

/**
 * 菜单项及其上级菜单名称查询条件, 上级菜单别名为 p
 */
@Predicate(dynamic = true)
@Join(script = "user_menu_item m left join user_menu_item p on m.parent_id=p.id")
public class MenuItemWithParentNameQuery {

    /**
     * Qualified as m.id because both sides of the self-join have an id column; the left join still
     * returns top-level items, with the p columns null.
     */
    @Alias(name = "m.id")
    private Long id;

    public MenuItemWithParentNameQuery() {
    }

    public MenuItemWithParentNameQuery(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
