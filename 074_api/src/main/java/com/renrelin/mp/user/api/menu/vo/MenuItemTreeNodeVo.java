/*
 * Menu-item tree node that passes itself as TreeNodeVo's generic type parameter.
 */
package com.renrelin.mp.user.api.menu.vo;

import com.renrelin.mp.user.api.common.vo.TreeNodeVo;

public class MenuItemTreeNodeVo extends TreeNodeVo<MenuItemTreeNodeVo> {
}
