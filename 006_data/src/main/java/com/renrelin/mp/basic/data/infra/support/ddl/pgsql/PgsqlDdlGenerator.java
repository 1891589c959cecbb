/*
 * Produces PostgreSQL DDL text from entity metadata. It picks table and column names that avoid
 * reserved words and existing objects by querying information_schema through the given
 * JdbcTemplate, and names are written unquoted into the SQL. The type mapping in buildTypeInfo,
 * the default-literal rules in buildDefaultValue and the column definition in
 * buildColumnDefPartSql are public static, and PgsqlCreateTableDdlBuilder calls
 * buildColumnDefPartSql. needNewColumn decides whether a field change can alter the existing
 * column in place or needs a new one. All fields are constants, so instances hold no state of
 * their own.
 */
package com.renrelin.mp.basic.data.infra.support.ddl.pgsql;

import cn.hutool.core.text.CharSequenceUtil;

import com.renrelin.mp.basic.data.domain.metadata.entity.EntityField;
import com.renrelin.mp.basic.data.infra.support.ddl.ColumnInfo;
import com.renrelin.mp.basic.data.infra.support.ddl.CreateTableDdlBuilder;
import com.renrelin.mp.basic.data.infra.support.ddl.DdlGenerator;
import com.renrelin.mp.bc.common.api.enums.DataType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.SingleColumnRowMapper;

public class PgsqlDdlGenerator implements DdlGenerator {

    /**
     * These sizes are used whenever a length or scale is null, both in the type text and in the
     * needNewColumn comparisons, so a null size and an explicit default size compare as equal.
     */
    public static final int DEFAULT_DECIMAL_LENGTH = 10;
    public static final int DEFAULT_DECIMAL_SCALE = 0;
    public static final int DEFAULT_STRING_LENGTH = 255;

    /**
     * Set.of makes this set immutable, and lookups are exact and case-sensitive against the
     * toUnderlineCase output.
     */
    private static final Set<String> KEYWORDS = Set.of(
        "all",
        "analyse",
        "analyze",
        "and",
        "any",
        "array",
        "as",
        "asc",
        "asymmetric",
        "authorization",
        "binary",
        "both",
        "case",
        "cast",
        "check",
        "collate",
        "collation",
        "column",
        "concurrently",
        "constraint",
        "create",
        "cross",
        "current_catalog",
        "current_date",
        "current_role",
        "current_schema",
        "current_time",
        "current_timestamp",
        "current_user",
        "default",
        "deferrable",
        "desc",
        "distinct",
        "do",
        "else",
        "end",
        "except",
        "false",
        "fetch",
        "for",
        "foreign",
        "freeze",
        "from",
        "full",
        "grant",
        "group",
        "having",
        "ilike",
        "in",
        "initially",
        "inner",
        "intersect",
        "into",
        "is",
        "isnull",
        "join",
        "lateral",
        "leading",
        "left",
        "like",
        "limit",
        "localtime",
        "localtimestamp",
        "natural",
        "not",
        "notnull",
        "null",
        "offset",
        "on",
        "only",
        "or",
        "order",
        "outer",
        "overlaps",
        "placing",
        "primary",
        "references",
        "returning",
        "right",
        "select",
        "session_user",
        "similar",
        "some",
        "symmetric",
        "table",
        "tablesample",
        "then",
        "to",
        "trailing",
        "true",
        "union",
        "unique",
        "user",
        "using",
        "variadic",
        "verbose",
        "when",
        "where",
        "window",
        "with"
        );

    /**
     * A new builder is returned on each call because builders accumulate columns.
     */
    public CreateTableDdlBuilder createTable() {
        return new PgsqlCreateTableDdlBuilder();
    }

