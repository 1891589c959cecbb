package com.renrelin.mp.bc.sharding.rewrite.context;

import com.renrelin.mp.bc.sharding.rewrite.token.generator.impl.ExtShardingInsertAllIntoTokenGenerator;
import com.renrelin.mp.bc.sharding.sql.parser.statement.oracle.dml.ExtOracleInsertStatement;

import java.util.Collections;

import org.apache.shardingsphere.infra.config.props.ConfigurationProperties;
import org.apache.shardingsphere.infra.rewrite.context.SQLRewriteContext;
import org.apache.shardingsphere.infra.rewrite.context.SQLRewriteContextDecorator;
import org.apache.shardingsphere.infra.route.context.RouteContext;
import org.apache.shardingsphere.sharding.rewrite.context.ShardingSQLRewriteContextDecorator;
import org.apache.shardingsphere.sharding.rule.ShardingRule;

/**
 * Rewrite step of the sharding rule (ShardingSphere SPI). ShardingSphere keeps one decorator per
 * rule, the one of the highest order, so this one stands after ShardingSphere's own: an Oracle
 * INSERT ALL is rewritten branch by branch by {@link ExtShardingInsertAllIntoTokenGenerator}, every
 * other statement by ShardingSphere's sharding decorator.
 */
public final class ExtShardingSQLRewriteContextDecorator implements SQLRewriteContextDecorator<ShardingRule> {

    private final ShardingSQLRewriteContextDecorator shardingDecorator = new ShardingSQLRewriteContextDecorator();

    @Override
    public void decorate(final ShardingRule rule, final ConfigurationProperties props, final SQLRewriteContext sqlRewriteContext, final RouteContext routeContext) {
        if (sqlRewriteContext.getSqlStatementContext().getSqlStatement() instanceof ExtOracleInsertStatement) {
            sqlRewriteContext.addSQLTokenGenerators(Collections.singleton(new ExtShardingInsertAllIntoTokenGenerator(rule, sqlRewriteContext, routeContext)));
            return;
        }
        shardingDecorator.decorate(rule, props, sqlRewriteContext, routeContext);
    }

    @Override
    public int getOrder() {
        return shardingDecorator.getOrder() + 1;
    }

    @Override
    public Class<ShardingRule> getTypeClass() {
        return ShardingRule.class;
    }
}
