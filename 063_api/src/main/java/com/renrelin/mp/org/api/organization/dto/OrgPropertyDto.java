/*
 * Wraps one map from property code to string value. The map reference is stored and returned as
 * given and may be null.
 */
package com.renrelin.mp.org.api.organization.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Map;

/**
 * 组织属性
 */
@Schema(title = "组织属性")
public class OrgPropertyDto {

    @Schema(title = "属性值；key为属性编码")
    private Map<String, String> values;

    public Map<String, String> getValues() {
        return values;
    }

    public void setValues(Map<String, String> values) {
        this.values = values;
    }
}
