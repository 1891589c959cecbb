/*
 * Kinds of item that can be handed over: roles and organisational units.
 */
package com.renrelin.mp.org.api.employee.enums;

public enum HandoverItemType {
    /**
     * 角色
     */
    ROLE,
    /**
     * 组织单元
     */
    ORG_UNIT
}
