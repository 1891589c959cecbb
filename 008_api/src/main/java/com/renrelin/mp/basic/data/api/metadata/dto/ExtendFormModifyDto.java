/*
 * Carries the layout and configuration of an extended form as free-form maps, so this class
 * neither fixes nor checks their keys and value types.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Map;

@Schema(title = "扩展表单修改参数")
public class ExtendFormModifyDto {

    @Schema(title = "布局")
    private Map<String, Object> layout;

    @Schema(title = "配置")
    private Map<String, Object> configuration;

    public Map<String, Object> getLayout() {
        return layout;
    }

    public void setLayout(Map<String, Object> layout) {
        this.layout = layout;
    }

    public Map<String, Object> getConfiguration() {
        return configuration;
    }

    public void setConfiguration(Map<String, Object> configuration) {
        this.configuration = configuration;
    }
}
