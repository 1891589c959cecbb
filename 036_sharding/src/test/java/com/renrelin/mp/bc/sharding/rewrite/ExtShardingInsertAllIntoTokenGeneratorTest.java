package com.renrelin.mp.bc.sharding.rewrite;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.renrelin.mp.bc.sharding.rewrite.token.generator.impl.ExtShardingInsertAllIntoTokenGenerator;
import com.renrelin.mp.bc.sharding.sql.parser.statement.oracle.dml.ExtOracleInsertStatement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.shardingsphere.infra.binder.context.statement.UnknownSQLStatementContext;
import org.apache.shardingsphere.infra.datanode.DataNode;
import org.apache.shardingsphere.infra.instance.ComputeNodeInstanceContext;
import org.apache.shardingsphere.infra.rewrite.context.SQLRewriteContext;
import org.apache.shardingsphere.infra.rewrite.sql.impl.RouteSQLBuilder;
import org.apache.shardingsphere.infra.rewrite.sql.token.common.pojo.SQLToken;
import org.apache.shardingsphere.infra.route.context.RouteContext;
import org.apache.shardingsphere.infra.route.context.RouteMapper;
import org.apache.shardingsphere.infra.route.context.RouteUnit;
import org.apache.shardingsphere.sharding.api.config.ShardingRuleConfiguration;
import org.apache.shardingsphere.sharding.api.config.rule.ShardingTableRuleConfiguration;
import org.apache.shardingsphere.sharding.rule.ShardingRule;
import org.apache.shardingsphere.sql.parser.statement.core.segment.SQLSegment;
import org.apache.shardingsphere.sql.parser.statement.core.segment.dml.assignment.InsertValuesSegment;
import org.apache.shardingsphere.sql.parser.statement.core.segment.dml.expr.ExpressionSegment;
import org.apache.shardingsphere.sql.parser.statement.core.segment.dml.expr.simple.LiteralExpressionSegment;
import org.apache.shardingsphere.sql.parser.statement.core.segment.dml.table.MultiTableInsertIntoSegment;
import org.apache.shardingsphere.sql.parser.statement.core.segment.dml.table.MultiTableInsertType;
import org.apache.shardingsphere.sql.parser.statement.core.segment.generic.table.SimpleTableSegment;
import org.apache.shardingsphere.sql.parser.statement.core.segment.generic.table.TableNameSegment;
import org.apache.shardingsphere.sql.parser.statement.core.value.identifier.IdentifierValue;
import org.junit.jupiter.api.Test;

/**
 * The Oracle INSERT ALL rewrite, run through ShardingSphere's route SQL builder without an Oracle
 * server: each INTO branch gets the actual table of its own data node, and a route unit gets only
 * the branches routed to it. The statement is built as the parser extension would build it.
 */
class ExtShardingInsertAllIntoTokenGeneratorTest {

    private static final String SQL = "INSERT ALL INTO t_order (order_id, user_id) VALUES (1, 1) "
        + "INTO t_order (order_id, user_id) VALUES (2, 2) SELECT 1 FROM DUAL";

    @Test
    void branchesOfOneDataSourceGoToTheirOwnShardTables() {
        RouteContext routeContext = new RouteContext();
        routeContext.getOriginalDataNodes().add(List.of(new DataNode("ds_0", "t_order_1")));
        routeContext.getOriginalDataNodes().add(List.of(new DataNode("ds_0", "t_order_0")));
        RouteUnit unit = routeUnit("ds_0", "t_order_1", "t_order_0");
        routeContext.getRouteUnits().add(unit);

        assertThat(rewrite(routeContext, unit)).isEqualTo("INSERT ALL INTO t_order_1 (order_id, user_id) VALUES (1, 1) "
            + "INTO t_order_0 (order_id, user_id) VALUES (2, 2) SELECT 1 FROM DUAL");
    }

