/*
 * Records one generated script: its file name, a diff text, the script text and the time it was
 * generated.
 */
package com.renrelin.mp.basic.data.api.metadata.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

@Schema(title = "脚本生成记录")
public class ScriptLogInfoVo {

    @Schema(title = "id")
    private Long id;

    @Schema(title = "文件名")
    private String fileName;

    /**
     * diff and scriptContent are whole texts held as plain strings, with no size limit here.
     */
    @Schema(title = "差异")
    private String diff;

    @Schema(title = "脚本内容")
    private String scriptContent;

    /**
     * Date is mutable and is stored and returned without copying.
     */
    @Schema(title = "生成时间")
    private Date createdTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDiff() {
        return diff;
    }

    public void setDiff(String diff) {
        this.diff = diff;
    }

    public String getScriptContent() {
        return scriptContent;
    }

    public void setScriptContent(String scriptContent) {
        this.scriptContent = scriptContent;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }
}
