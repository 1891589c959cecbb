package com.renrelin.mp.bc.sharding.rewrite.token.pojo;

import java.util.Collection;
import java.util.Map;

import org.apache.shardingsphere.infra.binder.context.statement.SQLStatementContext;
import org.apache.shardingsphere.infra.datanode.DataNode;
import org.apache.shardingsphere.infra.rewrite.sql.token.common.pojo.RouteUnitAware;
import org.apache.shardingsphere.infra.rewrite.sql.token.common.pojo.SQLToken;
import org.apache.shardingsphere.infra.rewrite.sql.token.common.pojo.Substitutable;
import org.apache.shardingsphere.infra.route.context.RouteUnit;
import org.apache.shardingsphere.sharding.rewrite.token.pojo.ShardingTokenUtils;
import org.apache.shardingsphere.sharding.rule.ShardingRule;
import org.apache.shardingsphere.sql.parser.statement.core.value.identifier.IdentifierValue;

/**
 * Table token of one INTO branch. Several branches of an INSERT ALL may name the same logic table
 * and go to different actual tables of one route unit, so the actual table is taken from the data
 * nodes of this branch first, and only then from the logic-to-actual map of the route unit.
 */
public final class ExtShardingTableToken extends SQLToken implements Substitutable, RouteUnitAware {

    private final int stopIndex;

    private final IdentifierValue tableName;

    private final SQLStatementContext sqlStatementContext;

    private final ShardingRule shardingRule;

    /**
     * 当前分支路由到的数据节点
     */
    private final Collection<DataNode> dataNodes;

    public ExtShardingTableToken(int startIndex, int stopIndex, IdentifierValue tableName, SQLStatementContext sqlStatementContext,
                                 ShardingRule shardingRule, Collection<DataNode> dataNodes) {
        super(startIndex);
        this.stopIndex = stopIndex;
        this.tableName = tableName;
        this.sqlStatementContext = sqlStatementContext;
        this.shardingRule = shardingRule;
        this.dataNodes = dataNodes;
    }

    @Override
    public String toString(final RouteUnit routeUnit) {
        String actualTableName = getActualTableName(routeUnit);
        return null == actualTableName ? tableName.getValueWithQuoteCharacters() : tableName.getQuoteCharacter().wrap(actualTableName);
    }

    private String getActualTableName(final RouteUnit routeUnit) {
        if (null == routeUnit) {
            return null;
        }
        for (DataNode each : dataNodes) {
            if (routeUnit.findTableMapper(each.getDataSourceName(), each.getTableName()).isPresent()) {
                return each.getTableName();
            }
        }
        Map<String, String> logicAndActualTables = ShardingTokenUtils.getLogicAndActualTableMap(routeUnit, sqlStatementContext, shardingRule);
        return logicAndActualTables.get(tableName.getValue());
    }

    @Override
    public int getStopIndex() {
        return stopIndex;
    }
}
