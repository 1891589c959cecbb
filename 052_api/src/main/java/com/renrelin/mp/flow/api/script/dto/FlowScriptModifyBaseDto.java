/*
 * Carries the editable fields of a flow script under the same Jakarta Bean Validation rules as
 * creation: non-empty name and content, a non-null type, and an optional description. Nothing in
 * these fields says which script is being changed.
 */
package com.renrelin.mp.flow.api.script.dto;

import com.renrelin.mp.flow.api.project.enums.ScriptType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

/**
 * 修改流程脚本时可修改的字段, 不含ID与编码.
 */
public class FlowScriptModifyBaseDto {

    @NotEmpty
    @Schema(title = "名称")
    private String name;

    @Schema(title = "描述")
    private String description;

    @NotNull
    @Schema(title = "脚本类型")
    private ScriptType scriptType;

    @NotEmpty
    @Schema(title = "脚本内容")
    private String scriptContent;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ScriptType getScriptType() {
        return scriptType;
    }

    public void setScriptType(ScriptType scriptType) {
        this.scriptType = scriptType;
    }

    public String getScriptContent() {
        return scriptContent;
    }

    public void setScriptContent(String scriptContent) {
        this.scriptContent = scriptContent;
    }
}
