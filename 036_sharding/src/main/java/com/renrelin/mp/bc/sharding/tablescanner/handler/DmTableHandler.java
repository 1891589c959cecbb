/*
 * Handler for the "DM DBMS" product name that reuses the Oracle DDL and index-copy logic but takes
 * its schema from the connection.
 */
package com.renrelin.mp.bc.sharding.tablescanner.handler;

import com.renrelin.mp.bc.sharding.tablescanner.DatabaseType;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * @ClassName DmTableHandler
 * @Description 达梦增强
 */
public class DmTableHandler extends OracleTableHandler {

    @Override
    public String databaseType() {
        return DatabaseType.DM;
    }

    @Override
    public String getSchema(final Connection connection) throws SQLException {
        // When the connection reports no schema, falls back to the Oracle handler's upper-cased
        // user name.
        String schema = connection.getSchema();
        if (null != schema) {
            return schema;
        }
        return super.getSchema(connection);
    }
}
