/*
 * Defines one flow variable as a Serializable bean with a key and a display name.
 */
package com.renrelin.mp.flow.api.project.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

/**
 * 流程变量定义: 变量key与显示名称.
 */
public class VariableDefineDto implements Serializable {

    /**
     * Nothing here checks that the key is unique or non-blank.
     */
    @Schema(title = "变量key")
    private String key;

    @Schema(title = "变量名称")
    private String name;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
