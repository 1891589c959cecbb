/*
 * Pairs SQL text with its MyBatis command type and a flag saying whether custom SQL still needs
 * generation during interception. All three values are fixed in the constructors and only read
 * afterwards.
 */
package com.renrelin.mp.bc.dal;

import org.apache.ibatis.mapping.SqlCommandType;

/**
 * SQL语句及其命令类型
 *
 */
public class SqlCommand {
    /**
     * sql
     */
    private String sql;
    /**
     * sql命令类型
     */
    private SqlCommandType commandType;

    /**
     * 标识自定义SQL是否需要经过拦截generate处理
     */
    private boolean isNeedInterceptGenerate;

    public SqlCommand(String sql, SqlCommandType commandType, boolean isNeedInterceptGenerate) {
        this.sql = sql;
        this.commandType = commandType;
        this.isNeedInterceptGenerate = isNeedInterceptGenerate;
    }

    /**
     * Defaults the interception-generation flag to false.
     */
    public SqlCommand(String sql, SqlCommandType commandType) {
        this(sql, commandType, false);
    }

    public String getSql() {
        return sql;
    }

    public SqlCommandType getCommandType() {
        return commandType;
    }

    public boolean isNeedInterceptGenerate() {
        return isNeedInterceptGenerate;
    }
}
