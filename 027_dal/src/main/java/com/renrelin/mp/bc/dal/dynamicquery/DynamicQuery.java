/*
 * Fluent builder that collects the parts of a query (from items, where filters, ordering, group-by
 * columns, having filters and an allows list) into mutable lists, which a QueryVisitor later reads
 * through accept. Each condition helper wraps the column name in a ColExpression and the value in
 * a ValExpression, builds an Expression node of the matching type, appends it to where, and
 * returns this so calls can chain. The where entries stay separate list elements, and how they are
 * joined is left to the visitor. Getters hand out the live lists, and setters replace them
 * outright.
 */
package com.renrelin.mp.bc.dal.dynamicquery;

import com.renrelin.mp.bc.dal.model.OrderFragment;

import java.util.ArrayList;
import java.util.List;

public class DynamicQuery {
    /**
     * Tables and joins in the order they were added, since from(...) only appends.
     */
    private List<FromExp> from = new ArrayList<>();
    private List<Expression> where = new ArrayList<>();
    private List<OrderFragment> orderBy = new ArrayList<>();
    private List<ColExpression> groupBy = new ArrayList<>();
    private List<Expression> having = new ArrayList<>();

    /**
     * Plain strings appended by addAllow, with no deduplication or checks.
     */
    private List<String> allows = new ArrayList<>();

    /**
     * Equals the name of the where field; HAVING_FIELD_NAME likewise equals the having field's
     * name.
     */
    public static final String WHERE_FIELD_NAME = "where";
    public static final String HAVING_FIELD_NAME = "having";

    public DynamicQuery from(TableExp tableExp) {
        from.add(tableExp);
        return this;
    }

    public DynamicQuery from(JoinExp joinExp) {
        from.add(joinExp);
        return this;
    }

    /**
     * Appends as a separate entry and does not combine the new filter with earlier ones; a grouped
     * or/and condition must be built as one Expression first.
     */
    public DynamicQuery addWhere(Expression filter) {
        where.add(filter);
        return this;
    }


    public DynamicQuery table(String tableName) {
        TableExp tableExp = TableExp.table(tableName);
        return from(tableExp);
    }

    /**
     * Uses the two-argument JoinExp.join, so the resulting join has a null onExpression; leftJoin
     * and rightJoin below behave the same way.
     */
    public DynamicQuery join(String left , String right){
        TableExp leftTable = TableExp.table(left);
        TableExp rightTable = TableExp.table(right);
        return from(JoinExp.join(leftTable, rightTable));
    }

    public DynamicQuery leftJoin(String left , String right){
        TableExp leftTable = TableExp.table(left);
        TableExp rightTable = TableExp.table(right);
        return from(JoinExp.leftJoin(leftTable, rightTable));
    }

    public DynamicQuery rightJoin(String left , String right){
        TableExp leftTable = TableExp.table(left);
        TableExp rightTable = TableExp.table(right);
        return from(JoinExp.rightJoin(leftTable, rightTable));
    }

    public DynamicQuery sqlEqual(String col, Object colValue) {
        ColExpression colExpression = ColExpression.col(col);
        ValExpression valExpression = ValExpression.from(colValue);
        return addWhere(Expression.sqlEqual(colExpression, valExpression));
    }

    public DynamicQuery notEqual(String col, Object colValue) {
        ColExpression colExpression = ColExpression.col(col);
        ValExpression valExpression = ValExpression.from(colValue);
        return addWhere(Expression.notEqual(colExpression, valExpression));
    }

    /**
     * The bounds become one AND node on the right side, so between("age", 18, 30) yields
     * BETWEEN(col age, AND(val 18, val 30)).
     */
    public DynamicQuery between(String col, Object startVal, Object endVal) {
        ColExpression colExpression = ColExpression.col(col);
        ValExpression startValExpression = ValExpression.from(startVal);
        ValExpression endValExpression = ValExpression.from(endVal);
        Expression andExpression = Expression.and(startValExpression, endValExpression);
        return addWhere(Expression.between(colExpression, andExpression));
    }

    /**
     * Unary check: the node has only a left child and its right child is null; isNull, sqlTrue and
     * sqlFalse follow the same pattern.
     */
    public DynamicQuery isNotNull(String col) {
        ColExpression colExpression = ColExpression.col(col);
        return addWhere(Expression.isNotNull(colExpression));
    }

    public DynamicQuery isNull(String col) {
        ColExpression colExpression = ColExpression.col(col);
        return addWhere(Expression.isNull(colExpression));
    }

    public DynamicQuery lessThan(String col, Object colValue) {
        ColExpression colExpression = ColExpression.col(col);
        ValExpression valExpression = ValExpression.from(colValue);
        return addWhere(Expression.lessThan(colExpression, valExpression));
    }

    public DynamicQuery lessThanEqual(String col, Object colValue) {
        ColExpression colExpression = ColExpression.col(col);
        ValExpression valExpression = ValExpression.from(colValue);
        return addWhere(Expression.lessThanEqual(colExpression, valExpression));
    }

