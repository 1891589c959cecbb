/*
 * Replaces both base statements. Insert becomes INSERT ALL with one INTO clause per entity. Update
 * becomes an anonymous begin…end block holding one UPDATE per entity, each limited by its own id.
 */
package com.renrelin.mp.bc.dal.generate.dialect;

import com.renrelin.mp.bc.dal.util.SqlEscape;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class OracleBatchGenerator extends AbstractBatchGenerator {
    public OracleBatchGenerator(SqlEscape sqlEscape) {
        super(sqlEscape);
    }

    @Override
    public StringBuilder batchInsert(String tableName, List<String> insertField, List<String> insertFieldParam) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<script> insert all ");
        // A space separator is enough, since each iteration starts its own " into " clause.
        stringBuilder.append("<foreach item='item' collection='").append(BATCH_INSERT_PARAMS).append("' separator=' '>");
        stringBuilder.append(" into ");
        stringBuilder.append(tableName);
        stringBuilder.append(" ( ");
        stringBuilder.append(StringUtils.join(insertField, ","));
        stringBuilder.append(" ) values ( ");
        stringBuilder.append(StringUtils.join(insertFieldParam, ","));
        stringBuilder.append(")</foreach>");
        // INSERT ALL must end with a subquery. Selecting one row from DUAL makes every INTO clause
        // run once.
        stringBuilder.append("SELECT 1 FROM DUAL");
        stringBuilder.append("</script>");
        return stringBuilder;
    }

    @Override
    public StringBuilder batchUpdate(String tableName, List<String> updateFields, List<String> updateFieldParams) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<script> begin ");
        stringBuilder.append("<foreach item='item' collection='").append(BATCH_INSERT_PARAMS).append("' separator=';'>");
        stringBuilder.append(" update ");
        stringBuilder.append(tableName);
        // MyBatis's <set> tag writes the SET keyword; the trailing comma is also cut by
        // deleteCharAt below.
        stringBuilder.append(" <set> ");
        for (int i = 0; i < updateFields.size(); i++) {
            String updateField = updateFields.get(i);
            // The id is left out of SET and used only in the where clause.
            if (isIDField(updateField)) {
                continue;
            }
            stringBuilder.append(updateField);
            stringBuilder.append("=");
            stringBuilder.append(updateFieldParams.get(i));
            stringBuilder.append(",");
        }
        stringBuilder = stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        stringBuilder.append("</set>");
        stringBuilder.append(" where ");
        // The id equality comes from the same parallel lists. For example, field ID with param
        // #{item.id} gives "where ID=#{item.id}".
        addIDEq(stringBuilder, updateFields, updateFieldParams);
        stringBuilder.append("</foreach>");
        // The foreach puts ';' between the updates, and this text ends the last one and closes the
        // block.
        stringBuilder.append(";end;");
        stringBuilder.append("</script>");
        return stringBuilder;
    }
}
