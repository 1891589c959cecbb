/*
 * Carries one process variable to the client as a key, an optional display name, a type and a
 * string value, plus whether it may be edited; callers fill every part through the setters.
 */
package com.renrelin.mp.flow.api.instance.vo;

import com.renrelin.mp.flow.api.project.enums.FlowVariableType;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 流程变量
 */
public class FlowInstanceVariableVo {

    @Schema(title = "变量key")
    private String key;

    @Schema(title = "变量名, 根据流程方案内变量设置获取, 不一定有值")
    private String name;

    @Schema(title = "变量类型")
    private FlowVariableType variableType;

    /**
     * Every variable type travels as text, so a reader has to parse value according to
     * variableType before using it.
     */
    @Schema(title = "变量值, 日期类型返回的是精确到毫秒的时间戳")
    private String value;

    /**
     * This field is primitive, so it is never null and defaults to false; bean tooling reaches it
     * through isSupportEdit rather than a get accessor.
     */
    @Schema(title = "支持编辑")
    private boolean supportEdit;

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

    public FlowVariableType getVariableType() {
        return variableType;
    }

    public void setVariableType(FlowVariableType variableType) {
        this.variableType = variableType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSupportEdit() {
        return supportEdit;
    }

    public void setSupportEdit(boolean supportEdit) {
        this.supportEdit = supportEdit;
    }
}
