/*
 * Three script kinds: Liquibase, MySQL and MSSQL; no fields.
 */
package com.renrelin.mp.basic.data.api.metadata;

public enum DbScriptType {

    /**
     * liquibase
     */
    LIQUIBASE,

    /**
     * mysql脚本
     */
    MYSQL,

    /**
     * mssql脚本
     */
    MSSQL

}
