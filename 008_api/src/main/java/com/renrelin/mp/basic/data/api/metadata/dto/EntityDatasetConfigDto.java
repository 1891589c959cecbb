/*
 * Describes which entity backs a field's dropdown and which two of its field codes supply each
 * option's label and value. All four values are strings, set and read through plain accessors with
 * no validation.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * @Description 字段下拉配置dto
 */
@Schema(title = "字段下拉元数据配置")
public class EntityDatasetConfigDto {

    @Schema(title = "实体编码")
    private String entityCode;

    @Schema(title = "实体名称")
    private String entityName;

    /**
     * Together with valueFieldCode, this names two field codes. The class does not check that they
     * belong to the entity in entityCode or that they differ from each other.
     */
    @Schema(title = "label字段编码")
    private String labelFieldCode;

    @Schema(title = "value字段编码")
    private String valueFieldCode;

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getLabelFieldCode() {
        return labelFieldCode;
    }

    public void setLabelFieldCode(String labelFieldCode) {
        this.labelFieldCode = labelFieldCode;
    }

    public String getValueFieldCode() {
        return valueFieldCode;
    }

    public void setValueFieldCode(String valueFieldCode) {
        this.valueFieldCode = valueFieldCode;
    }
}
