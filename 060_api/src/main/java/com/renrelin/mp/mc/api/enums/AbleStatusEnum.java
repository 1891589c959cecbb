/*
 * An enable/disable flag whose status strings equal the constant names; getEnum maps a stored
 * string back to its constant.
 */
package com.renrelin.mp.mc.api.enums;

import org.apache.commons.lang3.StringUtils;

/**
 * 启用状态
 *
 */
public enum AbleStatusEnum {

    /**
     * 启用
     */
    ENABLE("ENABLE", "启用"),
    /**
     * 禁用
     */
    DISABLE("DISABLE", "禁用");

    private final String status;
    private final String describe;

    AbleStatusEnum(String status, String describe) {
        this.status = status;
        this.describe = describe;
    }

    public String getStatus() {
        return status;
    }

    public String getDescribe() {
        return describe;
    }

    /**
     * 根据status获取枚举，空值或匹配不到时返回null
     */
    public static AbleStatusEnum getEnum(String status) {
        if (StringUtils.isBlank(status)) {
            return null;
        }
        // Exact, case-sensitive match, so "ENABLE" resolves while "enable" or " ENABLE" returns
        // null.
        for (AbleStatusEnum item : AbleStatusEnum.values()) {
            if (item.getStatus().equals(status)) {
                return item;
            }
        }
        return null;
    }
}
