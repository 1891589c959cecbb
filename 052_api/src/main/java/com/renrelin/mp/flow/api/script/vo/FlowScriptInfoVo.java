/*
 * Extends the script list row with the script type and the script body, so a detail response holds
 * every list column plus these two fields; both are plain mutable properties with no checks and
 * may be null.
 */
package com.renrelin.mp.flow.api.script.vo;

import com.renrelin.mp.flow.api.project.enums.ScriptType;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 流程脚本详情: 列表字段加上脚本类型与内容.
 */
public class FlowScriptInfoVo extends FlowScriptListVo {

    @Schema(title = "脚本类型")
    private ScriptType scriptType;

    @Schema(title = "脚本内容")
    private String scriptContent;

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
