/*
 * Names how an app instance links its resource: by default, through an internal resource, or
 * through a third-party URL.
 */
package com.renrelin.mp.user.api.appinstance.enums;

/**
 * 应用实例资源链接类型
 */
public enum AppInstanceResourceLinkType {
    /**
     * 默认
     */
    DEFAULT,
    /**
     * 使用内部资源
     */
    INTERNAL_RESOURCE,
    /**
     * 使用第三方URL
     */
    THIRD_PART_URL;

    /**
     * Compares the input with each constant name, ignoring case, so "third_part_url" gives
     * THIRD_PART_URL; unknown or null input returns null.
     */
    public static AppInstanceResourceLinkType of(String linkType) {
        for (AppInstanceResourceLinkType value : values()) {
            if (value.name().equalsIgnoreCase(linkType)) {
                return value;
            }
        }

        return null;
    }
}
