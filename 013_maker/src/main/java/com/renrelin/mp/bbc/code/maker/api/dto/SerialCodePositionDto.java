/*
 * Pairs a serial-sequence key with a position value; bean validation requires the key to be
 * non-blank and the position non-null.
 */
package com.renrelin.mp.bbc.code.maker.api.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

/**
 * 流水码段位置：redis中的流水序列key及其当前值
 */
public class SerialCodePositionDto {

    /**
     * 流水序列key（mp:code:serial:实体编码:字段编码:表达式）
     */
    @Schema(title = "流水序列key")
    @NotBlank
    private String key;

    /**
     * 当前位置
     */
    @Schema(title = "当前位置")
    @NotNull
    private Long position;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Long getPosition() {
        return position;
    }

    public void setPosition(Long position) {
        this.position = position;
    }
}
