/*
 * Names seven role update kinds: FULL_USER, plus an add variant and a remove variant for each of
 * employee, org unit and duty.
 */
package com.renrelin.mp.user.api.user.enums;

public enum UserRoleUpdateType {
    FULL_USER,
    ADD_BY_EMPLOYEE,
    ADD_BY_ORG_UNIT,
    ADD_BY_DUTY,
    REMOVE_BY_EMPLOYEE,
    REMOVE_BY_ORG_UNIT,
    REMOVE_BY_DUTY
}
