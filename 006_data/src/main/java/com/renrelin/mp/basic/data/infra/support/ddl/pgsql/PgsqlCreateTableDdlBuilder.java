/*
 * Builds PostgreSQL create-table DDL as a list of statements, because PostgreSQL sets comments
 * through separate comment on commands. The create statement comes first, then the table comment
 * if the remark is not blank, then one column comment for each column with a non-blank remark, in
 * column order. Column definitions come from PgsqlDdlGenerator.buildColumnDefPartSql.
 */
package com.renrelin.mp.basic.data.infra.support.ddl.pgsql;

import com.renrelin.mp.basic.data.infra.support.ddl.ColumnInfo;
import com.renrelin.mp.basic.data.infra.support.ddl.CreateTableDdlBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PgsqlCreateTableDdlBuilder implements CreateTableDdlBuilder {


    private String tableName;
    private String remark;
    private final List<ColumnInfo> columnInfos = new ArrayList<>();

    public CreateTableDdlBuilder tableName(String tableName) {
        this.tableName = tableName;
        return this;
    }

    public CreateTableDdlBuilder remark(String remark) {
        this.remark = remark;
        return this;
    }

    public CreateTableDdlBuilder addColumn( ColumnInfo columnInfo ) {
        this.columnInfos.add(columnInfo);
        return this;
    }


    public Collection<String> buildSql() {
        List<String> sqlList = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        sql.append("create table ").append(this.tableName).append("(");
        for( int i = 0; i < this.columnInfos.size(); i++ ) {
            if( i > 0 ) {
                sql.append(",");
            }
            ColumnInfo columnInfo = this.columnInfos.get(i);
            sql.append(PgsqlDdlGenerator.buildColumnDefPartSql(columnInfo) );
            if( StringUtils.isNotBlank(columnInfo.getRemark()) ) {
                sqlList.add("comment on column "+this.tableName+"."+columnInfo.getName()+" is '"+ columnInfo.getRemark().replace("'", "''")+"'");
            }

        }
        sql.append(")");
        // The column comments are already in the list, so inserting at index 0 and then index 1
        // puts the create statement and the table comment ahead of them, and every comment runs
        // after the table exists.
        sqlList.add(0, sql.toString());
        if( StringUtils.isNotBlank(this.remark) ) {
            sqlList.add(1, "comment on table "+this.tableName+" is '"+ this.remark.replace("'", "''")+"'");
        }
        return sqlList;
    }

}
