/*
 * Base for dialect handlers: handleCreateTable checks JDBC metadata for the table and, if it is
 * absent, runs the subclass's DDL one statement at a time. Subclasses supply the DDL and the type,
 * and may override the schema, name pattern and table types used in the lookup.
 */
package com.renrelin.mp.bc.sharding.tablescanner.handler;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @ClassName AbstractDialectDatabaseHandler
 */
public abstract class AbstractDialectDatabaseHandler {
    
    private final Logger logger = LoggerFactory.getLogger(getClass());
    
    /**
     * Hook for the table-name pattern used in the lookup. It is returned unchanged here and
     * upper-cased by the Oracle handler.
     */
    protected String formatTableNamePattern(final String tableNamePattern) {
        return tableNamePattern;
    }
    
    /**
     * 获取schema
     * @param connection 连接
     * @return schema
     */
    public String getSchema(final Connection connection) throws SQLException {
        return connection.getSchema();
    }
    
    protected String[] getTableTypes() {
        return new String[]{"TABLE"};
    }
    
    /**
     * Searches the connection's catalog and the handler's schema for objects of the listed types;
     * any matching row counts as existing.
     */
    protected boolean existsTable(Connection connection, String tableName) throws SQLException {
        try (ResultSet rs = connection.getMetaData().getTables(connection.getCatalog(),
                getSchema(connection), formatTableNamePattern(tableName), getTableTypes())) {
            return rs.next();
        }
    }
    
    public abstract String getCreateTableDDL(String logicTableName, String tableName, Connection connection) throws SQLException;
    
    public abstract String databaseType();
    
    private void executeUpdate(Connection connection, String sql) throws SQLException {
        try (Statement stmt = connection.createStatement()) {
            stmt.executeUpdate(sql);
        }
    }
    
    public void handleCreateTable(Connection connection, String logicTableName, String tableName) throws SQLException {
        if (!this.existsTable(connection, tableName)) {
            logger.info("表 {} 不存在，开始自动创建", tableName);
            String createTableDDL = getCreateTableDDL(logicTableName, tableName, connection);
            if (StringUtils.isNotBlank(createTableDDL)) {
                // The DDL is split on ';', and each non-blank piece is trimmed and executed in
                // order; for example, "A;\nB;\n" runs A, then B. Handlers must therefore end each
                // statement with ';', and no statement may contain one.
                String[] split = createTableDDL.split(";");
                for (String sql : split) {
                    if (StringUtils.isNotBlank(sql)) {
                        executeUpdate(connection, sql.trim());
                    }
                }
            }
        }
    }
    
    
}
