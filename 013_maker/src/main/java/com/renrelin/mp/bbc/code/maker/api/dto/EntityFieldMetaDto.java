/*
 * Carries one field of a released entity as a code and a display name, with no validation or
 * behaviour; EntityMetaDto holds a list of these.
 */
package com.renrelin.mp.bbc.code.maker.api.dto;

/**
 * 已发布实体的字段元数据（编码规则工具使用）
 */
public class EntityFieldMetaDto {

    /**
     * 字段编码
     */
    private String code;

    /**
     * 字段名称
     */
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
