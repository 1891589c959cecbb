/*
 * Produces MySQL DDL strings for creating and altering entity tables, and picks table and column
 * names that avoid reserved words and existing objects. A name starts as the underscore form of a
 * camel-case code. When that form is reserved or already listed in information_schema for the
 * given schema, suffixes from _0 upward are tried until a free name turns up. Column definitions
 * come from buildColumnDefPartSql, which the add, modify and rename statements all share.
 * Default-value formatting and the rules for changing a column in place are taken from
 * PgsqlDdlGenerator.
 */
package com.renrelin.mp.basic.data.infra.support.ddl.mysql;

import cn.hutool.core.text.CharSequenceUtil;

import com.renrelin.mp.basic.data.domain.metadata.entity.EntityField;
import com.renrelin.mp.basic.data.infra.support.ddl.ColumnInfo;
import com.renrelin.mp.basic.data.infra.support.ddl.CreateTableDdlBuilder;
import com.renrelin.mp.basic.data.infra.support.ddl.DdlGenerator;
import com.renrelin.mp.basic.data.infra.support.ddl.pgsql.PgsqlDdlGenerator;
import com.renrelin.mp.bc.common.api.enums.DataType;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.SingleColumnRowMapper;

/**
 * MySQL 的 DDL 生成
 */
public class MysqlDdlGenerator implements DdlGenerator {

    /**
     * Fallbacks that buildTypeInfo uses when a column has no length or scale.
     */
    public static final int DEFAULT_DECIMAL_LENGTH = 10;
    public static final int DEFAULT_DECIMAL_SCALE = 0;
    public static final int DEFAULT_STRING_LENGTH = 255;

    /**
     * Reserved words that cannot be used as unquoted names; a name equal to one gets a suffix.
     */
    private static final Set<String> KEYWORDS = Set.of(
        "add", "all", "alter", "analyze", "and", "as", "asc", "between", "by", "case", "change", "check",
        "column", "condition", "constraint", "create", "cross", "current_date", "current_time",
        "current_timestamp", "current_user", "database", "default", "delete", "desc", "describe",
        "distinct", "div", "drop", "else", "exists", "explain", "false", "fetch", "for", "foreign", "from",
        "group", "having", "in", "index", "inner", "insert", "interval", "into", "is", "join", "key", "keys",
        "left", "like", "limit", "lock", "match", "mod", "natural", "not", "null", "on", "option", "or",
        "order", "outer", "primary", "range", "read", "references", "rename", "replace", "right", "schema",
        "select", "set", "show", "table", "then", "to", "trigger", "true", "union", "unique", "update",
        "usage", "use", "using", "values", "when", "where", "with", "write"
        );

    public CreateTableDdlBuilder createTable() {
        return new MysqlCreateTableDdlBuilder();
    }

    /**
     * Example: code orderItem becomes order_item and is kept if that table is free. Code order
     * becomes the reserved word order, so order_0, order_1 and so on are queried in turn. The
     * keyword test runs first and short-circuits, so a reserved base name costs no query. The loop
     * issues one query per candidate and ends only when a candidate is free.
     */
    public String generateTableName( String database, String code, JdbcTemplate jdbcTemplate ) {
        String baseTableName = CharSequenceUtil.toUnderlineCase(code);
        if( !KEYWORDS.contains(baseTableName) && checkTableNotExists(database, baseTableName, jdbcTemplate) ) {
            return baseTableName;
        }
        int i = 0;
        while(true) {
            String tableName = baseTableName + "_" + i;
            if( checkTableNotExists(database, tableName, jdbcTemplate) ) {
                return tableName;
            }
            i++;
        }
    }

    /**
     * Returns true when information_schema has no row for this schema and name. The selected
     * constant only serves to produce a row that can be counted.
     */
    public boolean checkTableNotExists( String database, String tableName, JdbcTemplate jdbcTemplate ) {
        String sql = "select 1 from information_schema.tables where table_schema=? and table_name=?";
        List<String> result = jdbcTemplate.query(sql, new SingleColumnRowMapper<>(), database, tableName);
        return result.isEmpty();
    }

    /**
     * Variant with no database lookup. A reserved name gets a fixed _0 suffix, e.g. desc becomes
     * desc_0, so clashes with existing columns are not detected.
     */
    public String generateColName( String code ) {
        String colName = CharSequenceUtil.toUnderlineCase(code);
        return KEYWORDS.contains(colName) ? colName + "_0" : colName;
    }

    /**
     * Follows the same scheme as generateTableName, but checks the given table's columns. The
     * suffix search is handed to generateTempColName.
     */
    public String generateColName( String code, String database, String tableName, JdbcTemplate jdbcTemplate ) {
        String baseColName = CharSequenceUtil.toUnderlineCase(code);
        if( !KEYWORDS.contains(baseColName) && checkColNotExists(database, tableName, baseColName, jdbcTemplate) ) {
            return baseColName;
        }
        return generateTempColName(baseColName, database, tableName, jdbcTemplate);
    }

