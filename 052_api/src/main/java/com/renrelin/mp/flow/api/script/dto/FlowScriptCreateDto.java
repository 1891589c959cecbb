/*
 * Input for creating a flow script, checked by Jakarta Bean Validation when the receiver asks for
 * it. Code, name and content must be non-empty, the script type must be non-null, and the
 * description is optional.
 */
package com.renrelin.mp.flow.api.script.dto;

import com.renrelin.mp.flow.api.project.enums.ScriptType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

/**
 * 创建流程脚本. 编码只在创建时给出, 之后不可修改.
 */
public class FlowScriptCreateDto {

    @NotEmpty
    @Schema(title = "编码")
    private String codeName;

    @NotEmpty
    @Schema(title = "名称")
    private String name;

    @Schema(title = "描述")
    private String description;

    @NotNull
    @Schema(title = "脚本类型")
    private ScriptType scriptType;

    /**
     * No length limit is declared, so content size is bounded only by the layers that read and
     * store it.
     */
    @NotEmpty
    @Schema(title = "脚本内容")
    private String scriptContent;

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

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
