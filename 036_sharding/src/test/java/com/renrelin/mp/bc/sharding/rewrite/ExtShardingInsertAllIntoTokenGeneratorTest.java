/*
 * Two tests feed a hand-built ExtOracleInsertStatement and a hand-built RouteContext to
 * ExtShardingInsertAllIntoTokenGenerator through the rewrite helper. A third sends Oracle SQL text
 * through parse, bind, route and rewrite. The hand-built route contexts list original data nodes
 * in branch order, one list per branch, and the expected SQL pairs branch one with the first list.
 * Expected strings keep the spaces around a removed branch, so their exact spacing is part of what
 * is checked.
 */
package com.renrelin.mp.bc.sharding.rewrite;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.renrelin.mp.bc.sharding.rewrite.token.generator.impl.ExtShardingInsertAllIntoTokenGenerator;
import com.renrelin.mp.bc.sharding.sql.parser.statement.oracle.dml.ExtOracleInsertStatement;

import java.util.ArrayList;
import java.util.Arrays;
import java.sql.Types;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.sql.DataSource;

import com.zaxxer.hikari.HikariDataSource;

import org.apache.shardingsphere.infra.algorithm.core.config.AlgorithmConfiguration;
import org.apache.shardingsphere.infra.binder.engine.SQLBindEngine;
import org.apache.shardingsphere.infra.config.props.ConfigurationProperties;
import org.apache.shardingsphere.infra.connection.kernel.KernelProcessor;
import org.apache.shardingsphere.infra.database.core.type.DatabaseType;
import org.apache.shardingsphere.infra.hint.HintValueContext;
import org.apache.shardingsphere.infra.metadata.ShardingSphereMetaData;
import org.apache.shardingsphere.infra.metadata.database.ShardingSphereDatabase;
import org.apache.shardingsphere.infra.metadata.database.resource.ResourceMetaData;
import org.apache.shardingsphere.infra.metadata.database.rule.RuleMetaData;
import org.apache.shardingsphere.infra.metadata.database.schema.model.ShardingSphereColumn;
import org.apache.shardingsphere.infra.metadata.database.schema.model.ShardingSphereSchema;
import org.apache.shardingsphere.infra.metadata.database.schema.model.ShardingSphereTable;
import org.apache.shardingsphere.infra.parser.sql.SQLStatementParserEngine;
import org.apache.shardingsphere.infra.rule.builder.global.GlobalRulesBuilder;
import org.apache.shardingsphere.infra.session.connection.ConnectionContext;
import org.apache.shardingsphere.infra.session.query.QueryContext;
import org.apache.shardingsphere.infra.spi.type.typed.TypedSPILoader;
import org.apache.shardingsphere.sharding.api.config.strategy.sharding.StandardShardingStrategyConfiguration;
import org.apache.shardingsphere.sql.parser.api.CacheOption;
import org.apache.shardingsphere.sql.parser.statement.core.statement.SQLStatement;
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

    /**
     * insertAll and branch compute their offsets from this text, so editing it moves every
     * segment. The first INTO starts at offset 11 and the first t_order at 16.
     */
    private static final String SQL = "INSERT ALL INTO t_order (order_id, user_id) VALUES (1, 1) "
        + "INTO t_order (order_id, user_id) VALUES (2, 2) SELECT 1 FROM DUAL";

    @Test
    void branchesOfOneDataSourceGoToTheirOwnShardTables() {
        RouteContext routeContext = new RouteContext();
        // One list per branch, in branch order: branch one lands in t_order_1 and branch two in
        // t_order_0, both on ds_0. A single route unit carries both actual tables.
        routeContext.getOriginalDataNodes().add(List.of(new DataNode("ds_0", "t_order_1")));
        routeContext.getOriginalDataNodes().add(List.of(new DataNode("ds_0", "t_order_0")));
        RouteUnit unit = routeUnit("ds_0", "t_order_1", "t_order_0");
        routeContext.getRouteUnits().add(unit);

        // Each INTO gets the table of its own data node, not one table for the whole unit.
        assertThat(rewrite(routeContext, unit)).isEqualTo("INSERT ALL INTO t_order_1 (order_id, user_id) VALUES (1, 1) "
            + "INTO t_order_0 (order_id, user_id) VALUES (2, 2) SELECT 1 FROM DUAL");
    }

    @Test
    void eachDataSourceGetsOnlyItsBranches() {
        RouteContext routeContext = new RouteContext();
        // Here the branches go to different data sources, giving one route unit each.
        routeContext.getOriginalDataNodes().add(List.of(new DataNode("ds_1", "t_order_1")));
        routeContext.getOriginalDataNodes().add(List.of(new DataNode("ds_0", "t_order_0")));
        RouteUnit unit1 = routeUnit("ds_1", "t_order_1");
        RouteUnit unit0 = routeUnit("ds_0", "t_order_0");
        routeContext.getRouteUnits().addAll(List.of(unit1, unit0));

        // A branch routed elsewhere is cut from INTO to its closing parenthesis, and the spaces on
        // both sides stay. That gives the double space before SELECT here and after ALL in the
        // next line.
        assertThat(rewrite(routeContext, unit1)).isEqualTo("INSERT ALL INTO t_order_1 (order_id, user_id) VALUES (1, 1)  SELECT 1 FROM DUAL");
        assertThat(rewrite(routeContext, unit0)).isEqualTo("INSERT ALL  INTO t_order_0 (order_id, user_id) VALUES (2, 2) SELECT 1 FROM DUAL");
    }

    /**
     * The SQL text goes through ShardingSphere's own parse, bind, route and rewrite for Oracle (no
     * server: the pools are never opened), which take the extension through their SPI.
     */
    @Test
    void shardingSphereRoutesEachIntoBranchToItsShardTable() {
        Map<String, DataSource> dataSources = new LinkedHashMap<>();
        // Only a URL is set on each pool; nothing connects here, and the pools are closed at the
        // end of the test.
        for (String each : List.of("ds_0", "ds_1")) {
            HikariDataSource dataSource = new HikariDataSource();
            dataSource.setJdbcUrl("jdbc:oracle:thin:@localhost:1521/" + each);
            dataSources.put(each, dataSource);
        }
        // The inline expression expands to four data nodes: t_order_0 and t_order_1 on each of
        // ds_0 and ds_1.
        ShardingTableRuleConfiguration tableRule = new ShardingTableRuleConfiguration("t_order", "ds_${0..1}.t_order_${0..1}");
        tableRule.setDatabaseShardingStrategy(new StandardShardingStrategyConfiguration("user_id", "by_user"));
        tableRule.setTableShardingStrategy(new StandardShardingStrategyConfiguration("order_id", "by_order"));
        ShardingRuleConfiguration ruleConfig = new ShardingRuleConfiguration();
        ruleConfig.getTables().add(tableRule);
        // user_id picks the data source and order_id picks the table, both modulo 2.
        ruleConfig.getShardingAlgorithms().put("by_user", inline("ds_${user_id % 2}"));
        ruleConfig.getShardingAlgorithms().put("by_order", inline("t_order_${order_id % 2}"));
        DatabaseType oracle = TypedSPILoader.getService(DatabaseType.class, "Oracle");
        ShardingSphereTable table = new ShardingSphereTable("t_order", List.of(new ShardingSphereColumn("order_id", Types.INTEGER, true, false, false, true, false, false),
            new ShardingSphereColumn("user_id", Types.INTEGER, false, false, false, true, false, false)), List.of(), List.of());
        // The schema gives the binder t_order with its two columns.
        ShardingSphereDatabase database = new ShardingSphereDatabase("logic_db", oracle, new ResourceMetaData(dataSources),
            new RuleMetaData(List.of(new ShardingRule(ruleConfig, dataSources, mock(ComputeNodeInstanceContext.class), Collections.emptyList()))),
            List.of(new ShardingSphereSchema("logic_db", List.of(table), List.of())));
        ConfigurationProperties props = new ConfigurationProperties(new Properties());
        RuleMetaData globalRules = new RuleMetaData(GlobalRulesBuilder.buildRules(List.of(), List.of(database), props));
        ShardingSphereMetaData metaData = new ShardingSphereMetaData(List.of(database), new ResourceMetaData(Map.of()), globalRules, props);
        // Traced through the two algorithms: (1, 0) goes to ds_0.t_order_1, (2, 2) to
        // ds_0.t_order_0 and (3, 1) to ds_1.t_order_1.
        String sql = "INSERT ALL INTO t_order (order_id, user_id) VALUES (1, 0) INTO t_order (order_id, user_id) VALUES (2, 2) "
            + "INTO t_order (order_id, user_id) VALUES (3, 1) SELECT 1 FROM DUAL";
        HintValueContext hint = new HintValueContext();
        // useCache is false, so the text is parsed anew rather than taken from the statement
        // cache.
        SQLStatement statement = new SQLStatementParserEngine(oracle, new CacheOption(1, 1), new CacheOption(1, 1)).parse(sql, false);
        ConnectionContext connectionContext = new ConnectionContext(List::of);
        connectionContext.setCurrentDatabaseName("logic_db");
        // No parameters are bound, since every value is a literal.
        QueryContext queryContext = new QueryContext(new SQLBindEngine(metaData, "logic_db", hint).bind(statement, List.of()), sql, List.of(), hint, connectionContext, metaData);

        // Each data source and table pair is its own execution unit, so ds_0 appears twice. Each
        // unit keeps only its branch, and two removed branches leave three spaces.
        // containsExactlyInAnyOrder checks the units without depending on their order.
        assertThat(new KernelProcessor().generateExecutionContext(queryContext, globalRules, props).getExecutionUnits())
            .extracting(each -> each.getDataSourceName() + ": " + each.getSqlUnit().getSql()).containsExactlyInAnyOrder(
                "ds_0: INSERT ALL INTO t_order_1 (order_id, user_id) VALUES (1, 0)   SELECT 1 FROM DUAL",
                "ds_0: INSERT ALL  INTO t_order_0 (order_id, user_id) VALUES (2, 2)  SELECT 1 FROM DUAL",
                "ds_1: INSERT ALL   INTO t_order_1 (order_id, user_id) VALUES (3, 1) SELECT 1 FROM DUAL");
        dataSources.values().forEach(each -> ((HikariDataSource) each).close());
    }

    /**
     * Builds an INLINE algorithm; for example, t_order_${order_id % 2} with order_id 3 yields
     * t_order_1.
     */
    private static AlgorithmConfiguration inline(String expression) {
        Properties props = new Properties();
        props.setProperty("algorithm-expression", expression);
        return new AlgorithmConfiguration("INLINE", props);
    }

    /**
     * The rule carries no sharding strategies because the given route context already decides
     * routing. The rewrite context is mocked to supply only the SQL text. The generator must
     * accept the statement before RouteSQLBuilder applies its tokens for one route unit.
     */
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

    /**
     * The data source maps to itself, and logic table t_order maps to each given actual table.
     */
    private static RouteUnit routeUnit(String dataSource, String... actualTables) {
        return new RouteUnit(new RouteMapper(dataSource, dataSource),
            Arrays.stream(actualTables).map(each -> new RouteMapper("t_order", each)).toList());
    }

    private static ExtOracleInsertStatement insertAll() {
        ExtOracleInsertStatement result = new ExtOracleInsertStatement();
        result.setMultiTableInsertType(MultiTableInsertType.ALL);
        int firstInto = SQL.indexOf("INTO");
        // The outer span ends one character before " SELECT", which is the ')' closing the second
        // row.
        MultiTableInsertIntoSegment intoSegment = new MultiTableInsertIntoSegment(firstInto, SQL.indexOf(" SELECT") - 1);
        intoSegment.getInsertStatements().add(branch(firstInto, 1));
        // Searching from firstInto + 1 skips the first INTO and finds the second.
        intoSegment.getInsertStatements().add(branch(SQL.indexOf("INTO", firstInto + 1), 2));
        result.setMultiTableInsertIntoSegment(intoSegment);
        return result;
    }

    /**
     * One "INTO t_order (order_id, user_id) VALUES (n, n)" branch starting at the given index.
     */
    private static ExtOracleInsertStatement branch(int start, int value) {
        ExtOracleInsertStatement result = new ExtOracleInsertStatement();
        // For the first branch, t_order starts at 16 and its inclusive stop is 16 + 7 - 1 = 22.
        int tableStart = SQL.indexOf("t_order", start);
        result.setTable(new SimpleTableSegment(new TableNameSegment(tableStart, tableStart + "t_order".length() - 1, new IdentifierValue("t_order"))));
        int valuesStart = SQL.indexOf('(', SQL.indexOf("VALUES", start));
        int valuesStop = SQL.indexOf(')', valuesStart);
        // The two literals sit on the characters just inside the parentheses, so for "(1, 1)" they
        // are the two digits. This holds only for single-digit values.
        List<ExpressionSegment> values = List.of(new LiteralExpressionSegment(valuesStart + 1, valuesStart + 1, value),
            new LiteralExpressionSegment(valuesStop - 1, valuesStop - 1, value));
        result.getValues().add(new InsertValuesSegment(valuesStart, valuesStop, values));
        // The branch span runs from INTO to the row's closing parenthesis, the same span the
        // parser visitor records for an INTO element.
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
