/*
 * Whether a notice recipient is identified as a user or a role.
 */
package com.renrelin.mp.flow.api.project.enums;

import io.swagger.v3.oas.annotations.media.Schema;

public enum NoticeTargetType {
    @Schema(title = "用户")
    USER,
    @Schema(title = "角色")
    ROLE,
    ;
}
