/*
 * Classifies a field as normal, system shown as hidden, or logically hidden system.
 */
package com.renrelin.mp.basic.data.api.metadata;

public enum FieldDefineType {
    /**
     * 普通字段
     */
    NORMAL,
    /**
     * 系统字段（表现为系统隐藏字段）
     */
    SYSTEM,
    /**
     * 系统逻辑隐藏字段
     */
    SYSTEM_HIDE
}
