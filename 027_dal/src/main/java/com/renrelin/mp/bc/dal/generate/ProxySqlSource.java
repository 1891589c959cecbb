/*
 * Adapts one prepared BoundSql into a SqlSource and keeps the replaced SqlSource reachable through
 * getSourceSqlSource.
 */
package com.renrelin.mp.bc.dal.generate;

import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.SqlSource;

/**
 * 代理 SqlSource，始终返回给定的 BoundSql，并保留原始 SqlSource
 */
public class ProxySqlSource implements SqlSource {

    private final BoundSql boundSql;

    private final SqlSource sourceSqlSource;

    public ProxySqlSource(BoundSql boundSql, SqlSource sourceSqlSource) {
        this.boundSql = boundSql;
        this.sourceSqlSource = sourceSqlSource;
    }

    @Override
    public BoundSql getBoundSql(Object parameterObject) {
        // Ignores parameterObject and returns the same BoundSql on every call.
        return this.boundSql;
    }

    public SqlSource getSourceSqlSource() {
        return sourceSqlSource;
    }
}
