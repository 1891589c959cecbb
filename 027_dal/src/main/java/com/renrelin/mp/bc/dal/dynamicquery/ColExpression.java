/*
 * Leaf expression naming a column; the instance initializer tags every instance COL, including
 * those built by col, and accept dispatches to the visitor's column overload.
 */
package com.renrelin.mp.bc.dal.dynamicquery;

public class ColExpression extends Expression {
    private String colName;

    public void setColName(String colName) {
        this.colName = colName;
    }

    {
        expressionType = ExpressionType.COL;
    }

    public static ColExpression col(String colName) {
        ColExpression col = new ColExpression();
        col.colName = colName;
        return col;
    }

    public String getColName() {
        return colName;
    }
    @Override
    public void accept(QueryVisitor visitor) {
        visitor.visit(this);
    }
}
