/*
 * Names where a cache entry lives and parses that name from text.
 */
package com.renrelin.mp.bc.cache.annotation;

/**
 * 缓存存储位置
 */
public enum PosType {

    /**
     * 本地缓存（Caffeine）
     */
    LOCAL,

    /**
     * 远程缓存（Redis）
     */
    REMOTE,

    /**
     * 本地和远程，先本地后远程
     */
    ALL;

    /**
     * 按名称（不区分大小写）取存储位置，名称为空时取 ALL
     *
     * @param str 名称，如 local、REMOTE
     * @return 存储位置
     */
    public static PosType strOf(String str) {
        // Both null and whitespace-only text fall back to ALL.
        if (null == str || str.trim().isEmpty()) {
            return ALL;
        }
        for (PosType posType : values()) {
            // Trims and ignores case, so " remote " gives REMOTE; text matching no constant, such
            // as "cloud", throws IllegalArgumentException.
            if (posType.name().equalsIgnoreCase(str.trim())) {
                return posType;
            }
        }
        throw new IllegalArgumentException("未知的缓存位置: " + str);
    }
}
