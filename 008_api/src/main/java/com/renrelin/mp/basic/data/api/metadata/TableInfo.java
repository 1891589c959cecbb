/*
 * Pairs a database table name with its comment text, as two unchecked strings.
 */
package com.renrelin.mp.basic.data.api.metadata;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "数据表信息")
public class TableInfo {

    /**
     * tableName is kept as given; nothing here quotes or validates it.
     */
    @Schema(title = "表名")
    private String tableName;

    @Schema(title = "表注释")
    private String tableComment;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getTableComment() {
        return tableComment;
    }

    public void setTableComment(String tableComment) {
        this.tableComment = tableComment;
    }
}
