/*
 * Decorates a DataSource so that every connection it hands out is wrapped by ConnectionProxy, and
 * caches metadata that statement auditing needs. Configuration and wrapper methods pass straight
 * to the target. The database type and the primary keys of tables are read lazily from whichever
 * connection asks first, then reused for all later connections of this instance.
 */
package com.renrelin.mp.bc.auditlog.jdbc.proxy;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import javax.sql.DataSource;

/**
 * 审计数据源代理：取得的连接由 {@link ConnectionProxy} 包装，审计开关打开时收集审计表的数据变化。
 * <p>
 * Every DataSource method declared here is rerouted to this proxy by AutoDataSourceProxyAdvice
 * while the audit switch is on, so it declares only the DataSource methods.
 */
public class DataSourceProxy implements DataSource {

    /**
     * Fallback primary-key column, used when metadata reports no key for a table or the lookup
     * throws.
     */
    private static final String DEFAULT_PRIMARY_KEY = "id";

    private final DataSource targetDataSource;

    /**
     * 数据库类型，如 mysql、mariadb，取自首个连接的数据库产品名
     */
    private volatile String dbType;

    /**
     * 表名 -> 主键列名
     */
    private final Map<String, String> primaryKeyMap = new ConcurrentHashMap<>();

    public DataSourceProxy(DataSource targetDataSource) {
        this.targetDataSource = targetDataSource;
    }

    public DataSource getTargetDataSource() {
        return targetDataSource;
    }

    @Override
    public Connection getConnection() throws SQLException {
        // Each call wraps a new target connection. The proxy does no pooling of its own, and close
        // passes straight through to the target.
        return ConnectionProxy.wrap(this, targetDataSource.getConnection());
    }

    @Override
    public Connection getConnection(String username, String password) throws SQLException {
        return ConnectionProxy.wrap(this, targetDataSource.getConnection(username, password));
    }

    @Override
    public PrintWriter getLogWriter() throws SQLException {
        return targetDataSource.getLogWriter();
    }

    @Override
    public void setLogWriter(PrintWriter out) throws SQLException {
        targetDataSource.setLogWriter(out);
    }

    @Override
    public void setLoginTimeout(int seconds) throws SQLException {
        targetDataSource.setLoginTimeout(seconds);
    }

    @Override
    public int getLoginTimeout() throws SQLException {
        return targetDataSource.getLoginTimeout();
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        return targetDataSource.getParentLogger();
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        // Delegated, so unwrap yields the target's objects and never this proxy.
        return targetDataSource.unwrap(iface);
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return targetDataSource.isWrapperFor(iface);
    }

    /**
     * Lower-cased database product name (mysql, mariadb, oracle, postgresql...), the db type names
     * of the SQL parser.
     */
    public String getDbType(Connection connection) throws SQLException {
        // The check is not synchronized, so racing threads may each read the metadata once; the
        // volatile field publishes whichever value is written last.
        if (dbType == null) {
            dbType = connection.getMetaData().getDatabaseProductName().toLowerCase(Locale.ROOT);
        }
        return dbType;
    }

    /**
     * 表的主键列名（取自数据库元数据并缓存）；取不到时为 id
     */
    public String getPrimaryKey(Connection connection, String tableName) {
        // Cached per exact table name, so "user" and "USER" are separate entries. A failed lookup
        // is cached as id too and is not retried. Example: a table without a primary key maps to
        // "id" from then on.
        return primaryKeyMap.computeIfAbsent(tableName, name -> {
            try {
                DatabaseMetaData metaData = connection.getMetaData();
                // Uses the connection's current catalog and schema. For a composite key, only the
                // column on the first returned row is kept.
                try (ResultSet rs = metaData.getPrimaryKeys(connection.getCatalog(), connection.getSchema(), name)) {
                    if (rs.next()) {
                        return rs.getString("COLUMN_NAME");
                    }
                }
            } catch (SQLException e) {
                return DEFAULT_PRIMARY_KEY;
            }
            return DEFAULT_PRIMARY_KEY;
        });
    }
}
