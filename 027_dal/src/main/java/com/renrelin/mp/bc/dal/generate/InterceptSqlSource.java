/*
 * Holds a mapper method, its mapper and an SQL frame in a MyBatis SqlSource, readable through the
 * getters. getBoundSql throws UnsupportedOperationException, so this source never produces SQL by
 * itself.
 */
package com.renrelin.mp.bc.dal.generate;

import java.lang.reflect.Method;

import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.SqlSource;

public class InterceptSqlSource implements SqlSource {

    private Method method;

    private Class<?> mapper;

    private String sqlFrame;

    public InterceptSqlSource(Method method, Class<?> mapper, String sqlFrame) {
        this.method = method;
        this.mapper = mapper;
        this.sqlFrame = sqlFrame;
    }

    @Override
    public BoundSql getBoundSql(Object parameterObject) {
        throw new UnsupportedOperationException();
    }

    public Method getMethod() {
        return this.method;
    }

    public Class<?> getMapper() {
        return mapper;
    }

    public String getSqlFrame() {
        return sqlFrame;
    }
}
