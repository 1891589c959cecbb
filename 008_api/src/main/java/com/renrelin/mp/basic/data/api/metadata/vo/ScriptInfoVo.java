/*
 * Returns a generated script's content together with a list of entity version differences and the
 * id of the generation log. Per its Schema title, that log id is what a caller uses to download
 * the script.
 */
package com.renrelin.mp.basic.data.api.metadata.vo;

import com.renrelin.mp.basic.data.api.metadata.dto.EntityVersionDifferenceDto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * @description: 脚本信息展示
 */
@Schema(title = "脚本信息")
public class ScriptInfoVo {

    /**
     * Differences between entity versions, as EntityVersionDifferenceDto entries.
     */
    @Schema(title = "差异信息")
    private List<EntityVersionDifferenceDto> diff;

    @Schema(title = "脚本内容")
    private String scriptContent;

    @Schema(title = "生成日志id，通过此id下载脚本")
    private Long logId;

    public ScriptInfoVo() {}

    public List<EntityVersionDifferenceDto> getDiff() {
        return diff;
    }

    public void setDiff(List<EntityVersionDifferenceDto> diff) {
        this.diff = diff;
    }

    public String getScriptContent() {
        return scriptContent;
    }

    public void setScriptContent(String scriptContent) {
        this.scriptContent = scriptContent;
    }

    public Long getLogId() {
        return logId;
    }

    public void setLogId(Long logId) {
        this.logId = logId;
    }
}
