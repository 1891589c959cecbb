/*
 * Extends the base node configuration with a script type and the script text, both plain fields
 * with no validation.
 */
package com.renrelin.mp.flow.api.project.dto;

import com.renrelin.mp.flow.api.project.enums.ScriptType;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 脚本节点配置.
 */
public class ScriptNodeConfigDto extends BaseNodeConfigDto {

    @Schema(title = "脚本类型")
    private ScriptType scriptType;

    /**
     * The script text is stored as given, and nothing here parses or checks it.
     */
    @Schema(title = "脚本内容")
    private String script;

    public ScriptType getScriptType() {
        return scriptType;
    }

    public void setScriptType(ScriptType scriptType) {
        this.scriptType = scriptType;
    }

    public String getScript() {
        return script;
    }

    public void setScript(String script) {
        this.script = script;
    }
}
