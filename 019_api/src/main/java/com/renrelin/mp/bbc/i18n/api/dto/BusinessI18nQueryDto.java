/*
 * Filter for business data translations by table names, column names and business ids. Each getter
 * returns the stored list as is, null included. The class itself puts no limit on list sizes and
 * no check on contents.
 */
package com.renrelin.mp.bbc.i18n.api.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 业务数据多语言查询条件，为空的条件不参与过滤
 */
@Schema(title = "业务多语言查询对象")
public class BusinessI18nQueryDto {

    @Schema(title = "表名列表")
    private List<String> tableNames;

    @Schema(title = "字段名列表")
    private List<String> columnNames;

    @Schema(title = "业务id列表")
    private List<Long> businessIds;

    public List<String> getTableNames() {
        return tableNames;
    }

    public void setTableNames(List<String> tableNames) {
        this.tableNames = tableNames;
    }

    public List<String> getColumnNames() {
        return columnNames;
    }

    public void setColumnNames(List<String> columnNames) {
        this.columnNames = columnNames;
    }

    public List<Long> getBusinessIds() {
        return businessIds;
    }

    public void setBusinessIds(List<Long> businessIds) {
        this.businessIds = businessIds;
    }
}
