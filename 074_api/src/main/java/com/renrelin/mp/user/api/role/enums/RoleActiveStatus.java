/*
 * Marks whether a role is currently in effect or not.
 */
package com.renrelin.mp.user.api.role.enums;

import io.swagger.v3.oas.annotations.media.Schema;

public enum RoleActiveStatus {

    @Schema(title = "生效的")
    ACTIVE,

    @Schema(title = "失效的")
    INACTIVE,

}
