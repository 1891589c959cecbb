/*
 * A query node that carries one bound value. The SQL generator writes a placeholder ending in
 * "val" instead of the value, and that placeholder points back at this object's val property.
 */
package com.renrelin.mp.bc.dal.dynamicquery;

public class ValExpression extends Expression{
    private Object val;

    public ValExpression(){
        this.expressionType= ExpressionType.VAL;
    }

    public Object getVal() {
        return val;
    }

    public static ValExpression from(Object val){
        ValExpression valExp=new ValExpression();
        valExp.val=val;
        return valExp;
    }
    public void setVal(Object val) {
        this.val = val;
    }

    @Override
    public void accept(QueryVisitor visitor) {
        visitor.visit(this);
    }
}
