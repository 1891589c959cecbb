/*
 * Enabled or disabled state of a mutex rule, reported in MutexGroupInfoVo.
 */
package com.renrelin.mp.user.api.mutexgroup.enums;

import io.swagger.v3.oas.annotations.media.Schema;

public enum MutexGroupStatus {

    @Schema(title = "启用")
    ENABLED,

    @Schema(title = "禁用")
    DISABLED

}
