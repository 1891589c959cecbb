/*
 * Binary tree node for query conditions: each node carries an ExpressionType, optional left and
 * right subtrees, and a flag asking for parentheses around it. The static factories build internal
 * nodes. Two-operand operators set both children, while isNull, isNotNull, sqlTrue and sqlFalse
 * leave right null. Every factory has a twin taking hasParentheses; the shorter form leaves it
 * false. Leaf subclasses such as ColExpression use the public constructor, set expressionType
 * themselves and override accept, so a visitor dispatches on the concrete node type while walking
 * left and right.
 */
package com.renrelin.mp.bc.dal.dynamicquery;

/**
 * A plain Expression is always an operator node; leaves are subclasses.
 */
public class Expression {
    /**
     * 表达式类型
     */
    protected ExpressionType expressionType;
    /**
     * 左子树
     */
    private Expression left;
    /**
     * 右子树
     */
    private Expression right;

    /**
     * 是否用括号包裹
     */
    private boolean hasParentheses = false;

    /**
     * Equal the names of the left and right fields.
     */
    public static final String LEFT_FIELD_NAME = "left";
    public static final String RIGHT_FIELD_NAME = "right";


    /**
     * Leaves expressionType null; subclasses must set it themselves, as ColExpression does in its
     * initializer.
     */
    public Expression() {
    }

    /**
     * Private, so operator nodes are made only through the static factories below.
     */
    private Expression(Expression left, Expression right, ExpressionType expressionType) {
        this.left = left;
        this.right = right;
        this.expressionType = expressionType;
    }

    private Expression(Expression left, Expression right, ExpressionType expressionType, boolean hasParentheses) {
        this(left, right, expressionType);
        this.hasParentheses = hasParentheses;
    }




    public ExpressionType getExpressionType() {
        return expressionType;
    }

    /**
     * Nodes are mutable, so a built tree can be rewired or retagged after construction.
     */
    public void setExpressionType(ExpressionType expressionType) {
        this.expressionType = expressionType;
    }

    public Expression getLeft() {
        return left;
    }

    public void setLeft(Expression left) {
        this.left = left;
    }

    public Expression getRight() {
        return right;
    }

    public void setRight(Expression right) {
        this.right = right;
    }

    public boolean isHasParentheses() {
        return hasParentheses;
    }

    public void setHasParentheses(boolean hasParentheses) {
        this.hasParentheses = hasParentheses;
    }

    /**
     * Example: and(sqlEqual(col a, val 1), sqlEqual(col b, val 2)) gives an AND root with two
     * EQUAL children, which renders as a = 1 and b = 2.
     */
    public static Expression and(Expression left, Expression right) {
        return new Expression(left, right, ExpressionType.AND);
    }

    /**
     * Set hasParentheses to group a subtree, for example or(x, y, true) placed under an and, so
     * that the OR binds before the AND.
     */
    public static Expression and(Expression left, Expression right,boolean hasParentheses) {
        return new Expression(left, right, ExpressionType.AND, hasParentheses);
    }

    public static Expression or(Expression left, Expression right) {
        return new Expression(left, right, ExpressionType.OR);
    }

    public static Expression or(Expression left, Expression right, boolean hasParentheses) {
        return new Expression(left, right, ExpressionType.OR, hasParentheses);
    }

    public static Expression sqlEqual(Expression left, Expression right) {
        return new Expression(left, right, ExpressionType.EQUAL);
    }

    public static Expression sqlEqual(Expression left, Expression right, boolean hasParentheses) {
        return new Expression(left, right, ExpressionType.EQUAL, hasParentheses);
    }


    public static Expression notEqual(Expression left, Expression right) {
        return new Expression(left, right, ExpressionType.NOT_EQUAL);
    }


    public static Expression notEqual(Expression left, Expression right, boolean hasParentheses) {
        return new Expression(left, right, ExpressionType.NOT_EQUAL, hasParentheses);
    }

    /**
     * The right child is expected to be an AND of the two bounds, as DynamicQuery.between builds
     * it.
     */
    public static Expression between(Expression left, Expression right) {
        return new Expression(left, right, ExpressionType.BETWEEN);
    }


    public static Expression between(Expression left, Expression right, boolean hasParentheses) {
        return new Expression(left, right, ExpressionType.BETWEEN, hasParentheses);
    }

    /**
     * Right is null, so a visitor must not assume both children exist for this type.
     */
    public static Expression isNotNull(Expression left) {
        return new Expression(left, null, ExpressionType.IS_NOT_NULL);
    }


    public static Expression isNotNull(Expression left, boolean hasParentheses) {
        return new Expression(left, null, ExpressionType.IS_NOT_NULL, hasParentheses);
    }

    public static Expression isNull(Expression left) {
        return new Expression(left, null, ExpressionType.IS_NULL);
    }


    public static Expression isNull(Expression left, boolean hasParentheses) {
        return new Expression(left, null, ExpressionType.IS_NULL, hasParentheses);
    }

