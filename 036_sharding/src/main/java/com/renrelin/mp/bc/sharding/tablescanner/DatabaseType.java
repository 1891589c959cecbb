/*
 * Product-name strings that handlers return as their type; the factory matches them, upper-cased,
 * against the name the JDBC driver reports.
 */
package com.renrelin.mp.bc.sharding.tablescanner;

public class DatabaseType {

    private DatabaseType() {
    }

    public static final String MYSQL = "MySQL";
    public static final String ORACLE = "Oracle";
    public static final String SQL_SERVER = "Microsoft SQL Server";
    public static final String POSTGRES_SQL = "PostgreSQL";
    public static final String DM = "DM DBMS";
}
