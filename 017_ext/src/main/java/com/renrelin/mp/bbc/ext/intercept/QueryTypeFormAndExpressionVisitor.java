package com.renrelin.mp.bbc.ext.intercept;

import net.sf.jsqlparser.expression.ExpressionVisitorAdapter;
import net.sf.jsqlparser.expression.JdbcParameter;
import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.select.FromItemVisitor;
import net.sf.jsqlparser.statement.select.Join;
import net.sf.jsqlparser.statement.select.LateralSubSelect;
import net.sf.jsqlparser.statement.select.ParenthesedFromItem;
import net.sf.jsqlparser.statement.select.ParenthesedSelect;
import net.sf.jsqlparser.statement.select.TableFunction;

/**
 * Walks the FROM items and conditions of a select for QueryTypeConditionVisitor and counts the
 * "?" placeholders it passes. The count is the index at which the parameter mappings of an
 * extension condition appended at that point go into the BoundSql. Sub selects are handed to the
 * select visitor, so their tables can receive the filters and their placeholders are counted too.
 */
public class QueryTypeFormAndExpressionVisitor extends ExpressionVisitorAdapter implements FromItemVisitor {

    private int currentParameterIndex = 0;

    /**
     * 当前已访问的参数占位符数量
     */
    public int getCurrentParameterIndex() {
        return currentParameterIndex;
    }

    @Override
    public void visit(JdbcParameter jdbcParameter) {
        currentParameterIndex++;
    }

    @Override
    public void visit(Table table) {
        //a table holds no placeholder
    }

    @Override
    public void visit(LateralSubSelect lateralSubSelect) {
        visit((ParenthesedSelect) lateralSubSelect);
    }

    @Override
    public void visit(TableFunction tableFunction) {
        tableFunction.getFunction().accept(this);
    }

    @Override
    public void visit(ParenthesedFromItem parenthesedFromItem) {
        parenthesedFromItem.getFromItem().accept(this);
        if (null != parenthesedFromItem.getJoins()) {
            for (Join join : parenthesedFromItem.getJoins()) {
                join.getRightItem().accept(this);
                if (null != join.getOnExpressions()) {
                    join.getOnExpressions().forEach(expression -> expression.accept(this));
                }
            }
        }
    }
}
