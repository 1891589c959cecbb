/*
 * Audits an update. The rows matched by the where clause are read before it runs, then read again
 * afterwards by the primary keys of those same rows, so each audit row pairs the old and new
 * values of one record.
 */
package com.renrelin.mp.bc.auditlog.jdbc.executor;

import com.renrelin.mp.bc.auditlog.dto.AuditTableMeta;
import com.renrelin.mp.bc.auditlog.jdbc.proxy.StatementProxy;

import io.seata.sqlparser.SQLRecognizer;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * update 审计：执行前按 where 条件取行，执行后按这些行的主键再取行
 */
public class UpdateAuditExecutor<T, S extends Statement> extends AbstractAuditExecutor<T, S> {

    public UpdateAuditExecutor(StatementProxy statementProxy, SQLRecognizer sqlRecognizer, AuditTableMeta tableMeta,
                               List<Map<Integer, Object>> parameters, StatementCallback<T, S> statementCallback) {
        super(statementProxy, sqlRecognizer, tableMeta, parameters, statementCallback);
    }

    @Override
    protected Map<String, Map<String, Object>> beforeImage() throws SQLException {
        return selectByWhere();
    }

    @Override
    protected Map<String, Map<String, Object>> afterImage(Map<String, Map<String, Object>> beforeImage) throws SQLException {
        String primaryKey = getPrimaryKey();
        List<Object> pkValues = new ArrayList<>();
        // With an empty before image the key list is empty, and selectByPrimaryKeys returns an
        // empty map without querying.
        beforeImage.values().forEach(row -> pkValues.add(row.get(primaryKey)));
        return selectByPrimaryKeys(pkValues);
    }
}
