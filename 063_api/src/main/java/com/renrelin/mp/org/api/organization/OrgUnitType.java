package com.renrelin.mp.org.api.organization;

/**
 * 组织单元类型
 */
public enum OrgUnitType {
    /**
     * root orgUnit type*
     */
    ROOT,
    /**
     * business orgUnit type*
     */
    BUSINESS,
    /**
     * virtual orgUnit type 虚拟单元*
     */
    VIRTUAL,
    /**
     * virtual business orgUnit type 虚拟业务单元*
     */
    VIRTUAL_BUSINESS
}
