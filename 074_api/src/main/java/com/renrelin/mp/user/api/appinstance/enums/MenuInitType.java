/*
 * Lists the ways an app instance's menus can be set up: not at all, in full, or incrementally.
 */
package com.renrelin.mp.user.api.appinstance.enums;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 菜单初始化方式
 */
public enum MenuInitType {
    /**
     * 不初始化
     */
    @Schema(title = "不初始化")
    NOT_INIT,
    /**
     * 全量更新
     */
    @Schema(title = "全量更新")
    FULL_INIT,
    /**
     * 增量更新
     */
    @Schema(title = "增量更新")
    INCREMENTAL_INIT,
    ;
}
