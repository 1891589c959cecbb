/*
 * Two-way split of apis into internal and external ones.
 */
package com.renrelin.mp.api.api.enums;

public enum ApiType {
    /**
     * 内部接口
     */
    INTERNAL,

    /**
     * 外部接口
     */
    EXTERNAL
}
