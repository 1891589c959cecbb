/*
 * Enabled or disabled state of a role, with a lenient name lookup.
 */
package com.renrelin.mp.user.api.role.enums;

import io.swagger.v3.oas.annotations.media.Schema;

public enum RoleStatus {

    @Schema(title = "启用")
    ENABLED,

    @Schema(title = "禁用")
    DISABLED,

    ;


    /**
     * Case-insensitive lookup: "disabled" gives DISABLED. Null or any other text gives null
     * instead of the exception that valueOf would throw.
     */
    public static RoleStatus of(String status) {
        for (RoleStatus value : RoleStatus.values()) {
            if (value.name().equalsIgnoreCase(status)) {
                return value;
            }
        }
        return null;
    }
}
