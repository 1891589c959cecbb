package com.renrelin.mp.user.api.menu.enums;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 菜单来源
 */
public enum MenuSource {
    /**
     * 表单页面分组
     */
    @Schema(title = "表单页面分组")
    FORM_PAGE_GROUP,
    /**
     * 表单页面
     */
    @Schema(title = "表单页面")
    FORM_PAGE
}
