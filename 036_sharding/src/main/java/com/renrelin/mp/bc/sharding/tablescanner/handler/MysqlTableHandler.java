/*
 * MySQL handler whose DDL is a single CREATE TABLE ... LIKE, copying the logic table's columns and
 * indexes into the new shard table.
 */
package com.renrelin.mp.bc.sharding.tablescanner.handler;

import com.renrelin.mp.bc.sharding.tablescanner.DatabaseType;

import java.sql.Connection;

/**
 * @ClassName MysqlTableHandler
 * @Description Mysql表结构增强
 */
public class MysqlTableHandler extends AbstractDialectDatabaseHandler {

    @Override
    public String getCreateTableDDL(String logicalTableName, String tableName, Connection connection) {
        // 构建创建表，并拷贝索引
        return "CREATE TABLE " + tableName + " LIKE " + logicalTableName;
    }

    @Override
    public String databaseType() {
        return DatabaseType.MYSQL;
    }
}
