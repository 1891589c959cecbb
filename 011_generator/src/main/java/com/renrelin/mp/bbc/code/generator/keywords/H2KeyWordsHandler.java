/*
 * Supplies H2's reserved words to the base handler and wraps matching column names in double
 * quotes, so a column named order becomes "order" when formatted.
 */
package com.renrelin.mp.bbc.code.generator.keywords;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * H2 关键字处理，关键字列以双引号转义
 */
public class H2KeyWordsHandler extends BaseKeyWordsHandler {

    /**
     * H2 的保留字
     */
    private static final List<String> KEY_WORDS = Arrays.asList(
            "ALL", "AND", "ANY", "ARRAY", "AS", "ASYMMETRIC", "AUTHORIZATION", "BETWEEN", "BOTH", "CASE", "CAST",
            "CHECK", "CONSTRAINT", "CROSS", "CURRENT_CATALOG", "CURRENT_DATE", "CURRENT_PATH", "CURRENT_ROLE",
            "CURRENT_SCHEMA", "CURRENT_TIME", "CURRENT_TIMESTAMP", "CURRENT_USER", "DAY", "DEFAULT", "DISTINCT",
            "ELSE", "END", "EXCEPT", "EXISTS", "FALSE", "FETCH", "FOR", "FOREIGN", "FROM", "FULL", "GROUP", "GROUPS",
            "HAVING", "HOUR", "IF", "ILIKE", "IN", "INNER", "INTERSECT", "INTERVAL", "IS", "JOIN", "KEY", "LEADING",
            "LEFT", "LIKE", "LIMIT", "LOCALTIME", "LOCALTIMESTAMP", "MINUS", "MINUTE", "MONTH", "NATURAL", "NOT",
            "NULL", "OFFSET", "ON", "OR", "ORDER", "OVER", "PARTITION", "PRIMARY", "QUALIFY", "RANGE", "REGEXP",
            "RIGHT", "ROW", "ROWNUM", "ROWS", "SECOND", "SELECT", "SESSION_USER", "SET", "SOME", "SYMMETRIC",
            "SYSTEM_USER", "TABLE", "TO", "TOP", "TRAILING", "TRUE", "UESCAPE", "UNION", "UNIQUE", "UNKNOWN", "USER",
            "USING", "VALUE", "VALUES", "WHEN", "WHERE", "WINDOW", "WITH", "YEAR", "_ROWID_");

    public H2KeyWordsHandler() {
        // The base constructor upper-cases this list into its own set, so lookups are
        // case-insensitive even though the list is spelled in capitals.
        super(KEY_WORDS);
    }

    @Override
    @NotNull
    public String formatStyle() {
        // formatColumnAppend passes this to String.format, which replaces %s with the column name;
        // for example, user gives "user".
        return "\"%s\"";
    }
}