    /**
     * For example, code orderItem becomes order_item, which is returned if it is not reserved and
     * no such table exists.
     */
    public String generateTableName( String database, String code, JdbcTemplate jdbcTemplate ) {
        String baseTableName = CharSequenceUtil.toUnderlineCase(code);
        if( !isKeyword(baseTableName) && checkTableNotExists(database, baseTableName, jdbcTemplate) ) {
            return baseTableName;
        }
        // Otherwise order_item_0, order_item_1 and so on are tried, one query per try, with no
        // upper bound. Suffixed names skip the keyword check because no entry in KEYWORDS ends in
        // an underscore and digits.
        int i = 0;
        while(true) {
            String tableName = baseTableName + "_" + i;
            if( checkTableNotExists(database, tableName, jdbcTemplate) ) {
                return tableName;
            }
            i++;
        }
    }

    public boolean checkTableNotExists( String database, String tableName, JdbcTemplate jdbcTemplate ) {
        // table_catalog is matched against the database argument. Tables and views share a
        // namespace, so a view with the same name also blocks the name.
        String sql = "select 1 from information_schema.tables where table_catalog=? and table_name=?";
        // Only the row count matters, and an empty list means the name is free.
        List<String> result = jdbcTemplate.query(sql, new SingleColumnRowMapper<>(), database, tableName);
        return result.isEmpty();
    }

    /**
     * This variant runs no database check: a reserved word gets _0 appended, so order becomes
     * order_0, and any other name is returned as the underscored code. Existing columns are not
     * consulted.
     */
    public String generateColName( String code ) {
        String colName = CharSequenceUtil.toUnderlineCase(code);
        if( isKeyword(colName) ) {
            return colName+"_0";
        }
        return colName;
    }

    /**
     * Same scheme as generateTableName, but checked against the columns of the given table; for
     * example, user is reserved, so user_0, user_1 and so on are tried.
     */
    public String generateColName( String code, String database, String tableName, JdbcTemplate jdbcTemplate ) {
        String baseColName = CharSequenceUtil.toUnderlineCase(code);
        if( !isKeyword(baseColName) && this.checkColNotExists(database, tableName, baseColName, jdbcTemplate) ) {
            return baseColName;
        }
        int i = 0;
        while(true) {
            String colName = baseColName + "_" + i;
            if( checkColNotExists(database, tableName, colName,jdbcTemplate ) ) {
                return colName;
            }
            i++;
        }
    }
    private boolean isKeyword( String colName ) {
        return KEYWORDS.contains(colName);
    }

    /**
     * A suffix is always appended, starting at _0, even when colName itself is free; for example,
     * with amount_0 taken the result is amount_1.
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

    /**
     * Catalog, table and column must all match exactly, and there is no schema filter, so a column
     * of the same name in a same-named table of another schema also counts as taken.
     */
    private boolean checkColNotExists( String database, String tableName, String colName, JdbcTemplate jdbcTemplate ) {
        String sql = "select 1 from information_schema.columns where table_catalog=? and table_name=? and column_name=?";
        List<String> result = jdbcTemplate.query(sql, new SingleColumnRowMapper<>(), database, tableName, colName);
        return result.isEmpty();
    }

    public String modifyTableComment( String tableName, String comment ) {
        // Single quotes are doubled to keep the literal valid, and a null comment throws
        // NullPointerException.
        return "comment on table "+tableName+" is '" + comment.replace("'","''")+"'";
    }

    public String addTableColumn( String tableName, ColumnInfo columnInfo ) {
        // The whole definition, including NOT NULL, DEFAULT and PRIMARY KEY, comes from
        // buildColumnDefPartSql.
        return "alter table "+tableName+" add column "+ buildColumnDefPartSql(columnInfo);
    }

