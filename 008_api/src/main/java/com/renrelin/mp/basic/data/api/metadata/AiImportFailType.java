/*
 * Failure categories for an import, one per stage. JSON parsing comes first, then root object,
 * entity and field; each of these is split into code generation loss and insert/update error.
 * Unsupported, unknown and release failures follow.
 */
package com.renrelin.mp.basic.data.api.metadata;

public enum AiImportFailType {

    /**
     * JSON格式错误
     */
    JSON_FORMAT_ERROR,

    /**
     * 根对象-根对象编码生成失败
     */
    ROOT_INFO_LOST,

    /**
     * 根对象-插入/更新失败
     */
    ROOT_INFO_ERROR,

    /**
     * 实体-实体编码生成失败
     */
    ENTITY_INFO_LOST,

    /**
     * 实体-插入/更新失败
     */
    ENTITY_INFO_ERROR,

    /**
     * 字段-字段编码生成失败
     */
    FIELD_INFO_LOST,

    /**
     * 字段-插入/更新失败
     */
    FIELD_INFO_ERROR,

    /**
     * 暂不支持
     */
    UN_SUPPORT_ERROR,

    /**
     * 未知的异常
     */
    UNKNOWN_EXCEPTION,

    /**
     * 发布失败
     */
    RELEASE_FAIL,

}
