/*
 * Kinds of role member: user, organization unit, or duty.
 */
package com.renrelin.mp.user.api.role.enums;

import io.swagger.v3.oas.annotations.media.Schema;

public enum RoleMemberType {

    @Schema(title = "用户")
    USER,

    @Schema(title = "组织单元")
    ORG_UNIT,

    @Schema(title = "岗位")
    DUTY,

    ;

    /**
     * Matches the name ignoring case, so "org_unit" gives ORG_UNIT. A null or unknown text returns
     * null rather than throwing.
     */
    public static RoleMemberType of(String type) {
        for (RoleMemberType value : values()) {
            if (value.name().equalsIgnoreCase(type)) {
                return value;
            }
        }
        return null;
    }
}
