/*
 * Fixed set of database kinds a center's data source may declare.
 */
package com.renrelin.mp.basic.data.api.center;

public enum DataSourceType {
    MYSQL, PGSQL, MSSQL, ORACLE
}
