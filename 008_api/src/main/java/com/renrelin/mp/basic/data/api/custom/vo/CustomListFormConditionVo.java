/*
 * Returns the saved query-condition fields of one custom list form: its code and the list of field
 * names.
 */
package com.renrelin.mp.basic.data.api.custom.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

@Schema(title = "自定义列表查询条件")
public class CustomListFormConditionVo {

    @Schema(title = "表单编码")
    private String formCode;

    /**
     * Field names in the stored order; null when nothing was set.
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
