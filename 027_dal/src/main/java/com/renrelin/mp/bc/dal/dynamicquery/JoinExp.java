/*
 * FROM item that joins two tables with a join type and an optional ON condition. Static factories
 * cover plain, left and right joins, each with and without the condition, and every constructor
 * tags the node as NodeType.JOIN through FromExp. accept dispatches to the visitor's join
 * overload.
 */
package com.renrelin.mp.bc.dal.dynamicquery;

public class JoinExp extends FromExp {
    /**
     * 要关联的左表
     */
    private TableExp left;
    /**
     * 要关联的右表
     */
    private TableExp right;
    /**
     * 联接类型：左联接、右联接、内联接
     */
    private JoinType joinType;

    /**
     * Stays null when a factory without an on argument is used; it can be set later through
     * setOnExpression.
     */
    private Expression onExpression;

    /**
     * Only the node type is set; the tables and join type stay null until their setters are
     * called.
     */
    public JoinExp() {
        super(NodeType.JOIN);
    }

    private JoinExp(TableExp left, TableExp right, JoinType joinType, Expression onExpression) {
        super(NodeType.JOIN);
        this.left = left;
        this.right = right;
        this.joinType = joinType;
        this.onExpression = onExpression;
    }

    /**
     * Delegates with a null ON condition.
     */
    private JoinExp(TableExp left, TableExp right, JoinType joinType) {
        this(left, right, joinType, null);
    }

    public static JoinExp join(TableExp left, TableExp right) {
        return new JoinExp(left, right, JoinType.JOIN);
    }

    public static JoinExp join(TableExp left, TableExp right, Expression onExpression) {
        return new JoinExp(left, right, JoinType.JOIN, onExpression);
    }

    public static JoinExp leftJoin(TableExp left, TableExp right) {
        return new JoinExp(left, right, JoinType.LEFT_JOIN);
    }

    public static JoinExp leftJoin(TableExp left, TableExp right, Expression onExpression) {
        return new JoinExp(left, right, JoinType.LEFT_JOIN, onExpression);
    }

    public static JoinExp rightJoin(TableExp left, TableExp right) {
        return new JoinExp(left, right, JoinType.RIGHT_JOIN);
    }

    public static JoinExp rightJoin(TableExp left, TableExp right, Expression onExpression) {
        return new JoinExp(left, right, JoinType.RIGHT_JOIN, onExpression);
    }

    public TableExp getLeft() {
        return left;
    }

    public TableExp getRight() {
        return right;
    }

    public JoinType getJoinType() {
        return joinType;
    }

    public void setLeft(TableExp left) {
        this.left = left;
    }

    public void setRight(TableExp right) {
        this.right = right;
    }

    public void setJoinType(JoinType joinType) {
        this.joinType = joinType;
    }

    public void setOnExpression(Expression onExpression) {
        this.onExpression = onExpression;
    }

    public Expression getOnExpression() {
        return onExpression;
    }

    @Override
    public void accept(QueryVisitor visitor) {
        visitor.visit(this);
    }
}