    /**
     * Statements run in this order: type, default, nullability, comment. SET NOT NULL fails if
     * existing rows hold nulls.
     */
    public Collection<String> modifyTableColumn( String tableName, ColumnInfo columnInfo ) {
        List<String> sqlList = new ArrayList<>();
        sqlList.add( "alter table "+tableName+" alter column "+columnInfo.getName()+" TYPE " + buildTypeInfo(columnInfo.getDataType(), columnInfo.getLength(), columnInfo.getScale()) );
        String defaultValue = buildDefaultValue(columnInfo.getDataType(), columnInfo.getDefaultValue());
        // Text columns never get a default, as in buildColumnDefPartSql. A column without a usable
        // default has any existing default dropped, so the old one is not kept.
        if (defaultValue != null && !DataType.Text.equals(columnInfo.getDataType())) {
            sqlList.add( "alter table "+tableName+" alter column "+columnInfo.getName()+" SET DEFAULT " + defaultValue );
        } else {
            sqlList.add( "alter table "+tableName+" alter column "+columnInfo.getName()+" DROP DEFAULT" );
        }
        if (columnInfo.isNullable()) {
            sqlList.add( "alter table "+tableName+" alter column "+columnInfo.getName()+" DROP NOT NULL" );
        } else {
            sqlList.add( "alter table "+tableName+" alter column "+columnInfo.getName()+" SET NOT NULL" );
        }
        if (StringUtils.isNotBlank(columnInfo.getRemark())) {
            sqlList.add("comment on column " + tableName + "." + columnInfo.getName() + " is '" + columnInfo.getRemark().replace("'", "''") + "'");
        } else {
            // A blank remark resets the comment to an empty string instead of leaving the old one
            // in place.
            sqlList.add("comment on column " + tableName + "." + columnInfo.getName() + " is ''");
        }

        return sqlList;
    }

    public String renameTableColumn(String tableName, String oldColumnName, ColumnInfo newColumnInfo) {
        // Only the name is taken from newColumnInfo; the type and other attributes are left as
        // they are.
        return "alter table "+tableName+" rename "+oldColumnName+" to "+newColumnInfo.getName();
    }


    /**
     * Returns true when the change cannot be applied to the existing column. Moving from allowing
     * empty to not allowing empty always needs a new column, and a null allowEmpty on either side
     * skips that rule. Otherwise equal types compare sizes and different types consult the
     * conversion table.
     */
    public boolean needNewColumn( EntityField newField, EntityField oldField ) {
        if (Boolean.FALSE.equals(newField.getAllowEmpty()) && Boolean.TRUE.equals(oldField.getAllowEmpty())) {
            return true;
        }
        if (newField.getDataType().equals(oldField.getDataType())) {
            return needNewColumnSameType(newField, oldField);
        }
        return needNewColumnDifferentType(newField, oldField);
    }

    public String createIndex( String idxName, String tableName, String... colNames ) {
        // Column names are joined with commas as given, so passing no names yields an empty column
        // list.
        return "create index " + idxName + " on " + tableName + "(" + StringUtils.join(colNames, ",") + ")";
    }


