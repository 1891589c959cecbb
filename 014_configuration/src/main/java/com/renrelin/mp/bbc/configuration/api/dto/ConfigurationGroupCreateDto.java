/*
 * Request body for creating a configuration group under a function. Bean Validation rejects a
 * missing functionId or a blank name; orderNum carries no constraint and may be null.
 */
package com.renrelin.mp.bbc.configuration.api.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

/**
 * 配置分组创建数据
 */
@Schema(title = "配置分组创建")
public class ConfigurationGroupCreateDto {

    @Schema(title = "功能ID")
    @NotNull
    private Long functionId;

    @Schema(title = "名称")
    @NotBlank
    private String name;

    @Schema(title = "排序号")
    private Integer orderNum;

    public Long getFunctionId() {
        return functionId;
    }

    public void setFunctionId(Long functionId) {
        this.functionId = functionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(Integer orderNum) {
        this.orderNum = orderNum;
    }
}
