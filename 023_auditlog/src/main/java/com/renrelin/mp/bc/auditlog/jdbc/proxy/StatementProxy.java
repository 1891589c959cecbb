/*
 * Intercepts Statement and PreparedStatement calls to record bound parameters and, when the audit
 * switch is on, to route insert, update and delete on audited tables through an audit executor.
 * Setter calls fill a parameter map, addBatch snapshots that map, and execute or executeBatch
 * hands the SQL with one or more parameter sets to createExecutor. Parsing uses the SQL visitor
 * factory with the database type from DataSourceProxy, and the table must be present in
 * AuditLogContext's table metadata. Any other call, and any SQL that cannot be audited, runs on
 * the target statement unchanged.
 */
package com.renrelin.mp.bc.auditlog.jdbc.proxy;

import com.renrelin.mp.bc.auditlog.dto.AuditTableMeta;
import com.renrelin.mp.bc.auditlog.jdbc.executor.AbstractAuditExecutor;
import com.renrelin.mp.bc.auditlog.jdbc.executor.DeleteAuditExecutor;
import com.renrelin.mp.bc.auditlog.jdbc.executor.InsertAuditExecutor;
import com.renrelin.mp.bc.auditlog.jdbc.executor.StatementCallback;
import com.renrelin.mp.bc.auditlog.jdbc.executor.UpdateAuditExecutor;
import com.renrelin.mp.bc.auditlog.sql.SQLVisitorFactory;
import com.renrelin.mp.bc.auditlog.util.AuditLogContext;

import io.seata.sqlparser.SQLRecognizer;
import io.seata.sqlparser.util.ColumnUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 语句代理：记录预编译语句的参数；审计开关打开时，审计表上的 insert / update / delete 经审计执行器执行，
 * 执行前后的行数据作为审计数据放入 {@link AuditLogContext}。
 */
