package com.renrelin.mp.bc.sharding.rewrite.token.pojo;

import org.apache.shardingsphere.infra.datanode.DataNode;
import org.apache.shardingsphere.infra.rewrite.sql.token.common.pojo.RouteUnitAware;
import org.apache.shardingsphere.infra.rewrite.sql.token.common.pojo.generic.InsertValue;
import org.apache.shardingsphere.infra.rewrite.sql.token.common.pojo.generic.InsertValuesToken;
import org.apache.shardingsphere.infra.route.context.RouteUnit;
import org.apache.shardingsphere.sharding.rewrite.token.pojo.ShardingInsertValue;

/**
 * Values token of one INTO branch: writes only the rows routed to the given route unit, so a
 * branch with no row for the unit renders empty.
 */
public final class ExtShardingInsertValuesToken extends InsertValuesToken implements RouteUnitAware {

    public ExtShardingInsertValuesToken(int startIndex, int stopIndex) {
        super(startIndex, stopIndex);
    }

    @Override
    public String toString(final RouteUnit routeUnit) {
        StringBuilder result = new StringBuilder();
        for (InsertValue each : getInsertValues()) {
            if (isAppend(routeUnit, (ShardingInsertValue) each)) {
                if (result.length() > 0) {
                    result.append(", ");
                }
                result.append(each);
            }
        }
        return result.toString();
    }

    /**
     * A row without data nodes, or a call without route unit, keeps the row.
     */
    private boolean isAppend(final RouteUnit routeUnit, final ShardingInsertValue insertValue) {
        if (insertValue.getDataNodes().isEmpty() || null == routeUnit) {
            return true;
        }
        for (DataNode each : insertValue.getDataNodes()) {
            if (routeUnit.findTableMapper(each.getDataSourceName(), each.getTableName()).isPresent()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return toString(null);
    }
}
