/*
 * A fluent contract for building create-table DDL: set the name, remark and columns, then build
 * the statements.
 */
package com.renrelin.mp.basic.data.infra.support.ddl;

import java.util.Collection;

public interface CreateTableDdlBuilder {

    CreateTableDdlBuilder tableName(String tableName);
    CreateTableDdlBuilder remark(String remark);
    CreateTableDdlBuilder addColumn(ColumnInfo columnInfo);

    Collection<String> buildSql();

}
