/*
 * Where synced data comes from, with NONE for data built in the platform itself; each constant has
 * a display label.
 */
package com.renrelin.mp.org.api.datasync;

/**
 * 外部源类型
 */
public enum ExternalSourceType {
    /**
     * 无（平台自建数据）
     */
    NONE("无"),
    /**
     * 钉钉
     */
    DINGTALK("钉钉"),
    /**
     * 企业微信
     */
    WECHAT_CP("企业微信");

    private final String displayName;

    ExternalSourceType(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * 根据枚举名称获取外部源类型
     *
     * @param name 枚举名称，如 DINGTALK
     * @return 外部源类型，不存在时返回null
     */
    public static ExternalSourceType ofName(String name) {
        // Matches on the constant name, not the label, so "DINGTALK" finds DINGTALK but its
        // display label does not; null or unknown input returns null.
        for (ExternalSourceType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return null;
    }
}
