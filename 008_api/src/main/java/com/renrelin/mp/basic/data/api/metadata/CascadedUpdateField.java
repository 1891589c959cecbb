/*
 * Pairs a field of a related entity, the source, with a field of this entity, the target, for a
 * cascaded update, each side held as a code and a display name.
 */
package com.renrelin.mp.basic.data.api.metadata;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "级联更新字段")
public class CascadedUpdateField {

    /**
     * Codes and names are plain strings with no validation, so nothing here ensures the fields
     * exist or that a name matches its code.
     */
    @Schema(title = "关联实体字段编码")
    private String sourceFieldCode;

    @Schema(title = "关联实体字段名称")
    private String sourceFieldName;

    @Schema(title = "本实体字段编码")
    private String targetFieldCode;

    @Schema(title = "本实体字段名称")
    private String targetFieldName;

    public String getSourceFieldCode() {
        return sourceFieldCode;
    }

    public void setSourceFieldCode(String sourceFieldCode) {
        this.sourceFieldCode = sourceFieldCode;
    }

    public String getSourceFieldName() {
        return sourceFieldName;
    }

    public void setSourceFieldName(String sourceFieldName) {
        this.sourceFieldName = sourceFieldName;
    }

    public String getTargetFieldCode() {
        return targetFieldCode;
    }

    public void setTargetFieldCode(String targetFieldCode) {
        this.targetFieldCode = targetFieldCode;
    }

    public String getTargetFieldName() {
        return targetFieldName;
    }

    public void setTargetFieldName(String targetFieldName) {
        this.targetFieldName = targetFieldName;
    }
}