    /**
     * Returns the inverse of whether the old-to-new type change can be done in place. Old types
     * without a case, such as Date, Double, Float and Text, never convert and so always need a new
     * column.
     */
    private static boolean needNewColumnDifferentType( EntityField newField, EntityField oldField ) {
        boolean supportChange = false;
        switch (oldField.getDataType()) {
            case BigDecimal:
                int oldLength = ObjectUtils.defaultIfNull(oldField.getDataLength(), DEFAULT_DECIMAL_LENGTH);
                int oldScale = ObjectUtils.defaultIfNull(oldField.getDataScale(), DEFAULT_DECIMAL_SCALE);
                // A decimal converts only with scale 0 and few enough digits: decimal(9,0) can go
                // to Integer and decimal(18,0) to Long, but decimal(10,0) only to Long. With the
                // defaults an unsized decimal is decimal(10,0), so it converts to Long but not to
                // Integer.
                if (oldScale == 0) {
                    supportChange = (oldLength < 10 && newField.getDataType().equals(DataType.Integer)) ||
                            (oldLength < 19 && newField.getDataType().equals(DataType.Long));
                }
                break;
            case Integer:
                // A target string must hold the widest int text, -2147483648, which is 11
                // characters; an unsized string counts as 255 and passes.
                supportChange = (newField.getDataType().equals(DataType.Long)) ||
                        (newField.getDataType().equals(DataType.String) && ObjectUtils.defaultIfNull(newField.getDataLength(), DEFAULT_STRING_LENGTH) >= 11) ||
                        (newField.getDataType().equals(DataType.Text));
                break;
            case Boolean:
                // Boolean is stored as smallint 0 or 1 (see buildTypeInfo), so it can move to any
                // integer type and to a string of any length.
                supportChange = (newField.getDataType().equals(DataType.Long) ||
                        newField.getDataType().equals(DataType.Integer) ||
                        newField.getDataType().equals(DataType.Short) ||
                        newField.getDataType().equals(DataType.String) ||
                        newField.getDataType().equals(DataType.Text));
                break;
            case String:
                // A string can only widen to Text; a change to a number needs a new column.
                supportChange = newField.getDataType().equals(DataType.Text);
                break;
            case Short:
                // Short can widen to Integer, Long or Boolean, which is also smallint, or to a
                // string of at least 6 characters, the length of -32768.
                supportChange = (newField.getDataType().equals(DataType.Long)) ||
                        (newField.getDataType().equals(DataType.Integer)) ||
                        (newField.getDataType().equals(DataType.Boolean)) ||
                        (newField.getDataType().equals(DataType.String) && ObjectUtils.defaultIfNull(newField.getDataLength(), DEFAULT_STRING_LENGTH) >= 6) ||
                        (newField.getDataType().equals(DataType.Text));
                break;
            case Long:
                // Long can only go to Text or to a string of at least 20 characters, the length of
                // -9223372036854775808; no numeric target is allowed.
                supportChange = (newField.getDataType().equals(DataType.String) && ObjectUtils.defaultIfNull(newField.getDataLength(), DEFAULT_STRING_LENGTH) >= 20) ||
                        (newField.getDataType().equals(DataType.Text));
                break;
            default:
                break;
        }
        return ! supportChange;
    }

    /**
     * Only shrinking length, scale or decimal integer digits forces a new column. For example, varchar(255) to
     * varchar(100) returns true, while equal or larger sizes alter in place. A missing size
     * defaults on both sides before comparing.
     */
    private static boolean needNewColumnSameType( EntityField newField, EntityField oldField ) {
        switch (newField.getDataType()) {
            case BigDecimal:
                // The three checks cover total digits, integer digits (length minus scale) and
                // scale. For example, decimal(10,2) to decimal(12,1) keeps the first two but loses
                // a scale digit, so the result is true.
                return ObjectUtils.defaultIfNull(newField.getDataLength(), DEFAULT_DECIMAL_LENGTH) < ObjectUtils.defaultIfNull(oldField.getDataLength(), DEFAULT_DECIMAL_LENGTH) ||
                       ObjectUtils.defaultIfNull(newField.getDataLength(), DEFAULT_DECIMAL_LENGTH) - ObjectUtils.defaultIfNull(newField.getDataScale(), DEFAULT_DECIMAL_SCALE) < ObjectUtils.defaultIfNull(oldField.getDataLength(), DEFAULT_DECIMAL_LENGTH) - ObjectUtils.defaultIfNull(oldField.getDataScale(), DEFAULT_DECIMAL_SCALE) ||
                       ObjectUtils.defaultIfNull(newField.getDataScale(), DEFAULT_DECIMAL_SCALE) < ObjectUtils.defaultIfNull(oldField.getDataScale(), DEFAULT_DECIMAL_SCALE);
            case String:
                Integer newFieldLength = ObjectUtils.defaultIfNull(newField.getDataLength(), DEFAULT_STRING_LENGTH);
                return newFieldLength < ObjectUtils.defaultIfNull(oldField.getDataLength(), DEFAULT_STRING_LENGTH);
            // Types without a size in buildTypeInfo, such as integer or text, never need a new
            // column while the type stays the same.
            default:
                return false;
        }
    }

