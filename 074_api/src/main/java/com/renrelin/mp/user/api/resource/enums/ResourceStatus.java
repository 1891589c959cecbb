/*
 * Holds the two resource states and finds one by name, ignoring case. of returns null when the
 * name is unknown or null, so callers must check the result before using it.
 */
package com.renrelin.mp.user.api.resource.enums;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 资源状态
 */
public enum ResourceStatus {
    // 启用
    @Schema(title = "启用")
    ENABLED,
    // 禁用
    @Schema(title = "禁用")
    DISABLED;

    public static ResourceStatus of(String name) {
        for (ResourceStatus enums : ResourceStatus.values()) {
            if (enums.name().equalsIgnoreCase(name)) {
                return enums;
            }
        }
        return null;
    }
}