public final class StatementProxy implements InvocationHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(StatementProxy.class);

    /**
     * Names that run a single statement; the overloads without a SQL argument fall back to the
     * prepared SQL.
     */
    private static final Set<String> EXECUTE_METHODS = Set.of("execute", "executeUpdate", "executeLargeUpdate");
    /**
     * Batch methods, handled only for prepared statements whose rows were recorded by addBatch.
     */
    private static final Set<String> EXECUTE_BATCH_METHODS = Set.of("executeBatch", "executeLargeBatch");

    private final ConnectionProxy connectionProxy;
    private final Statement targetStatement;
    /**
     * 预编译 SQL；普通语句为 null
     */
    private final String sql;
    /**
     * 当前参数，下标从 1 开始
     */
    private final Map<Integer, Object> parameters = new TreeMap<>();
    /**
     * addBatch 时的各组参数
     */
    private final List<Map<Integer, Object>> batchParameters = new ArrayList<>();

    private StatementProxy(ConnectionProxy connectionProxy, Statement targetStatement, String sql) {
        this.connectionProxy = connectionProxy;
        this.targetStatement = targetStatement;
        this.sql = sql;
    }

    static Statement wrap(ConnectionProxy connectionProxy, Statement targetStatement, String sql) {
        // The proxy exposes PreparedStatement when the target is one, so callers can still bind
        // parameters through it.
        Class<?> type = targetStatement instanceof PreparedStatement ? PreparedStatement.class : Statement.class;
        return (Statement) Proxy.newProxyInstance(StatementProxy.class.getClassLoader(), new Class[]{type},
                new StatementProxy(connectionProxy, targetStatement, sql));
    }

    public Statement getTargetStatement() {
        return targetStatement;
    }

    public Connection getTargetConnection() {
        return connectionProxy.getTargetConnection();
    }

    public DataSourceProxy getDataSourceProxy() {
        return connectionProxy.getDataSourceProxy();
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        // setXxx(parameterIndex, value, ...) of a prepared statement
        if (sql != null && name.startsWith("set") && args != null && args.length >= 2 && args[0] instanceof Integer) {
            // Keyed by the 1-based index. setNull stores null because its second argument is a SQL
            // type code, not a value. Example: setString(2, "a") stores 2 -> "a". Control then
            // falls through to the target call at the end.
            parameters.put((Integer) args[0], "setNull".equals(name) ? null : args[1]);
        } else if ("clearParameters".equals(name)) {
            parameters.clear();
        } else if (sql != null && "addBatch".equals(name) && args == null) {
            // A copy is added because the live map keeps changing for the next row. Only the
            // no-argument prepared form is recorded; addBatch(String) passes through unrecorded.
            batchParameters.add(new TreeMap<>(parameters));
        } else if ("clearBatch".equals(name)) {
            batchParameters.clear();
        } else if (EXECUTE_METHODS.contains(name)) {
            // Statement.execute(sql, ...) carries its SQL; PreparedStatement.execute() uses the prepared one.
            boolean plain = args != null && args.length > 0 && args[0] instanceof String;
            String executeSql = plain ? (String) args[0] : sql;
            // Exactly one parameter set: empty for plain SQL, or a copy of the current bindings so
            // that later setXxx calls cannot change what the executor sees.
            List<Map<Integer, Object>> params = plain ? List.of(Collections.emptyMap()) : List.of(new TreeMap<>(parameters));
            return execute(method, args, executeSql, params);
        } else if (sql != null && EXECUTE_BATCH_METHODS.contains(name) && !batchParameters.isEmpty()) {
            List<Map<Integer, Object>> params = new ArrayList<>(batchParameters);
            // Cleared before running, matching JDBC's reset of the batch after executeBatch; the
            // copy keeps the rows for the executor.
            batchParameters.clear();
            return execute(method, args, sql, params);
        }
        return invokeTarget(method, args);
    }

    private Object invokeTarget(Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(targetStatement, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    private Object execute(Method method, Object[] args, String executeSql, List<Map<Integer, Object>> params) throws Throwable {
        // Re-invokes the same method on the target with whatever arguments the executor passes.
        // SQLException and runtime exceptions pass through as they are, and any other throwable is
        // wrapped in SQLException.
        StatementCallback<Object, Statement> callback = (statement, callArgs) -> {
            try {
                return invokeTarget(method, callArgs);
            } catch (SQLException | RuntimeException e) {
                throw e;
            } catch (Throwable e) {
                throw new SQLException(e);
            }
        };
        // There is no SQL to parse, or auditing is off, so the call runs unaudited.
        if (executeSql == null || !AuditLogContext.instance().isOpenAuditSwitch()) {
            return callback.execute(targetStatement, args);
        }
        AbstractAuditExecutor<Object, Statement> executor = createExecutor(executeSql, params, callback);
        if (executor == null) {
            return callback.execute(targetStatement, args);
        }
        // From here on, the executor decides when the callback runs the original call.
        return executor.execute(args);
    }

    /**
     * 审计执行器；SQL 不是审计表上的单条 insert / update / delete 时为 null
     */
    private AbstractAuditExecutor<Object, Statement> createExecutor(String executeSql, List<Map<Integer, Object>> params,
                                                                    StatementCallback<Object, Statement> callback) {
        SQLRecognizer recognizer;
        String dbType;
        try {
            // The database type is read once per data source and then reused from its cache.
            dbType = getDataSourceProxy().getDbType(getTargetConnection());
            List<SQLRecognizer> recognizers = SQLVisitorFactory.get(executeSql, dbType);
            // SQL that the parser does not recognize, or that holds several statements, is not
            // audited.
            if (recognizers == null || recognizers.size() != 1) {
                return null;
            }
            recognizer = recognizers.get(0);
        } catch (Exception e) {
            // SQL the parser does not support is run without audit.
            LOGGER.warn("审计日志解析SQL失败, sql={}, message={}", executeSql, e.getMessage());
            return null;
        }
        // Escape quoting is stripped according to the database type before the lookup, so `t_user`
        // is looked up as t_user.
        AuditTableMeta tableMeta = findTableMeta(ColumnUtils.delEscape(recognizer.getTableName(), dbType));
        if (tableMeta == null) {
            return null;
        }
        switch (recognizer.getSQLType()) {
            case INSERT:
                return new InsertAuditExecutor<>(this, recognizer, tableMeta, params, callback);
            case UPDATE:
                return new UpdateAuditExecutor<>(this, recognizer, tableMeta, params, callback);
            case DELETE:
                return new DeleteAuditExecutor<>(this, recognizer, tableMeta, params, callback);
            default:
                return null;
        }
    }

    private static AuditTableMeta findTableMeta(String tableName) {
        if (tableName == null) {
            return null;
        }
        // The exact key is tried first. On a miss, all entries are scanned case-insensitively, so
        // T_USER still finds the metadata named t_user; this scan repeats on every miss.
        AuditTableMeta tableMeta = AuditLogContext.AUDIT_TABLE_META_MAP.get(tableName);
        if (tableMeta != null) {
            return tableMeta;
        }
        return AuditLogContext.AUDIT_TABLE_META_MAP.values().stream()
                .filter(meta -> tableName.equalsIgnoreCase(meta.getName()))
                .findFirst().orElse(null);
    }
}