    /**
     * Maps a DataType to PostgreSQL type text, and a null length or scale takes the default; for
     * example, BigDecimal with length 12 and null scale gives decimal(12,0). Boolean shares
     * smallint with Short, unlisted types fall back to varchar(255), and a null dataType throws
     * from the switch.
     */
    public static String buildTypeInfo(DataType dataType, Integer length, Integer scale) {
        switch (dataType) {
            case BigDecimal:
                return "decimal("+ObjectUtils.defaultIfNull(length, DEFAULT_DECIMAL_LENGTH)+","+ObjectUtils.defaultIfNull(scale, DEFAULT_DECIMAL_SCALE)+")";
            case Integer:
                return "integer";
            case Boolean:
                return "smallint";
            case String:
                return "varchar(" + ObjectUtils.defaultIfNull(length, DEFAULT_STRING_LENGTH) + ")";
            case Short:
                return "smallint";
            case Long:
                return "bigint";
            case Date:
                return "timestamp with time zone";
            case Double:
                return "double precision";
            case Float:
                return "real";
            case Text:
                return "text";
            default:
                return "varchar(255)";
        }
    }

    /**
     * Returns a SQL literal for a column default, or null when there is no default or it cannot be
     * used.
     */
    public static String buildDefaultValue(DataType dataType, String defaultValue) {
        if( defaultValue == null ) {
            return null;
        }
        String trueIntVal = "1";
        String falseIntVal = "0";
        switch (dataType) {
            case Boolean:
                // Boolean accepts true or false in any case, and 0. Any other non-empty text, such
                // as yes or 2, gives 1, and blank text gives null.
                defaultValue = defaultValue.trim();
                if( defaultValue.equalsIgnoreCase(Boolean.TRUE.toString()) ) {
                    return trueIntVal;
                } else if( defaultValue.equalsIgnoreCase(Boolean.FALSE.toString())  ) {
                    return falseIntVal;
                } else {
                    if (falseIntVal.equals(defaultValue)) {
                        return falseIntVal;
                    } else if (defaultValue.length() > 0) {
                        return trueIntVal;
                    }
                }
                return null;
            case String:
            case Text:
                // String and Text keep the value untrimmed, so an empty string gives '', with
                // quotes doubled. The Text defaults built here are still dropped by both callers
                // in this class.
                return "'"+defaultValue.replace("'","''")+"'";
            default:
                defaultValue = defaultValue.trim();
                if( defaultValue.length() == 0 ) {
                    return null;
                }
                // Other types accept only an optional minus sign, digits and an optional fraction:
                // -12.5 passes, while 1e3, +5 and .5 give null. For Date this means any
                // non-numeric default is ignored.
                if( defaultValue.matches("^-?\\d+(\\.\\d+)?$") ) {
                    return defaultValue;
                }
                return null;
        }
    }

    /**
     * Emits the name, type, nullability, default and primary key in that order. For example, a
     * non-null BigDecimal named amount with length 10, scale 2 and default 0 gives amount
     * decimal(10,2) NOT NULL DEFAULT 0.
     */
    public static String buildColumnDefPartSql(ColumnInfo columnInfo) {
        StringBuilder sql = new StringBuilder();
        sql.append(columnInfo.getName()).append(" ").append(buildTypeInfo(columnInfo.getDataType(), columnInfo.getLength(), columnInfo.getScale()));
        if( !columnInfo.isNullable() ) {
            sql.append(" NOT NULL");
        } else {
            sql.append(" NULL");
        }
        String defaultValue = buildDefaultValue(columnInfo.getDataType(), columnInfo.getDefaultValue());
        if( defaultValue != null && !DataType.Text.equals(columnInfo.getDataType()) ) {
            sql.append(" DEFAULT ").append(defaultValue);
        }
        if( columnInfo.isPrimaryKey() ) {
            sql.append(" PRIMARY KEY");
        }
        return sql.toString();
    }
}