    @Test
    void eachDataSourceGetsOnlyItsBranches() {
        RouteContext routeContext = new RouteContext();
        routeContext.getOriginalDataNodes().add(List.of(new DataNode("ds_1", "t_order_1")));
        routeContext.getOriginalDataNodes().add(List.of(new DataNode("ds_0", "t_order_0")));
        RouteUnit unit1 = routeUnit("ds_1", "t_order_1");
        RouteUnit unit0 = routeUnit("ds_0", "t_order_0");
        routeContext.getRouteUnits().addAll(List.of(unit1, unit0));

        assertThat(rewrite(routeContext, unit1)).isEqualTo("INSERT ALL INTO t_order_1 (order_id, user_id) VALUES (1, 1)  SELECT 1 FROM DUAL");
        assertThat(rewrite(routeContext, unit0)).isEqualTo("INSERT ALL  INTO t_order_0 (order_id, user_id) VALUES (2, 2) SELECT 1 FROM DUAL");
    }

    private static String rewrite(RouteContext routeContext, RouteUnit routeUnit) {
        ShardingRuleConfiguration ruleConfig = new ShardingRuleConfiguration();
        ruleConfig.getTables().add(new ShardingTableRuleConfiguration("t_order", "ds_${0..1}.t_order_${0..1}"));
        ShardingRule rule = new ShardingRule(ruleConfig, Map.of("ds_0", mock(DataSource.class), "ds_1", mock(DataSource.class)),
            mock(ComputeNodeInstanceContext.class), Collections.emptyList());
        SQLRewriteContext sqlRewriteContext = mock(SQLRewriteContext.class);
        when(sqlRewriteContext.getSql()).thenReturn(SQL);
        UnknownSQLStatementContext statementContext = new UnknownSQLStatementContext(insertAll());

        ExtShardingInsertAllIntoTokenGenerator generator = new ExtShardingInsertAllIntoTokenGenerator(rule, sqlRewriteContext, routeContext);
        assertThat(generator.isGenerateSQLToken(statementContext)).isTrue();
        List<SQLToken> tokens = new ArrayList<>(generator.generateSQLTokens(statementContext));
        return new RouteSQLBuilder(SQL, tokens, routeUnit).toSQL();
    }

    private static RouteUnit routeUnit(String dataSource, String... actualTables) {
        return new RouteUnit(new RouteMapper(dataSource, dataSource),
            Arrays.stream(actualTables).map(each -> new RouteMapper("t_order", each)).toList());
    }

    private static ExtOracleInsertStatement insertAll() {
        ExtOracleInsertStatement result = new ExtOracleInsertStatement();
        result.setMultiTableInsertType(MultiTableInsertType.ALL);
        int firstInto = SQL.indexOf("INTO");
        MultiTableInsertIntoSegment intoSegment = new MultiTableInsertIntoSegment(firstInto, SQL.indexOf(" SELECT") - 1);
        intoSegment.getInsertStatements().add(branch(firstInto, 1));
        intoSegment.getInsertStatements().add(branch(SQL.indexOf("INTO", firstInto + 1), 2));
        result.setMultiTableInsertIntoSegment(intoSegment);
        return result;
    }

    /**
     * One "INTO t_order (order_id, user_id) VALUES (n, n)" branch starting at the given index.
     */
    private static ExtOracleInsertStatement branch(int start, int value) {
        ExtOracleInsertStatement result = new ExtOracleInsertStatement();
        int tableStart = SQL.indexOf("t_order", start);
        result.setTable(new SimpleTableSegment(new TableNameSegment(tableStart, tableStart + "t_order".length() - 1, new IdentifierValue("t_order"))));
        int valuesStart = SQL.indexOf('(', SQL.indexOf("VALUES", start));
        int valuesStop = SQL.indexOf(')', valuesStart);
        List<ExpressionSegment> values = List.of(new LiteralExpressionSegment(valuesStart + 1, valuesStart + 1, value),
            new LiteralExpressionSegment(valuesStop - 1, valuesStop - 1, value));
        result.getValues().add(new InsertValuesSegment(valuesStart, valuesStop, values));
        result.setIntoStatement(new SQLSegment() {
            @Override
            public int getStartIndex() {
                return start;
            }

            @Override
            public int getStopIndex() {
                return valuesStop;
            }
        });
        return result;
    }
}
