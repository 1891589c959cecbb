/*
 * The kind of entity a mutex rule covers: role, page, or page element.
 */
package com.renrelin.mp.user.api.mutexgroup.enums;

import io.swagger.v3.oas.annotations.media.Schema;

public enum MutexLevel {
    @Schema(title = "角色")
    ROLE,
    @Schema(title = "页面")
    PAGE,
    @Schema(title = "页面资源")
    PAGE_ELEMENT
}
