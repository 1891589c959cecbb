package com.renrelin.mp.entity.common.dto;

/**
 * 枚举项配置: one option of a simple enum field, as the entity metadata carries it in
 * enumsConfig.
 */
public class EntityFieldEnumDto {

    /**
     * 枚举值
     */
    private String code;

    /**
     * 枚举名称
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
