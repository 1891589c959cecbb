/*
 * Wraps one JDBC statement execution with row snapshots. A subclass supplies the before image, the
 * real statement runs through the callback, and the subclass then supplies the after image, which
 * may be built from the before image. buildAuditRows pairs the two images by primary key and
 * stores the result in AuditLogContext under the table name. Snapshots use SELECT * queries bound
 * with the statement's parameters.
 */
package com.renrelin.mp.bc.auditlog.jdbc.executor;

import com.renrelin.mp.bc.auditlog.dto.AuditColumn;
import com.renrelin.mp.bc.auditlog.dto.AuditColumnMeta;
import com.renrelin.mp.bc.auditlog.dto.AuditRow;
import com.renrelin.mp.bc.auditlog.dto.AuditTableMeta;
import com.renrelin.mp.bc.auditlog.jdbc.proxy.StatementProxy;
import com.renrelin.mp.bc.auditlog.util.AuditLogContext;
import com.renrelin.mp.bc.auditlog.util.ObjectUtils;

import io.seata.sqlparser.ParametersHolder;
import io.seata.sqlparser.SQLRecognizer;
import io.seata.sqlparser.WhereRecognizer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.StringJoiner;
import java.util.stream.Collectors;

/**
 * 审计执行器：取执行前镜像、执行语句、取执行后镜像，按表的审计列生成 {@link AuditRow} 放入 {@link AuditLogContext}。
 * <p>
 * Images are rows read on the same connection, keyed by the lower-cased primary key value. Column
 * names are compared lower-cased.
 *
 * @param <T> 语句执行结果类型
 * @param <S> 语句类型
 */
public abstract class AbstractAuditExecutor<T, S extends Statement> implements Executor<T> {

    protected final StatementProxy statementProxy;
    protected final SQLRecognizer sqlRecognizer;
    protected final AuditTableMeta tableMeta;
    /**
     * 每次执行（批量时每组）的参数，下标从 1 开始
     */
    protected final List<Map<Integer, Object>> parameters;
    private final StatementCallback<T, S> statementCallback;

    protected AbstractAuditExecutor(StatementProxy statementProxy, SQLRecognizer sqlRecognizer, AuditTableMeta tableMeta,
                                    List<Map<Integer, Object>> parameters, StatementCallback<T, S> statementCallback) {
        this.statementProxy = statementProxy;
        this.sqlRecognizer = sqlRecognizer;
        this.tableMeta = tableMeta;
        this.parameters = parameters;
        this.statementCallback = statementCallback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T execute(Object... args) throws Throwable {
        // The before image has to be read first, because after an update or delete the old values
        // or rows are gone.
        Map<String, Map<String, Object>> beforeImage = beforeImage();
        T result = statementCallback.execute((S) statementProxy.getTargetStatement(), args);
        Map<String, Map<String, Object>> afterImage = afterImage(beforeImage);
        // Rows are recorded only after the statement returns. If it throws, no after image is
        // taken and nothing is put into the context.
        AuditLogContext.instance().putAuditRows(tableMeta.getName(), buildAuditRows(beforeImage, afterImage));
        return result;
    }

    /**
     * 执行前的行，主键值 -> 行
     */
    protected abstract Map<String, Map<String, Object>> beforeImage() throws SQLException;

    /**
     * 执行后的行，主键值 -> 行
     */
    protected abstract Map<String, Map<String, Object>> afterImage(Map<String, Map<String, Object>> beforeImage) throws SQLException;

    protected String getPrimaryKey() {
        // Lower-casing keeps this key in step with select, which lower-cases every column label
        // before rows are keyed.
        return statementProxy.getDataSourceProxy().getPrimaryKey(statementProxy.getTargetConnection(),
                tableMeta.getName()).toLowerCase(Locale.ROOT);
    }

    /**
     * 按 where 条件查询执行前的行（批量时每组参数查询一次）
     */
    protected Map<String, Map<String, Object>> selectByWhere() throws SQLException {
        WhereRecognizer whereRecognizer = (WhereRecognizer) sqlRecognizer;
        Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
        // One SELECT runs per parameter set of a batch. putAll merges them by primary key, so a
        // row matched by several sets appears once, holding the values from the last query.
        for (Map<Integer, Object> params : parameters) {
            ArrayList<List<Object>> paramAppenderList = new ArrayList<>();
            String where = whereRecognizer.getWhereCondition(holder(params), paramAppenderList);
            StringBuilder sql = new StringBuilder("SELECT * FROM ").append(sqlRecognizer.getTableName());
            if (sqlRecognizer.getTableAlias() != null) {
                sql.append(' ').append(sqlRecognizer.getTableAlias());
            }
            if (where != null && !where.isBlank()) {
                sql.append(" WHERE ").append(where);
            }
            // Only the first appender list is bound. When the recognizer adds none, the query runs
            // without parameters.
            List<Object> whereParams = paramAppenderList.isEmpty() ? Collections.emptyList() : paramAppenderList.get(0);
            rows.putAll(select(sql.toString(), whereParams));
        }
        return rows;
    }

    /**
     * 按主键查询行
     */
    protected Map<String, Map<String, Object>> selectByPrimaryKeys(Collection<Object> pkValues) throws SQLException {
        // Returning early avoids building an invalid IN () clause when there are no keys, for
        // example when an insert's keys could not be found.
        if (pkValues.isEmpty()) {
            return Collections.emptyMap();
        }
        // One placeholder per value: three keys give IN (?,?,?), bound below in the collection's
        // iteration order.
        StringJoiner placeholders = new StringJoiner(",", "(", ")");
        pkValues.forEach(v -> placeholders.add("?"));
        String sql = "SELECT * FROM " + sqlRecognizer.getTableName() + " WHERE " + getPrimaryKey() + " IN " + placeholders;
        return select(sql, new ArrayList<>(pkValues));
    }

    private Map<String, Map<String, Object>> select(String sql, List<Object> params) throws SQLException {
        Connection connection = statementProxy.getTargetConnection();
        String primaryKey = getPrimaryKey();
        Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            for (int i = 0; i < params.size(); i++) {
                ps.setObject(i + 1, params.get(i));
            }
            try (ResultSet rs = ps.executeQuery()) {
                ResultSetMetaData metaData = rs.getMetaData();
                while (rs.next()) {
                    Map<String, Object> row = new HashMap<>();
                    for (int i = 1; i <= metaData.getColumnCount(); i++) {
                        // Labels are lower-cased so lookups by primary key and by audited column
                        // name do not depend on how the database cases them.
                        row.put(metaData.getColumnLabel(i).toLowerCase(Locale.ROOT), rs.getObject(i));
                    }
                    // Rows are keyed by String.valueOf of the primary key, so before and after
                    // images pair up on equal text; id 5 gives "5" in both.
                    rows.put(String.valueOf(row.get(primaryKey)), row);
                }
            }
        }
        return rows;
    }

