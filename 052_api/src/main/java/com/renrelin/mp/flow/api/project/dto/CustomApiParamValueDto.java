/*
 * Adds one String, valueSource, with a plain getter and setter, to the inherited parameter fields.
 */
package com.renrelin.mp.flow.api.project.dto;

import com.renrelin.mp.flow.api.customapi.dto.CustomApiParamDto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

/**
 * 调用自定义接口时参数的取值: 取valueSource指定的流程变量, 无值时取默认值.
 */
public class CustomApiParamValueDto extends CustomApiParamDto implements Serializable {

    /**
     * Not validated here, so it may be null or blank when unset.
     */
    @Schema(title = "取值的流程变量名")
    private String valueSource;

    public String getValueSource() {
        return valueSource;
    }

    public void setValueSource(String valueSource) {
        this.valueSource = valueSource;
    }
}
