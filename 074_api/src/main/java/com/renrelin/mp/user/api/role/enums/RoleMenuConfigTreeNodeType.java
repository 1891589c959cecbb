package com.renrelin.mp.user.api.role.enums;

/**
 * handleMenuSelect recurses into MENU nodes and resolves PAGE nodes, with the VIRTUAL element
 * groups under them, from resources.
 */
public enum RoleMenuConfigTreeNodeType {

    MENU,
    PAGE,
    ELEMENT_ACTION,
    ELEMENT_VIEW,

    /**
     * 页面元素根目录节点, 不存在业务意义
     */
    VIRTUAL,

    ;
}
