/*
 * Request body that saves the query-condition fields chosen for one custom list form. Only
 * formCode is required.
 */
package com.renrelin.mp.basic.data.api.custom.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

import java.util.List;

@Schema(title = "自定义列表查询条件保存参数")
public class CustomListFormConditionCreateDto {

    @Schema(title = "表单编码")
    @NotBlank
    private String formCode;

    /**
     * The list of field names has no constraint, so it may be null, empty or contain duplicates.
     */
    @Schema(title = "查询条件字段")
    private List<String> columns;

    public String getFormCode() {
        return formCode;
    }

    public void setFormCode(String formCode) {
        this.formCode = formCode;
    }

    public List<String> getColumns() {
        return columns;
    }

    public void setColumns(List<String> columns) {
        this.columns = columns;
    }
}
