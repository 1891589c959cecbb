/*
 * PostgreSQL handler whose DDL is a single CREATE TABLE (LIKE ... INCLUDING ALL), copying the
 * logic table's columns, defaults, constraints and indexes.
 */
package com.renrelin.mp.bc.sharding.tablescanner.handler;

import com.renrelin.mp.bc.sharding.tablescanner.DatabaseType;

import java.sql.Connection;

/**
 * @ClassName PostgreSQLTableHandler
 * @Description PostgreSQL表结构增强
 */
public class PostgreSQLTableHandler extends AbstractDialectDatabaseHandler{
    
    @Override
    public String getCreateTableDDL(String logicalTableName, String tableName, Connection connection) {
        // 构建创建表，并拷贝索引
        return "CREATE TABLE " + tableName + " (LIKE " + logicalTableName + " INCLUDING ALL)";
    }
    
    @Override
    public String databaseType() {
        return DatabaseType.POSTGRES_SQL;
    }
}
