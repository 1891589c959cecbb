/*
 * Every parse-tree node is handed to ShardingSphere's Oracle DML visitor, and only an INSERT whose
 * multi-table part yields an InsertStatement goes on to extendInsertAll. That method checks the
 * insert type, the into segment and the table names, then builds the outer statement. It calls
 * branch once per INTO clause and uses tableName for the names it compares across branches. When a
 * check fails, the Oracle visitor's statement comes back unchanged, so callers get either that
 * statement or the extended form.
 */
package com.renrelin.mp.bc.sharding.sql.parser.oracle.visitor.statement.type;

import com.renrelin.mp.bc.sharding.sql.parser.statement.oracle.dml.ExtOracleInsertStatement;

import java.util.ArrayList;
import java.util.List;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.AbstractParseTreeVisitor;
import org.antlr.v4.runtime.tree.RuleNode;
import org.apache.shardingsphere.sql.parser.api.ASTNode;
import org.apache.shardingsphere.sql.parser.api.visitor.statement.type.DMLStatementVisitor;
import org.apache.shardingsphere.sql.parser.autogen.OracleStatementParser.InsertContext;
import org.apache.shardingsphere.sql.parser.autogen.OracleStatementParser.MultiTableElementContext;
import org.apache.shardingsphere.sql.parser.oracle.visitor.statement.type.OracleDMLStatementVisitor;
import org.apache.shardingsphere.sql.parser.statement.core.segment.SQLSegment;
import org.apache.shardingsphere.sql.parser.statement.core.segment.dml.table.MultiTableInsertIntoSegment;
import org.apache.shardingsphere.sql.parser.statement.core.segment.dml.table.MultiTableInsertType;
import org.apache.shardingsphere.sql.parser.statement.core.statement.dml.InsertStatement;

/**
 * Oracle DML visitor: ShardingSphere's Oracle visitor builds the statement; an unconditional
 * INSERT ALL whose INTO branches all name one table becomes an {@link ExtOracleInsertStatement}.
 * Its branches keep the span of their INTO clause, and the statement itself takes the table,
 * columns and the rows of all branches (one row per branch, in order), so that ShardingSphere
 * routes each branch as one row of an insert.
 */
public final class ExtOracleDMLStatementVisitor extends AbstractParseTreeVisitor<ASTNode> implements DMLStatementVisitor {

    /**
     * The one delegate that builds every statement. This class only replaces the result for a
     * qualifying INSERT ALL, so any other DML comes out exactly as ShardingSphere's Oracle visitor
     * makes it.
     */
    private final OracleDMLStatementVisitor oracleVisitor = new OracleDMLStatementVisitor();

    @Override
    public ASTNode visitChildren(final RuleNode node) {
        // accept dispatches to the delegate's visit method for this node's rule, so ShardingSphere
        // builds the whole subtree before any check here.
        ASTNode result = node.accept(oracleVisitor);
        // A plain single-table insert has no multi-table part, and other rules are not
        // InsertContext, so both return the delegate's result untouched.
        if (node instanceof InsertContext && null != ((InsertContext) node).insertMultiTable() && result instanceof InsertStatement) {
            return extendInsertAll(((InsertContext) node).insertMultiTable().multiTableElement(), (InsertStatement) result);
        }
        return result;
    }

    private ASTNode extendInsertAll(final List<MultiTableElementContext> elements, final InsertStatement insert) {
        MultiTableInsertIntoSegment intoSegment = insert.getMultiTableInsertIntoSegment().orElse(null);
        // A type other than ALL, a missing type, a missing into segment or an empty element list
        // keeps the delegate's statement.
        if (MultiTableInsertType.ALL != insert.getMultiTableInsertType().orElse(null) || null == intoSegment || elements.isEmpty()) {
            return insert;
        }
        List<InsertStatement> branches = new ArrayList<>(intoSegment.getInsertStatements());
        String tableName = tableName(branches.get(0));
        // The comparison ignores case, so t_order and T_ORDER count as one table. A missing first
        // name, or a second table such as t_item, keeps the delegate's statement.
        if (null == tableName || branches.stream().anyMatch(each -> !tableName.equalsIgnoreCase(tableName(each)))) {
            return insert;
        }
        ExtOracleInsertStatement result = new ExtOracleInsertStatement();
        result.setMultiTableInsertType(MultiTableInsertType.ALL);
        MultiTableInsertIntoSegment extIntoSegment = new MultiTableInsertIntoSegment(intoSegment.getStartIndex(), intoSegment.getStopIndex());
        // Branches and element contexts are paired by position. With two branches of one row each,
        // the outer statement ends with two values segments, first branch first.
        for (int i = 0; i < branches.size(); i++) {
            extIntoSegment.getInsertStatements().add(branch(branches.get(i), elements.get(i)));
            result.getValues().addAll(branches.get(i).getValues());
        }
        result.setMultiTableInsertIntoSegment(extIntoSegment);
        // The first branch stands for all of them, since every branch named the same table; its
        // column list becomes the statement's columns.
        result.setTable(branches.get(0).getTable().orElse(null));
        result.setInsertColumns(branches.get(0).getInsertColumns().orElse(null));
        // The markers come from the whole original statement, so placeholders in every branch stay
        // counted on the outer statement.
        result.addParameterMarkerSegments(insert.getParameterMarkerSegments());
        return result;
    }

    /**
     * Builds one branch statement from the delegate's branch plus the character span of its parse
     * rule.
     */
    private static ExtOracleInsertStatement branch(final InsertStatement source, final ParserRuleContext element) {
        ExtOracleInsertStatement result = new ExtOracleInsertStatement();
        result.setTable(source.getTable().orElse(null));
        result.setInsertColumns(source.getInsertColumns().orElse(null));
        result.getValues().addAll(source.getValues());
        result.addParameterMarkerSegments(source.getParameterMarkerSegments());
        // ANTLR token indexes are character offsets in the SQL text, and the stop index is
        // inclusive. The span therefore runs from the first character of the element to its last.
        int startIndex = element.getStart().getStartIndex();
        int stopIndex = element.getStop().getStopIndex();
        result.setIntoStatement(new SQLSegment() {

            @Override
            public int getStartIndex() {
                return startIndex;
            }

            @Override
            public int getStopIndex() {
                return stopIndex;
            }
        });
        return result;
    }

    /**
     * Yields the identifier value of the branch's table, or null when the branch has no table
     * segment.
     */
    private static String tableName(final InsertStatement insert) {
        return insert.getTable().map(each -> each.getTableName().getIdentifier().getValue()).orElse(null);
    }
}
