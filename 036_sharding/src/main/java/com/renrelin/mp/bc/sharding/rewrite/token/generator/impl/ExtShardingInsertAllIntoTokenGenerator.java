/*
 * Generates rewrite tokens for Oracle INSERT ALL statements, where one statement holds several
 * INTO clauses, each with its own table. For each INTO clause it builds a table token, only for
 * sharding tables, and a values token spanning that clause's VALUES, both tied to the route's data
 * nodes for that clause. It wraps them in one ExtShardingInsertAllInToToken with the original SQL
 * text. The route context comes through the constructor or setRouteContext and must be set before
 * isGenerateSQLToken runs.
 */
package com.renrelin.mp.bc.sharding.rewrite.token.generator.impl;

import com.renrelin.mp.bc.sharding.rewrite.token.pojo.ExtShardingInsertAllInToToken;
import com.renrelin.mp.bc.sharding.rewrite.token.pojo.ExtShardingInsertValuesToken;
import com.renrelin.mp.bc.sharding.rewrite.token.pojo.ExtShardingTableToken;
import com.renrelin.mp.bc.sharding.sql.parser.statement.oracle.dml.ExtOracleInsertStatement;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

import org.apache.shardingsphere.infra.binder.context.aware.CursorAware;
import org.apache.shardingsphere.infra.binder.context.statement.SQLStatementContext;
import org.apache.shardingsphere.infra.binder.context.type.TableAvailable;
import org.apache.shardingsphere.infra.datanode.DataNode;
import org.apache.shardingsphere.infra.rewrite.context.SQLRewriteContext;
import org.apache.shardingsphere.infra.rewrite.sql.token.common.generator.CollectionSQLTokenGenerator;
import org.apache.shardingsphere.infra.rewrite.sql.token.common.generator.aware.RouteContextAware;
import org.apache.shardingsphere.infra.rewrite.sql.token.common.pojo.SQLToken;
import org.apache.shardingsphere.infra.route.context.RouteContext;
import org.apache.shardingsphere.sharding.rewrite.token.pojo.ShardingInsertValue;
import org.apache.shardingsphere.sharding.rule.ShardingRule;
import org.apache.shardingsphere.sql.parser.statement.core.segment.dml.assignment.InsertValuesSegment;
import org.apache.shardingsphere.sql.parser.statement.core.segment.dml.table.MultiTableInsertIntoSegment;
import org.apache.shardingsphere.sql.parser.statement.core.segment.dml.table.MultiTableInsertType;
import org.apache.shardingsphere.sql.parser.statement.core.segment.generic.table.SimpleTableSegment;
import org.apache.shardingsphere.sql.parser.statement.core.segment.generic.table.TableNameSegment;
import org.apache.shardingsphere.sql.parser.statement.core.statement.dml.InsertStatement;

public class ExtShardingInsertAllIntoTokenGenerator implements CollectionSQLTokenGenerator<SQLStatementContext>, RouteContextAware {
    
    private final ShardingRule rule;
    
    private final SQLRewriteContext sqlRewriteContext;
    
    /**
     * Not final because setRouteContext can replace it after construction.
     */
    private RouteContext routeContext;
    
    public ExtShardingInsertAllIntoTokenGenerator(ShardingRule rule, SQLRewriteContext sqlRewriteContext, RouteContext routeContext) {
        this.rule = rule;
        this.sqlRewriteContext = sqlRewriteContext;
        this.routeContext = routeContext;
    }
    
    @Override
    public boolean isGenerateSQLToken(final SQLStatementContext sqlStatementContext) {
        // Cursor statements are skipped; otherwise tokens are wanted when the statement spans
        // several all-binding sharding tables or routing split a table into actual tables.
        return !(sqlStatementContext instanceof CursorAware) && (isAllBindingTables(sqlStatementContext) || routeContext.containsTableSharding());
    }
    
    private boolean isAllBindingTables(final SQLStatementContext sqlStatementContext) {
        Collection<String> shardingLogicTableNames = sqlStatementContext instanceof TableAvailable
                ? rule.getShardingLogicTableNames(((TableAvailable) sqlStatementContext).getTablesContext().getTableNames())
                : Collections.emptyList();
        // Needs at least two sharding logic tables, so a single sharding table or a statement
        // without table information gives false.
        return shardingLogicTableNames.size() > 1 && rule.isAllConfigBindingTables(shardingLogicTableNames);
    }
    
