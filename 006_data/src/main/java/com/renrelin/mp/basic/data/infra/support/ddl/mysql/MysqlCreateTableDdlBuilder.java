/*
 * Builds one MySQL create table statement. Columns are collected in call order and their
 * definitions, from MysqlDdlGenerator.buildColumnDefPartSql, are joined with commas. A non-blank
 * remark becomes a table COMMENT with single quotes doubled, and each setter returns this for
 * chaining.
 */
package com.renrelin.mp.basic.data.infra.support.ddl.mysql;

import com.renrelin.mp.basic.data.infra.support.ddl.ColumnInfo;
import com.renrelin.mp.basic.data.infra.support.ddl.CreateTableDdlBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MysqlCreateTableDdlBuilder implements CreateTableDdlBuilder {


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
        StringBuilder sql = new StringBuilder();
        sql.append( "create table ").append(this.tableName).append("(");
        for( int i = 0; i < this.columnInfos.size(); i++ ) {
            if( i > 0 ) {
                sql.append(",");
            }
            ColumnInfo columnInfo = this.columnInfos.get(i);
            sql.append( MysqlDdlGenerator.buildColumnDefPartSql(columnInfo) );
        }
        sql.append(")");
        if( StringUtils.isNotBlank(this.remark) ) {
            sql.append(" COMMENT '").append(this.remark.replace("'", "''")).append("'");
        }
        // A single-element collection fits the interface, which allows several statements, even
        // though MySQL puts the whole table in one statement.
        return Collections.singleton(sql.toString());
    }

}
