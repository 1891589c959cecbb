/*
 * Carries the form permission settings for one entity, identified by entityCode. It keeps one map
 * for single fields and one for field groups, and each map goes from a key to a permission string.
 * The setters store the given map references as they are, with no copying and no checks.
 */
package com.renrelin.mp.flow.api.task.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Map;

public class BaseNodeFormFieldConfigVo {
    /**
     * 标识当前配置表示的是哪个实体的
     */
    @Schema(title = "实体编码")
    private String entityCode;
    @Schema(title = "表单属性权限, 包含了将属性组权限转换到属性的权限")
    private Map<String, String> fieldConfigs;
    @Schema(title = "表单属性组权限")
    private Map<String, String> fieldGroupConfigs;

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public Map<String, String> getFieldConfigs() {
        return fieldConfigs;
    }

    public void setFieldConfigs(Map<String, String> fieldConfigs) {
        this.fieldConfigs = fieldConfigs;
    }

    public Map<String, String> getFieldGroupConfigs() {
        return fieldGroupConfigs;
    }

    public void setFieldGroupConfigs(Map<String, String> fieldGroupConfigs) {
        this.fieldGroupConfigs = fieldGroupConfigs;
    }
}
