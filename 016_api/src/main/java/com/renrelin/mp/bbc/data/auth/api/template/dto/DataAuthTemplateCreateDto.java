/*
 * Input for creating a data permission template: the common creation fields inherited from the
 * parent, the entity and field the condition applies to, that field's data type, and the list of
 * condition details. Bean Validation constrains only the three code and name fields; the type and
 * the details are unconstrained.
 */
package com.renrelin.mp.bbc.data.auth.api.template.dto;

import com.renrelin.mp.bbc.data.auth.api.template.vo.DataAuthTemplateDetailVo;
import com.renrelin.mp.bc.common.api.enums.DataType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

import java.util.List;

public class DataAuthTemplateCreateDto extends AuthTemplateCreateCommonDto {

    @Schema(title = "条件实体编码")
    @NotBlank
    private String conditionEntityCode;

    @Schema(title = "条件字段编码")
    @NotBlank
    private String conditionFieldCode;

    @Schema(title = "条件字段名称")
    @NotBlank
    private String conditionFieldName;

    /**
     * Carries no constraint, so a create request may omit the field type and leave this null.
     */
    @Schema(title = "条件字段类型")
    private DataType conditionFieldType;

    /**
     * Reuses the detail view type as input; nothing here requires the list to be present or
     * non-empty.
     */
    @Schema(title = "模板详情")
    private List<DataAuthTemplateDetailVo> details;


    public String getConditionEntityCode() {
        return conditionEntityCode;
    }

    public void setConditionEntityCode(String conditionEntityCode) {
        this.conditionEntityCode = conditionEntityCode;
    }

    public String getConditionFieldCode() {
        return conditionFieldCode;
    }

    public void setConditionFieldCode(String conditionFieldCode) {
        this.conditionFieldCode = conditionFieldCode;
    }

    public String getConditionFieldName() {
        return conditionFieldName;
    }

    public void setConditionFieldName(String conditionFieldName) {
        this.conditionFieldName = conditionFieldName;
    }

    public List<DataAuthTemplateDetailVo> getDetails() {
        return details;
    }

    public void setDetails(List<DataAuthTemplateDetailVo> details) {
        this.details = details;
    }

    public DataType getConditionFieldType() {
        return conditionFieldType;
    }

    public void setConditionFieldType(DataType conditionFieldType) {
        this.conditionFieldType = conditionFieldType;
    }

}
