/*
 * Carries the input for creating an extended form bound to a business object and an entity. The
 * business object is named twice, by id and by code, and all three identifiers must pass
 * validation. Layout and configuration are free-form maps from string keys to values of any type.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import java.util.Map;

@Schema(title = "扩展表单创建参数")
public class ExtendFormCreateDto {
    /**
     * 业务对象id
     */
    @Schema(title = "业务对象id")
    @NotNull
    private Long businessObjectId;

    /**
     * 业务对象编码
     */
    @Schema(title = "业务对象编码")
    @NotBlank
    private String businessObjectCode;

    /**
     * 实体编码
     */
    @Schema(title = "实体编码")
    @NotBlank
    private String entityCode;

    /**
     * 布局
     */
    @Schema(title = "布局")
    private Map<String, Object> layout;

    /**
     * 配置项
     */
    @Schema(title = "配置项")
    private Map<String, Object> configuration;

    /**
     * NotNull on this id rejects only null, while NotBlank on the two codes also rejects empty and
     * whitespace-only strings.
     */
    public Long getBusinessObjectId() {
        return businessObjectId;
    }

    public void setBusinessObjectId(Long businessObjectId) {
        this.businessObjectId = businessObjectId;
    }

    public String getBusinessObjectCode() {
        return businessObjectCode;
    }

    public void setBusinessObjectCode(String businessObjectCode) {
        this.businessObjectCode = businessObjectCode;
    }

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    /**
     * Layout has no constraint, so it may be null or empty. Its values are untyped, so readers
     * must check the type of each entry.
     */
    public Map<String, Object> getLayout() {
        return layout;
    }

    public void setLayout(Map<String, Object> layout) {
        this.layout = layout;
    }

    /**
     * Like layout, configuration is unconstrained, and its Object values carry no type guarantee.
     */
    public Map<String, Object> getConfiguration() {
        return configuration;
    }

    public void setConfiguration(Map<String, Object> configuration) {
        this.configuration = configuration;
    }
}
