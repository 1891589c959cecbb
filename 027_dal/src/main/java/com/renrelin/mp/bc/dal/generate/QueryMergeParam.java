/*
 * Carries the runtime parameter object, the SQL frame to complete and the command type into
 * noneSearchQueryBeanMerge, as both generators' merge methods build it.
 */
package com.renrelin.mp.bc.dal.generate;

import org.apache.ibatis.mapping.SqlCommandType;

/**
 * SQL重建所需参数
 * <p>
 */
public class QueryMergeParam {

    /**
     * The MyBatis parameter object of the current call, as passed to merge.
     */
    private Object target;

    /**
     * SQL already produced by generate or mergeUpdateSql, to be completed with the query-bean
     * values.
     */
    private String sqlFrame;

    private SqlCommandType sqlCommandType;

    public QueryMergeParam() {
    }

    public QueryMergeParam(Object target, String sqlFrame, SqlCommandType sqlCommandType) {
        this.target = target;
        this.sqlFrame = sqlFrame;
        this.sqlCommandType = sqlCommandType;
    }

    public Object getTarget() {
        return target;
    }

    public void setTarget(Object target) {
        this.target = target;
    }

    public String getSqlFrame() {
        return sqlFrame;
    }

    public void setSqlFrame(String sqlFrame) {
        this.sqlFrame = sqlFrame;
    }

    public SqlCommandType getSqlCommandType() {
        return sqlCommandType;
    }

    public void setSqlCommandType(SqlCommandType sqlCommandType) {
        this.sqlCommandType = sqlCommandType;
    }
}
