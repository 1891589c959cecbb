package com.renrelin.mp.bc.sharding.rewrite.token.pojo;

import org.apache.shardingsphere.infra.rewrite.sql.token.common.pojo.RouteUnitAware;
import org.apache.shardingsphere.infra.rewrite.sql.token.common.pojo.SQLToken;
import org.apache.shardingsphere.infra.rewrite.sql.token.common.pojo.Substitutable;
import org.apache.shardingsphere.infra.route.context.RouteUnit;
import org.apache.shardingsphere.sql.parser.statement.core.segment.SQLSegment;

/**
 * Token of one INTO branch of an Oracle INSERT ALL. It replaces the whole branch: the table name
 * by the table token, the values by the values token, the text between them stays as written. A
 * branch that has no row for the route unit is left out of that unit's SQL.
 */
public final class ExtShardingInsertAllInToToken extends SQLToken implements Substitutable, RouteUnitAware {

    private final int stopIndex;

    /**
     * 分表token，非分片表时为 null
     */
    private final ExtShardingTableToken tableToken;

    private final ExtShardingInsertValuesToken insertValuesToken;

    /**
     * 原始 SQL
     */
    private final String sql;

    public ExtShardingInsertAllInToToken(SQLSegment intoStatement, ExtShardingTableToken tableToken,
                                         ExtShardingInsertValuesToken insertValuesToken, String sql) {
        super(intoStatement.getStartIndex());
        this.stopIndex = intoStatement.getStopIndex();
        this.tableToken = tableToken;
        this.insertValuesToken = insertValuesToken;
        this.sql = sql;
    }

    @Override
    public String toString(final RouteUnit routeUnit) {
        String values = insertValuesToken.toString(routeUnit);
        if (values.isEmpty()) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        int index = getStartIndex();
        if (null != tableToken) {
            result.append(sql, index, tableToken.getStartIndex()).append(tableToken.toString(routeUnit));
            index = tableToken.getStopIndex() + 1;
        }
        result.append(sql, index, insertValuesToken.getStartIndex()).append(values);
        result.append(sql, insertValuesToken.getStopIndex() + 1, stopIndex + 1);
        return result.toString();
    }

    @Override
    public String toString() {
        return toString(null);
    }

    @Override
    public int getStopIndex() {
        return stopIndex;
    }
}
