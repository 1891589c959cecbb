/*
 * Imports many value rows into one matrix, named by either ID or code, with an option to clear the
 * matrix's existing rows first. Each item is validated through the cascade, so one item with empty
 * users or ruleValues fails the whole request.
 */
package com.renrelin.mp.flow.api.condition.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotEmpty;

import java.util.List;

public class ConditionMatrixValueBatchAddDto {
    /**
     * Neither identifier has a constraint, so a request with both left null passes validation.
     */
    @Schema(title = "矩阵ID, 与矩阵编码二选一")
    private Long matrixId;
    @Schema(title = "矩阵编码, 与矩阵ID二选一")
    private String matrixCode;
    /**
     * Boxed Boolean, so null is a third state besides true and false.
     */
    @Schema(title = "导入前清理掉该矩阵所有旧数据")
    private Boolean cleanOld;
    @Valid
    @NotEmpty
    @Schema(title = "明细")
    private List<ConditionMatrixValueBatchAddItemDto> items;

    public Long getMatrixId() {
        return matrixId;
    }

    public void setMatrixId(Long matrixId) {
        this.matrixId = matrixId;
    }

    public String getMatrixCode() {
        return matrixCode;
    }

    public void setMatrixCode(String matrixCode) {
        this.matrixCode = matrixCode;
    }

    public Boolean getCleanOld() {
        return cleanOld;
    }

    public void setCleanOld(Boolean cleanOld) {
        this.cleanOld = cleanOld;
    }

    /**
     * Repeats the field's NotEmpty. The items themselves are marked for cascaded validation on the field.
     */
    @NotEmpty
    public List<ConditionMatrixValueBatchAddItemDto> getItems() {
        return items;
    }

    public void setItems(@NotEmpty List<ConditionMatrixValueBatchAddItemDto> items) {
        this.items = items;
    }
}
