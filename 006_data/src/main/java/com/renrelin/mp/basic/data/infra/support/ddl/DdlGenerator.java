/*
 * A dialect contract for producing DDL and choosing table and column names. The methods that pick
 * names or check whether a table exists take a database name and a JdbcTemplate so they can query
 * the live database. The statement methods take only names and ColumnInfo and return SQL text,
 * while needNewColumn compares two field definitions.
 */
package com.renrelin.mp.basic.data.infra.support.ddl;

import com.renrelin.mp.basic.data.domain.metadata.entity.EntityField;

import java.util.Collection;

import org.springframework.jdbc.core.JdbcTemplate;

public interface DdlGenerator {
    CreateTableDdlBuilder createTable();

    String generateTableName(String database, String code, JdbcTemplate jdbcTemplate);

    boolean checkTableNotExists(String database, String tableName, JdbcTemplate jdbcTemplate);

    String generateColName(String code);

    String generateColName(String code, String database, String tableName, JdbcTemplate jdbcTemplate );

    String generateTempColName(String colName, String database, String tableName, JdbcTemplate jdbcTemplate );

    String modifyTableComment(String tableName, String comment);

    String addTableColumn(String tableName, ColumnInfo columnInfo);

    Collection<String> modifyTableColumn(String tableName, ColumnInfo columnInfo);

    String renameTableColumn(String tableName, String oldColumnName, ColumnInfo newColumnInfo);

    boolean needNewColumn( EntityField newField, EntityField oldField);

    String createIndex(String idxName, String tableName, String... colNames);
}