    public DynamicQuery greaterThan(String col, Object colValue) {
        ColExpression colExpression = ColExpression.col(col);
        ValExpression valExpression = ValExpression.from(colValue);
        return addWhere(Expression.greaterThan(colExpression, valExpression));
    }

    public DynamicQuery greaterThanEqual(String col, Object colValue) {
        ColExpression colExpression = ColExpression.col(col);
        ValExpression valExpression = ValExpression.from(colValue);
        return addWhere(Expression.greaterThanEqual(colExpression, valExpression));
    }

    public DynamicQuery notLike(String col, Object colValue) {
        ColExpression colExpression = ColExpression.col(col);
        ValExpression valExpression = ValExpression.from(colValue);
        return addWhere(Expression.notLike(colExpression, valExpression));
    }

    public DynamicQuery like(String col, Object colValue) {
        ColExpression colExpression = ColExpression.col(col);
        ValExpression valExpression = ValExpression.from(colValue);
        return addWhere(Expression.like(colExpression, valExpression));
    }

    /**
     * The value is passed as given; the '%' wildcard comes from STARTING_WITH's CONCAT template in
     * ExpressionType, so the caller does not add it.
     */
    public DynamicQuery startingWith(String col, Object colValue) {
        ColExpression colExpression = ColExpression.col(col);
        ValExpression valExpression = ValExpression.from(colValue);
        return addWhere(Expression.startingWith(colExpression, valExpression));
    }

    public DynamicQuery endWith(String col, Object colValue) {
        ColExpression colExpression = ColExpression.col(col);
        ValExpression valExpression = ValExpression.from(colValue);
        return addWhere(Expression.endWith(colExpression, valExpression));
    }

    public DynamicQuery notContain(String col, Object colValue) {
        ColExpression colExpression = ColExpression.col(col);
        ValExpression valExpression = ValExpression.from(colValue);
        return addWhere(Expression.notContain(colExpression, valExpression));
    }

    public DynamicQuery contain(String col, Object colValue) {
        ColExpression colExpression = ColExpression.col(col);
        ValExpression valExpression = ValExpression.from(colValue);
        return addWhere(Expression.contain(colExpression, valExpression));
    }

    /**
     * The whole list becomes a single ValExpression, and NOT_IN's foreach prefix/postfix expand it
     * into a parenthesised list of items.
     */
    public DynamicQuery notIn(String col, List<Object> colValues) {
        ColExpression colExpression = ColExpression.col(col);
        ValExpression valExpression = ValExpression.from(colValues);
        return addWhere(Expression.notIn(colExpression, valExpression));
    }

    public DynamicQuery in(String col, List<Object> colValues) {
        ColExpression colExpression = ColExpression.col(col);
        ValExpression valExpression = ValExpression.from(colValues);
        return addWhere(Expression.in(colExpression, valExpression));
    }

    public DynamicQuery sqlTrue(String col) {
        ColExpression colExpression = ColExpression.col(col);
        return addWhere(Expression.sqlTrue(colExpression));
    }

    public DynamicQuery sqlFalse(String col) {
        ColExpression colExpression = ColExpression.col(col);
        return addWhere(Expression.sqlFalse(colExpression));
    }

    /**
     * Orders are kept in call order, which is the order in which they are added to the list.
     */
    public DynamicQuery addOrder(OrderFragment order) {
        orderBy.add(order);
        return this;
    }

    public DynamicQuery addGroupBy(ColExpression group) {
        groupBy.add(group);
        return this;
    }

    public DynamicQuery addHaving(Expression havingFilter) {
        having.add(havingFilter);
        return this;
    }

    public DynamicQuery addAllow(String allow) {
        allows.add(allow);
        return this;
    }

    public List<FromExp> getFrom() {
        return from;
    }

    /**
     * Replaces the list object; a null passed to this or to any other setter makes later add calls
     * on that part throw NullPointerException.
     */
    public void setFrom(List<FromExp> from) {
        this.from = from;
    }

    public List<Expression> getWhere() {
        return where;
    }

    public void setWhere(List<Expression> where) {
        this.where = where;
    }

    public List<OrderFragment> getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(List<OrderFragment> orderBy) {
        this.orderBy = orderBy;
    }

    public List<ColExpression> getGroupBy() {
        return groupBy;
    }

    public void setGroupBy(List<ColExpression> groupBy) {
        this.groupBy = groupBy;
    }

    public List<Expression> getHaving() {
        return having;
    }

    public void setHaving(List<Expression> having) {
        this.having = having;
    }

    public List<String> getAllows() {
        return allows;
    }

    public void setAllows(List<String> allows) {
        this.allows = allows;
    }

    /**
     * The visitor receives the whole query and is responsible for walking the from, where and
     * other lists.
     */
    public void accept(QueryVisitor visitor){
        visitor.visit(this);
    }
}
