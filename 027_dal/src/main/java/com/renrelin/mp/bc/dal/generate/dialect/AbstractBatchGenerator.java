/*
 * Builds MyBatis <script> text for batch insert and batch update over a collection parameter named
 * "entities". Insert is one multi-row VALUES list produced by a foreach. Update sets each non-id
 * column through a CASE keyed on the id, then limits the rows with an id IN list drawn from the
 * same collection. Subclasses inherit both methods and may replace them. sqlEscape is passed to
 * the constructor and is also marked for injection.
 */
package com.renrelin.mp.bc.dal.generate.dialect;

import com.renrelin.mp.bc.dal.util.SqlEscape;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractBatchGenerator implements BatchGenerator {
    /**
     * The mapper call must bind the entity list under this name, because every foreach reads it.
     */
    protected static final String BATCH_INSERT_PARAMS = "entities";
    protected static final String ID_FIELD_NAME = "id";
    /**
     * Callers append the collection name, then close the quote and add the remaining foreach
     * attributes.
     */
    private static final String COLLECTION_FRAGMENT = "<foreach item='item' collection='";

    @Autowired
    protected SqlEscape sqlEscape;

    protected AbstractBatchGenerator(SqlEscape sqlEscape) {
        this.sqlEscape = sqlEscape;
    }

    @Override
    public StringBuilder batchInsert(String tableName, List<String> insertField, List<String> insertFieldParam) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<script> insert into ");
        stringBuilder.append(tableName);
        stringBuilder.append(" ( ");
        stringBuilder.append(StringUtils.join(insertField, ","));
        stringBuilder.append(" ) values ");

        stringBuilder.append(COLLECTION_FRAGMENT).append(BATCH_INSERT_PARAMS).append("' separator=','>(");
        stringBuilder.append(StringUtils.join(insertFieldParam, ","));
        stringBuilder.append(")</foreach>");
        stringBuilder.append("</script>");
        return stringBuilder;
    }

    @Override
    public StringBuilder batchUpdate(String tableName, List<String> updateFields, List<String> updateFieldParams) {
        // Fails before building anything when no field is the id.
        String idFieldParam = findIDFieldParam(updateFields, updateFieldParams);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<script> update ");
        stringBuilder.append(tableName);
        stringBuilder.append(" set ");
        for (int i = 0; i < updateFields.size(); i++) {
            String updateField = updateFields.get(i);
            if (isIDField(updateField)) {
                continue;
            }
            stringBuilder.append(updateField);
            stringBuilder.append("=");
            // Each column becomes col=case ID when idParam then param end, with one when per
            // entity.
            stringBuilder.append(COLLECTION_FRAGMENT).append(BATCH_INSERT_PARAMS)
                    .append("' separator=' ' open='case ID' close='end'>");
            stringBuilder.append(" when ");
            stringBuilder.append(idFieldParam);
            stringBuilder.append(" then ");
            stringBuilder.append(updateFieldParams.get(i));
            stringBuilder.append("</foreach>");
            stringBuilder.append(",");
        }
        // Drops the trailing comma after the last column. If the id is the only field, the space
        // after " set " is removed instead.
        stringBuilder = stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        stringBuilder.append(" where ");
        stringBuilder.append(sqlEscape.escapeColName(ID_FIELD_NAME));
        stringBuilder.append(" in ");
        stringBuilder.append(COLLECTION_FRAGMENT).append(BATCH_INSERT_PARAMS).append("' separator=',' open='(' close=')'>");
        stringBuilder.append(idFieldParam);
        stringBuilder.append("</foreach>");
        stringBuilder.append("</script>");
        return stringBuilder;
    }

    /**
     * updateFields and updateFieldParams are parallel lists. The first id field found returns the
     * parameter at the same index.
     */
    private String findIDFieldParam(List<String> updateFields, List<String> updateFieldParams) {
        for (int i = 0; i < updateFields.size(); i++) {
            String updateField = updateFields.get(i);
            if (isIDField(updateField)) {
                return updateFieldParams.get(i);
            }
        }
        throw new IllegalArgumentException(" batchUpdate arg must has ID field");
    }

    protected boolean isIDField(String updateField) {
        // The comparison is case-insensitive against the escaped form of "id", so update field
        // names must arrive already escaped.
        return updateField.equalsIgnoreCase(sqlEscape.escapeColName(ID_FIELD_NAME));
    }

    /**
     * Appends field=param for each id field. OracleBatchGenerator uses it for its per-row where
     * clause.
     */
    protected void addIDEq(StringBuilder stringBuilder, List<String> updateFields, List<String> updateFieldParams) {
        for (int i = 0; i < updateFields.size(); i++) {
            String updateField = updateFields.get(i);
            if (isIDField(updateField)) {
                stringBuilder.append(updateField);
                stringBuilder.append("=");
                stringBuilder.append(updateFieldParams.get(i));
            }
        }
    }
}