    @Override
    public Collection<SQLToken> generateSQLTokens(final SQLStatementContext sqlStatementContext) {
        // Only INSERT ALL is handled; a multi-table insert of another type, or any other
        // statement, produces no tokens from this generator.
        if (sqlStatementContext.getSqlStatement() instanceof ExtOracleInsertStatement
                && MultiTableInsertType.ALL == ((ExtOracleInsertStatement) sqlStatementContext.getSqlStatement()).getMultiTableInsertType().orElse(null)) {
            return generateExtOracleInsertStatementSqlTokens((ExtOracleInsertStatement) sqlStatementContext.getSqlStatement(), sqlStatementContext);
        }
        return Collections.emptyList();
    }
    
    private Collection<SQLToken> generateExtOracleInsertStatementSqlTokens(ExtOracleInsertStatement extOracleInsertStatement, SQLStatementContext sqlStatementContext) {
        Collection<SQLToken> result = new LinkedList<>();
        MultiTableInsertIntoSegment multiTableInsertIntoSegment = extOracleInsertStatement.getMultiTableInsertIntoSegment().orElse(null);
        if (null == multiTableInsertIntoSegment) {
            return Collections.emptyList();
        }
        // Original data nodes are matched to INTO clauses by position: with clauses into t_a then
        // t_b and nodes [[ds_0.t_a_1], [ds_0.t_b_0]], the first clause gets ds_0.t_a_1 and the
        // second gets ds_0.t_b_0.
        Iterator<Collection<DataNode>> dataNodesIterator = routeContext.getOriginalDataNodes().isEmpty()
                ? Collections.emptyIterator()
                : routeContext.getOriginalDataNodes().iterator();
        for (InsertStatement insertStatement : multiTableInsertIntoSegment.getInsertStatements()) {
            // When there are fewer node groups than INTO clauses, the remaining clauses get an
            // empty collection instead of failing.
            Collection<DataNode> dataNodes = dataNodesIterator.hasNext()
                    ? dataNodesIterator.next()
                    : Collections.emptyList();
            // 分表token
            SimpleTableSegment simpleTableSegment = insertStatement.getTable().orElse(null);
            // Stays null for a non-sharding table or a clause without a table, and the null is
            // passed to the combined token as is.
            ExtShardingTableToken extShardingTableToken = null;
            if (simpleTableSegment != null) {
                TableNameSegment tableNameSegment = simpleTableSegment.getTableName();
                if (rule.findShardingTable(tableNameSegment.getIdentifier().getValue()).isPresent()) {
                    extShardingTableToken = new ExtShardingTableToken(tableNameSegment.getStartIndex(),
                            tableNameSegment.getStopIndex(),
                            tableNameSegment.getIdentifier(),
                            sqlStatementContext,
                            rule,
                            dataNodes);
                }
            }
            // insertValues token
            Collection<InsertValuesSegment> insertValuesSegments = insertStatement.getValues();
            // The span runs from the earliest VALUES start to the latest stop, so all rows of this
            // clause are covered by one token.
            ExtShardingInsertValuesToken insertValuesToken = new ExtShardingInsertValuesToken(getStartIndex(insertValuesSegments), getStopIndex(insertValuesSegments));
            for (InsertValuesSegment insertValuesSegment : insertValuesSegments) {
                // Every row of one clause gets the same data nodes, those matched to the clause
                // above.
                insertValuesToken.getInsertValues().add(new ShardingInsertValue(insertValuesSegment.getValues(), dataNodes));
            }
            // Each sub-insert must be an ExtOracleInsertStatement; any other InsertStatement type
            // throws ClassCastException here.
            ExtOracleInsertStatement subExtOracleInsertStatement = (ExtOracleInsertStatement) insertStatement;
            ExtShardingInsertAllInToToken insertAllInToToken = new ExtShardingInsertAllInToToken(subExtOracleInsertStatement.getIntoStatement(),
                    extShardingTableToken,
                    insertValuesToken,
                    sqlRewriteContext.getSql());
            result.add(insertAllInToToken);
        }
        return result;
    }
    
    private int getStartIndex(final Collection<InsertValuesSegment> segments) {
        // Requires at least one segment, since iterator().next() on an empty collection throws
        // NoSuchElementException; for segments at 58-73 and 40-55, seeding with 58 and taking the
        // minimum gives 40.
        int result = segments.iterator().next().getStartIndex();
        for (InsertValuesSegment each : segments) {
            result = Math.min(result, each.getStartIndex());
        }
        return result;
    }
    
    private int getStopIndex(final Collection<InsertValuesSegment> segments) {
        // Same precondition; for those segments the maximum stop is 73.
        int result = segments.iterator().next().getStopIndex();
        for (InsertValuesSegment each : segments) {
            result = Math.max(result, each.getStopIndex());
        }
        return result;
    }
    
    @Override
    public void setRouteContext(RouteContext routeContext) {
        // Overwrites the route given to the constructor; later calls to isGenerateSQLToken and
        // generateSQLTokens use this one.
        this.routeContext = routeContext;
    }
}
