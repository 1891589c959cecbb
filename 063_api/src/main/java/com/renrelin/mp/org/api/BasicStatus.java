/*
 * Two-valued enabled/disabled status; each constant carries a display name that fromName maps back
 * to the constant.
 */
package com.renrelin.mp.org.api;

/**
 * 基础状态
 */
public enum BasicStatus {

    /**
     * 启用
     */
    ENABLED("启用"),
    /**
     * 禁用
     */
    DISABLED("禁用");

    private final String name;

    BasicStatus(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * 根据名称获取状态
     *
     * @param name 名称，如“启用”
     * @return 状态，不存在时返回null
     */
    public static BasicStatus fromName(String name) {
        // Linear scan comparing each display name with the input; a null or unknown name matches
        // nothing and yields null.
        for (BasicStatus basicStatus : values()) {
            if (basicStatus.getName().equals(name)) {
                return basicStatus;
            }
        }
        return null;
    }
}