    /**
     * Takes colName as given, with no underscore conversion and no keyword test. Returns the first
     * of colName_0, colName_1 and so on that the table lacks.
     */
    public String generateTempColName(String colName, String database, String tableName, JdbcTemplate jdbcTemplate) {
        int i = 0;
        while(true) {
            String tempColName = colName + "_" + i;
            if( checkColNotExists(database, tableName, tempColName, jdbcTemplate) ) {
                return tempColName;
            }
            i++;
        }
    }

    private boolean checkColNotExists( String database, String tableName, String colName, JdbcTemplate jdbcTemplate ) {
        String sql = "select 1 from information_schema.columns where table_schema=? and table_name=? and column_name=?";
        List<String> result = jdbcTemplate.query(sql, new SingleColumnRowMapper<>(), database, tableName, colName);
        return result.isEmpty();
    }

    public String modifyTableComment( String tableName, String comment ) {
        // Single quotes in the comment are doubled, e.g. it's becomes 'it''s'. The table name is
        // inserted exactly as given.
        return "alter table " + tableName + " comment '" + comment.replace("'", "''") + "'";
    }

    public String addTableColumn( String tableName, ColumnInfo columnInfo ) {
        return "alter table " + tableName + " add column " + buildColumnDefPartSql(columnInfo);
    }

    /**
     * MySQL redefines a column in one statement: type, nullability, default and comment.
     */
    public Collection<String> modifyTableColumn( String tableName, ColumnInfo columnInfo ) {
        return Collections.singletonList("alter table " + tableName + " modify column " + buildColumnDefPartSql(columnInfo));
    }

    /**
     * MySQL's change column takes the old name plus the complete new definition. A rename
     * therefore also reapplies the type, nullability, default, key and comment from newColumnInfo.
     */
    public String renameTableColumn(String tableName, String oldColumnName, ColumnInfo newColumnInfo) {
        return "alter table " + tableName + " change column " + oldColumnName + " " + buildColumnDefPartSql(newColumnInfo);
    }

    /**
     * The same in-place rules as PostgreSQL: only widening changes keep the column.
     */
    public boolean needNewColumn( EntityField newField, EntityField oldField ) {
        return new PgsqlDdlGenerator().needNewColumn(newField, oldField);
    }

    /**
     * Column names are joined with commas and no spaces. Example: idx_a, t, a, b gives create
     * index idx_a on t(a,b).
     */
    public String createIndex( String idxName, String tableName, String... colNames ) {
        return "create index " + idxName + " on " + tableName + "(" + StringUtils.join(colNames, ",") + ")";
    }

    public static String buildTypeInfo(DataType dataType, Integer length, Integer scale) {
        // Only decimal and varchar use length and scale; every other type ignores them. Example:
        // BigDecimal with length 12 and no scale gives decimal(12,0), and String with no length
        // gives varchar(255). Types without a case of their own also map to varchar(255). A null
        // dataType makes the switch throw NullPointerException.
        switch (dataType) {
            case BigDecimal:
                return "decimal(" + ObjectUtils.defaultIfNull(length, DEFAULT_DECIMAL_LENGTH) + "," + ObjectUtils.defaultIfNull(scale, DEFAULT_DECIMAL_SCALE) + ")";
            case Integer:
                return "int";
            case Boolean:
                return "tinyint";
            case String:
                return "varchar(" + ObjectUtils.defaultIfNull(length, DEFAULT_STRING_LENGTH) + ")";
            case Short:
                return "smallint";
            case Long:
                return "bigint";
            case Date:
                return "datetime";
            case Double:
                return "double";
            case Float:
                return "float";
            case Text:
                return "longtext";
            default:
                return "varchar(255)";
        }
    }

    public static String buildColumnDefPartSql(ColumnInfo columnInfo) {
        StringBuilder sql = new StringBuilder();
        // Example: name age, type Integer, not nullable, primary key, remark 年龄 and no default
        // gives age int NOT NULL PRIMARY KEY COMMENT '年龄'.
        sql.append(columnInfo.getName()).append(" ").append(buildTypeInfo(columnInfo.getDataType(), columnInfo.getLength(), columnInfo.getScale()));
        sql.append(columnInfo.isNullable() ? " NULL" : " NOT NULL");
        // A null result from buildDefaultValue means no DEFAULT clause is written.
        String defaultValue = PgsqlDdlGenerator.buildDefaultValue(columnInfo.getDataType(), columnInfo.getDefaultValue());
        // MySQL gives text columns no default.
        if( defaultValue != null && !DataType.Text.equals(columnInfo.getDataType()) ) {
            sql.append(" DEFAULT ").append(defaultValue);
        }
        if( columnInfo.isPrimaryKey() ) {
            sql.append(" PRIMARY KEY");
        }
        // A blank remark adds no COMMENT clause. Quotes are doubled here as in modifyTableComment.
        if( StringUtils.isNotBlank(columnInfo.getRemark()) ) {
            sql.append(" COMMENT '").append(columnInfo.getRemark().replace("'", "''")).append("'");
        }
        return sql.toString();
    }
}
