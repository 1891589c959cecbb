/*
 * Two-state status that carries a display label per constant and can be looked up by that label or
 * by the constant's own name. Both lookups return null when nothing matches, and so also for a
 * null argument.
 */
package com.renrelin.mp.basic.data.api;

public enum BasicStatus {

    ENABLED("启用"),
    DISABLED("禁用");

    private final String name;

    BasicStatus(String name) {
        this.name = name;
    }

    public static BasicStatus getByName(String name) {
        for (BasicStatus basicStatus : values()) {
            if (basicStatus.getName().equalsIgnoreCase(name)) {
                return basicStatus;
            }
        }
        return null;
    }

    /**
     * Compares name() ignoring case, so getByEnName("enabled") returns ENABLED.
     */
    public static BasicStatus getByEnName(String enName) {
        for (BasicStatus basicStatus : values()) {
            if (basicStatus.name().equalsIgnoreCase(enName)) {
                return basicStatus;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }
}
