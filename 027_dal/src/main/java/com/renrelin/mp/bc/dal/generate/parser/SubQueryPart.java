/*
 * Renders a field's @SubQuery SQL, wrapped in parentheses, as a condition. When an entity prefix
 * is needed, it rewrites references to the field so they point under that prefix. It always
 * reports script content.
 */
package com.renrelin.mp.bc.dal.generate.parser;

import com.renrelin.mp.bc.dal.annotation.query.SubQuery;

import java.lang.reflect.Field;

/**
 * 子查询part
 *
 */
public class SubQueryPart implements SqlFrame {

    private final String subQuerySql;
    private final boolean needEntityPrefix;
    private final String entityPrefix;
    private final String fieldName;
    private final boolean hasAngleBrackets;

    public SubQueryPart(Field field, boolean needEntityPrefix, String entityPrefix) {
        this.needEntityPrefix = needEntityPrefix;
        this.entityPrefix = entityPrefix;
        SubQuery subQuery = field.getAnnotation(SubQuery.class);
        this.subQuerySql = "("+ subQuery.value() + ")";
        this.fieldName = field.getName();
        // "<" or "/>" marks the SQL as containing XML tags, whose quoted attribute values also
        // need the prefix rewrite.
        this.hasAngleBrackets = this.subQuerySql.contains("<") || this.subQuerySql.contains("/>");
    }

    @Override
    public String toSqlFrame(boolean scriptContent) {
        // Example: field "ids", prefix "query" and SQL "id in (#{ids})" become "(id in
        // (#{query.ids}))". Matching "{ids." also rewrites nested references such as #{ids.x}.
        if (needEntityPrefix) {
            // 在前面拼接实体名称
            String replaceSql = subQuerySql.replace("{"+ fieldName + "}", "{"+ entityPrefix +"." + fieldName + "}")
                    .replace("{" + fieldName + ".", "{" + entityPrefix + "." + fieldName + ".");
            if (hasAngleBrackets) {
                return replaceSql.replace("\"" + fieldName + "\"", "\"" + entityPrefix +"." + fieldName + "\"")
                        .replace("\"" + fieldName + ".", "\"" + entityPrefix +"." + fieldName + ".");
            }
            return replaceSql;
        }
        return subQuerySql;
    }

    @Override
    public boolean hasScript() {
        // Always true, so Predicate.hasScript is true whenever a subquery is present.
        return true;
    }
}
