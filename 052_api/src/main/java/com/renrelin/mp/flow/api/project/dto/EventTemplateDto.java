/*
 * Names a message event template by code and display name as a Serializable bean with plain
 * accessors.
 */
package com.renrelin.mp.flow.api.project.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

/**
 * 消息事件模板.
 */
public class EventTemplateDto implements Serializable {

    /**
     * Code and name are independent strings, and neither is checked for null or blank.
     */
    @Schema(title = "模板编码")
    private String code;

    @Schema(title = "模板名称")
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