    public static Expression lessThan(Expression left, Expression right) {
        return new Expression(left, right, ExpressionType.LESS_THAN);
    }


    public static Expression lessThan(Expression left, Expression right, boolean hasParentheses) {
        return new Expression(left, right, ExpressionType.LESS_THAN, hasParentheses);
    }

    public static Expression lessThanEqual(Expression left, Expression right) {
        return new Expression(left, right, ExpressionType.LESS_THAN_EQUAL);
    }


    public static Expression lessThanEqual(Expression left, Expression right, boolean hasParentheses) {
        return new Expression(left, right, ExpressionType.LESS_THAN_EQUAL, hasParentheses);
    }


    public static Expression greaterThan(Expression left, Expression right) {
        return new Expression(left, right, ExpressionType.GREATER_THAN);
    }


    public static Expression greaterThan(Expression left, Expression right, boolean hasParentheses) {
        return new Expression(left, right, ExpressionType.GREATER_THAN, hasParentheses);
    }

    public static Expression greaterThanEqual(Expression left, Expression right) {
        return new Expression(left, right, ExpressionType.GREATER_THAN_EQUAL);
    }


    public static Expression greaterThanEqual(Expression left, Expression right, boolean hasParentheses) {
        return new Expression(left, right, ExpressionType.GREATER_THAN_EQUAL, hasParentheses);
    }


    public static Expression notLike(Expression left, Expression right) {
        return new Expression(left, right, ExpressionType.NOT_LIKE);
    }


    public static Expression notLike(Expression left, Expression right, boolean hasParentheses) {
        return new Expression(left, right, ExpressionType.NOT_LIKE, hasParentheses);
    }

    public static Expression like(Expression left, Expression right) {
        return new Expression(left, right, ExpressionType.LIKE);
    }


    public static Expression like(Expression left, Expression right, boolean hasParentheses) {
        return new Expression(left, right, ExpressionType.LIKE, hasParentheses);
    }


    /**
     * The right operand is placed into the CONCAT template of STARTING_WITH, so it should carry no
     * wildcard; endWith, contain and notContain work the same way.
     */
    public static Expression startingWith(Expression left, Expression right) {
        return new Expression(left, right, ExpressionType.STARTING_WITH);
    }


    public static Expression startingWith(Expression left, Expression right, boolean hasParentheses) {
        return new Expression(left, right, ExpressionType.STARTING_WITH, hasParentheses);
    }

    public static Expression endWith(Expression left, Expression right) {
        return new Expression(left, right, ExpressionType.ENDING_WITH);
    }


    public static Expression endWith(Expression left, Expression right, boolean hasParentheses) {
        return new Expression(left, right, ExpressionType.ENDING_WITH, hasParentheses);
    }


    public static Expression notContain(Expression left, Expression right) {
        return new Expression(left, right, ExpressionType.NOT_CONTAINING);
    }


    public static Expression notContain(Expression left, Expression right, boolean hasParentheses) {
        return new Expression(left, right, ExpressionType.NOT_CONTAINING, hasParentheses);
    }


    public static Expression contain(Expression left, Expression right) {
        return new Expression(left, right, ExpressionType.CONTAINING);
    }

    public static Expression contain(Expression left, Expression right, boolean hasParentheses) {
        return new Expression(left, right, ExpressionType.CONTAINING, hasParentheses);
    }

    public static Expression notIn(Expression left, Expression right) {
        return new Expression(left, right, ExpressionType.NOT_IN);
    }

    public static Expression notIn(Expression left, Expression right, boolean hasParentheses) {
        return new Expression(left, right, ExpressionType.NOT_IN, hasParentheses);
    }

    /**
     * The right operand is expected to hold a collection, which IN's foreach prefix and postfix
     * turn into a bracketed list.
     */
    public static Expression in(Expression left, Expression right) {
        return new Expression(left, right, ExpressionType.IN);
    }

    public static Expression in(Expression left, Expression right, boolean hasParentheses) {
        return new Expression(left, right, ExpressionType.IN, hasParentheses);
    }

    /**
     * Only the column is stored; the text " = true " comes from the TRUE type's frame.
     */
    public static Expression sqlTrue(Expression left) {
        return new Expression(left, null, ExpressionType.TRUE);
    }

    public static Expression sqlTrue(Expression left, boolean hasParentheses) {
        return new Expression(left, null, ExpressionType.TRUE, hasParentheses);
    }

    public static Expression sqlFalse(Expression left) {
        return new Expression(left, null, ExpressionType.FALSE);
    }

    public static Expression sqlFalse(Expression left, boolean hasParentheses) {
        return new Expression(left, null, ExpressionType.FALSE, hasParentheses);
    }
    

    /**
     * Inside this class the call binds to the visitor's Expression overload; subclasses override
     * accept so the visitor receives their own type.
     */
    public void accept(QueryVisitor visitor){
        visitor.visit(this);
    }
}
