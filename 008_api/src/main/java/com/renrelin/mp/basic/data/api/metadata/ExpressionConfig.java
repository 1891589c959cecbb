/*
 * Holds which calculated fields may be triggered: a flag for all of them, and a list of field code
 * and name pairs in the nested ExpressionInfo class.
 */
package com.renrelin.mp.basic.data.api.metadata;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;

import java.util.List;

@Schema(title = "表达式配置")
public class ExpressionConfig {

    public static class ExpressionInfo {
        @Schema(title = "计算公式类型的字段编码")
        @NotBlank
        private String entityFieldCode;

        @Schema(title = "计算公式类型的字段名称")
        @NotBlank
        private String entityFieldName;


        public String getEntityFieldCode() {
            return entityFieldCode;
        }

        public void setEntityFieldCode(String entityFieldCode) {
            this.entityFieldCode = entityFieldCode;
        }

        public String getEntityFieldName() {
            return entityFieldName;
        }

        public void setEntityFieldName(String entityFieldName) {
            this.entityFieldName = entityFieldName;
        }

    }

    @Schema(title = "是否触发所有计算字段")
    private Boolean executeAllFields = true;

    @Schema(title = "可触发的表达式列表")
    @Valid
    private List<ExpressionInfo> enabledExpressionList;

    public List<ExpressionInfo> getEnabledExpressionList() {
        return enabledExpressionList;
    }

    public void setEnabledExpressionList(List<ExpressionInfo> enabledExpressionList) {
        this.enabledExpressionList = enabledExpressionList;
    }

    public Boolean getExecuteAllFields() {
        return executeAllFields;
    }

    public void setExecuteAllFields(Boolean executeAllFields) {
        this.executeAllFields = executeAllFields;
    }

}
