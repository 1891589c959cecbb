/*
 * Audits an insert: nothing exists before, and afterwards the inserted rows are read back by
 * primary key. Keys come from the insert's own values when the key column is listed, with ?
 * placeholders resolved against each parameter set. Otherwise they come from the statement's
 * generated keys.
 */
package com.renrelin.mp.bc.auditlog.jdbc.executor;

import com.renrelin.mp.bc.auditlog.dto.AuditTableMeta;
import com.renrelin.mp.bc.auditlog.jdbc.proxy.StatementProxy;

import io.seata.sqlparser.SQLInsertRecognizer;
import io.seata.sqlparser.SQLRecognizer;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * insert 审计：执行前无行，执行后按插入的主键值取行
 */
public class InsertAuditExecutor<T, S extends Statement> extends AbstractAuditExecutor<T, S> implements InsertExecutor<T> {

    /**
     * A value in an insert row equal to this string is a bind placeholder, not a literal.
     */
    private static final String PLACEHOLDER = "?";

    public InsertAuditExecutor(StatementProxy statementProxy, SQLRecognizer sqlRecognizer, AuditTableMeta tableMeta,
                               List<Map<Integer, Object>> parameters, StatementCallback<T, S> statementCallback) {
        super(statementProxy, sqlRecognizer, tableMeta, parameters, statementCallback);
    }

    @Override
    protected Map<String, Map<String, Object>> beforeImage() {
        return Collections.emptyMap();
    }

    @Override
    protected Map<String, Map<String, Object>> afterImage(Map<String, Map<String, Object>> beforeImage) throws SQLException {
        // When no keys are found, the default empty list leads to an empty image, and no audit
        // rows are produced.
        List<Object> pkValues = getPkValues().getOrDefault(getPrimaryKey(), Collections.emptyList());
        return selectByPrimaryKeys(pkValues);
    }

    /**
     * 主键值：插入列含主键时取自 SQL，否则取数据库生成的键
     */
    @Override
    public Map<String, List<Object>> getPkValues() throws SQLException {
        if (pkColumnIndex() >= 0) {
            return getPkValuesByColumn();
        }
        List<Object> pkValues = new ArrayList<>();
        // Only the first column of the generated-keys result set is read, taken as the key of each
        // inserted row.
        try (ResultSet rs = statementProxy.getTargetStatement().getGeneratedKeys()) {
            while (rs.next()) {
                pkValues.add(rs.getObject(1));
            }
        } catch (SQLException e) {
            // The statement was not prepared to return generated keys.
            return Collections.emptyMap();
        }
        return Collections.singletonMap(getPrimaryKey(), pkValues);
    }

    /**
     * 从插入 SQL 的值（或其 ? 对应的参数）取主键值
     */
    @Override
    public Map<String, List<Object>> getPkValuesByColumn() {
        int pkIndex = pkColumnIndex();
        List<Object> pkValues = new ArrayList<>();
        // The VALUES rows are walked once per parameter set, so a batch of two sets over one row
        // yields two key values.
        List<List<Object>> rows = ((SQLInsertRecognizer) sqlRecognizer).getInsertRows(Collections.emptySet());
        for (Map<Integer, Object> params : parameters) {
            // paramIndex is raised before use, giving the 1-based index the parameter maps use,
            // and it is not reset between rows. For VALUES (?, 'a', ?), (?, 'b', ?) with the key
            // at zero-based position 2, the keys are params 2 and 4.
            int paramIndex = 0;
            for (List<Object> row : rows) {
                for (int i = 0; i < row.size(); i++) {
                    Object value = row.get(i);
                    boolean placeholder = PLACEHOLDER.equals(value);
                    if (placeholder) {
                        paramIndex++;
                    }
                    if (i == pkIndex) {
                        pkValues.add(placeholder ? params.get(paramIndex) : value);
                    }
                }
            }
        }
        return Collections.singletonMap(getPrimaryKey(), pkValues);
    }

    private int pkColumnIndex() {
        SQLInsertRecognizer recognizer = (SQLInsertRecognizer) sqlRecognizer;
        List<String> columns = recognizer.getInsertColumns();
        String primaryKey = getPrimaryKey();
        for (int i = 0; i < columns.size(); i++) {
            // Backticks and double quotes are stripped and the name lower-cased before the
            // comparison, so `ID` and "id" both match the primary key id.
            if (columns.get(i).replace("`", "").replace("\"", "").toLowerCase(Locale.ROOT).equals(primaryKey)) {
                return i;
            }
        }
        return -1;
    }
}
