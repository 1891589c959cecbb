/*
 * Describes one field change inside a log request: the field name and its comment, the old and new
 * values, and an optional JSON extension string; LogReqDto carries a list of these. All fields are
 * plain nullable strings, so a number or date must be turned into text before it is set.
 */
package com.renrelin.mp.lc.api.log.dto.req;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 日志变更明细：一个字段的旧值与新值
 */
@Schema(title = "日志变更明细dto")
public class LogChangeDetailReqDto {

    @Schema(title = "字段名")
    private String keyName;

    @Schema(title = "字段注释")
    private String keyComment;

    @Schema(title = "旧值")
    private String oldValue;

    @Schema(title = "新值")
    private String newValue;

    @Schema(title = "扩展信息(JSON)")
    private String extend;

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getKeyComment() {
        return keyComment;
    }

    public void setKeyComment(String keyComment) {
        this.keyComment = keyComment;
    }

    public String getOldValue() {
        return oldValue;
    }

    public void setOldValue(String oldValue) {
        this.oldValue = oldValue;
    }

    public String getNewValue() {
        return newValue;
    }

    public void setNewValue(String newValue) {
        this.newValue = newValue;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