    private static ParametersHolder holder(Map<Integer, Object> params) {
        // ParametersHolder maps each 1-based index to a list of values, so every single parameter
        // is wrapped in a one-element list.
        Map<Integer, ArrayList<Object>> holderParams = new HashMap<>();
        params.forEach((index, value) -> {
            ArrayList<Object> values = new ArrayList<>(1);
            values.add(value);
            holderParams.put(index, values);
        });
        return () -> holderParams;
    }

    /**
     * 按审计列生成审计行：insert 只有新值，delete 只有旧值，update 两者都有
     */
    private List<AuditRow> buildAuditRows(Map<String, Map<String, Object>> beforeImage, Map<String, Map<String, Object>> afterImage) {
        // Row order is the before-image order followed by ids seen only afterwards, so updated and
        // deleted rows keep their query order and inserted rows come last.
        List<String> ids = new ArrayList<>(beforeImage.keySet());
        afterImage.keySet().stream().filter(id -> !beforeImage.containsKey(id)).forEach(ids::add);
        List<AuditColumnMeta> columnMetas = tableMeta.getColumns() == null ? Collections.emptyList() : tableMeta.getColumns();
        return ids.stream().map(id -> {
            // A missing side defaults to an empty map, so lookups on it yield null: an inserted
            // row has no old values and a deleted row has no new ones.
            Map<String, Object> before = beforeImage.getOrDefault(id, Collections.emptyMap());
            Map<String, Object> after = afterImage.getOrDefault(id, Collections.emptyMap());
            AuditRow auditRow = new AuditRow(tableMeta.getName(), tableMeta.getComment());
            auditRow.setId(id);
            auditRow.setSqlType(sqlRecognizer.getSQLType());
            // One AuditColumn is built per configured audited column, in the table meta's order,
            // whether or not its value changed.
            List<AuditColumn> columns = columnMetas.stream().map(meta -> {
                String key = meta.getKeyName().toLowerCase(Locale.ROOT);
                AuditColumn column = new AuditColumn(id, meta.getKeyName(), meta.getKeyComment(),
                        ObjectUtils.object2String(before.get(key), meta.getEnumClass()),
                        ObjectUtils.object2String(after.get(key), meta.getEnumClass()));
                column.setDesc(meta.isDesc());
                return column;
            }).collect(Collectors.toList());
            auditRow.setColumns(columns);
            String groupKey = columnMetas.stream().filter(AuditColumnMeta::isGroupKey).map(meta -> {
                String key = meta.getKeyName().toLowerCase(Locale.ROOT);
                // Each group column takes the new value when the after image has it, else the old
                // one. For group columns role_id 3 and user_id 7 the key is "3_7", the same for
                // the delete and for the insert of that pair.
                return String.valueOf(after.containsKey(key) ? after.get(key) : before.get(key));
            }).collect(Collectors.joining("_"));
            // With no group-key columns the joined string is empty, and the row gets null instead.
            auditRow.setGroupKey(groupKey.isEmpty() ? null : groupKey);
            return auditRow;
        }).filter(Objects::nonNull).collect(Collectors.toList());
    }
}
