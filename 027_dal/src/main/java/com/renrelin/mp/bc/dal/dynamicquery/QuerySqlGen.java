/*
 * Turns a DynamicQuery tree into the SQL text that follows the select list, starting at " from ",
 * by visiting each node and appending to one shared StringBuilder. visit(DynamicQuery) drives the
 * clause order (from, where, group by, having, order by), and each node's accept calls back into
 * the matching visit method. Table, alias and column names are checked against a pattern and an
 * optional allow list. Values are never inlined: each becomes a #{...val} placeholder whose path
 * comes from the Scope chain pushed and popped around every branch. The builder is never reset, so
 * one instance serves one query and getSql is read after visit.
 */
package com.renrelin.mp.bc.dal.dynamicquery;

import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.bc.dal.util.SqlEscape;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QuerySqlGen implements QueryVisitor {
    private static final String REG="(?:')|(?:--)|(/\\*(?:.|[\\n\\r])*?\\*/)|(\\b(select|update|and|or|delete|insert|trancate|char|into|substr|ascii|declare|exec|count|master|into|drop|execute)\\b)";
    private Pattern preventSQLPrevent = Pattern.compile(REG,Pattern.CASE_INSENSITIVE);
    private final StringBuilder sqlStringBuilder;
    private List<String> allows;
    private final Scope rootScope;
    private Scope currentScope;
    /**
     * When true, order by is left out so the same query can be used for counting.
     */
    private final boolean isCount;
    private SqlEscape sqlEscape;

    public QuerySqlGen(String rootParamName, SqlEscape sqlEscape) {
        this(rootParamName,false, sqlEscape);
    }
    /**
     * rootParamName becomes the first segment of every value placeholder; a null one is left out
     * of the path.
     */
    public QuerySqlGen(String rootParamName,boolean isCount,SqlEscape sqlEscape){
        sqlStringBuilder=new StringBuilder();
        allows=new ArrayList<>();
        rootScope=new Scope(null,rootParamName);
        currentScope=rootScope;
        this.isCount=isCount;
        this.sqlEscape = sqlEscape;
    }

    @Override
    public void visit(DynamicQuery dynamicQuery){
        // The query's list replaces the empty default. An empty list lets any column name through,
        // subject only to the pattern check.
        allows = dynamicQuery.getAllows();
        List<FromExp> from = dynamicQuery.getFrom();
        if(from.isEmpty()){
            throw new BaseException("00000002","动态SQL必须有from查询表");
        }
        /*设置from*/
        handlerFrom(from);
        /*设置where*/
        List<Expression> where = dynamicQuery.getWhere();
        if(!where.isEmpty()){
            handlerWhere(where);
        }
        /*设置group by */
        List<ColExpression> groupBy = dynamicQuery.getGroupBy();
        // Having is written only inside this branch, so a having list without group by is dropped.
        if(!groupBy.isEmpty()){
            handlerGroupBy(groupBy);
            /*设置having*/
            List<Expression> having = dynamicQuery.getHaving();
            if(!having.isEmpty()){
                handlerHaving(having);
            }
        }

        List<OrderFragment> orderBy = dynamicQuery.getOrderBy();
        /*设置order by*/
        if(!orderBy.isEmpty() && !isCount){
            handlerOrderBy(orderBy);
        }

    }

    /**
     * 构建from 语句
     * @param from
     */
    private void handlerFrom(List<FromExp> from){
        sqlStringBuilder.append(" from ");
        int fromTableCount =0;
        for(FromExp fromExp: from){
            if(fromTableCount >0){
                sqlStringBuilder.append(",");
            }
            fromExp.accept(this);
            fromTableCount++;
        }
    }
    /***
     * 构建 where 语句
     * @param where
     */
    private void handlerWhere(List<Expression> where){
        sqlStringBuilder.append(" where ");
        for(int i=0;i<where.size();i++) {
            if (i > 0) {
                sqlStringBuilder.append(" and ");
            }
            // Each condition gets its own "where[i]" scope, so its values get paths such as
            // where[1].right.val. Popping returns to the parent so the next condition starts from
            // the same level.
            currentScope = new Scope(currentScope, "where["+i+"]");
            where.get(i).accept(this);
            currentScope = currentScope.getParentScope();
        }
    }
    /**
     * 构建 group by 语句
     * @param groupBy
     */
    private void handlerGroupBy(List<ColExpression> groupBy){
        sqlStringBuilder.append(" group by ");
        int groupByCount=0;
        for(ColExpression col :groupBy){
            if(groupByCount>0){
                sqlStringBuilder.append(",");
            }
            col.accept(this);
            groupByCount++;
        }

    }
    /**
     * 构建 having 语句
     *
     * @param having
     */
    private void handlerHaving(List<Expression> having){
        sqlStringBuilder.append(" having ");
        for(int i=0;i<having.size();i++){
            if(i>0){
                sqlStringBuilder.append(" and ");
            }
            currentScope = new Scope(currentScope, "having["+i+"]");
            having.get(i).accept(this);
            currentScope = currentScope.getParentScope();
        }
    }
    private void handlerOrderBy(List<OrderFragment> orderBy) {
        sqlStringBuilder.append(" order by ");
        int orderCount=0;
        for(OrderFragment order: orderBy){
            if(orderCount>0){
                sqlStringBuilder.append(",");
            }
            // Order field names pass through escapeColName but not through the allow list or the
            // keyword pattern; only the direction is validated.
            sqlStringBuilder.append(sqlEscape.escapeColName(order.getFieldName()));
            sqlStringBuilder.append(" ");
            sqlStringBuilder.append(orderDirection(order.getDirection()));
            orderCount++;
        }
    }

    private String orderDirection(Object direction) {
        // Null or blank yields "", which writes no direction. "DESC " is trimmed and returned as
        // "DESC", while "descending" throws.
        String dir = direction == null ? "" : direction.toString().trim();
        if (dir.isEmpty() || "asc".equalsIgnoreCase(dir) || "desc".equalsIgnoreCase(dir)) {
            return dir;
        }
        throw new BaseException("00000002","排序方向:"+dir+"不合法");
    }

    @Override
    public void visit(Expression expression){
        if(expression.isHasParentheses()){
            sqlStringBuilder.append(" ( ");
        }
        handlerCommonExp(expression);
        if(expression.isHasParentheses()){
            sqlStringBuilder.append(" ) ");
        }
    }

    /**
     * 处理常用的查询表达式
     * @param expression
     */
    private void handlerCommonExp(Expression expression) {
        Expression left=expression.getLeft();
        // Each operand gets its own scope so values on each side get distinct paths, for example
        // where[0].left.val and where[0].right.val.
        this.currentScope=new Scope(this.currentScope,"left");
        left.accept(this);
        this.currentScope=currentScope.getParentScope();
        sqlStringBuilder.append(expression.expressionType.getSqlFrame());
        Expression right=expression.getRight();
        // With no right operand, only the left side and the frame are written, and no prefix or
        // postfix is added.
        if(right==null){
            return;
        }
        if(expression.getExpressionType().hasPrefix()){
            sqlStringBuilder.append(expression.getExpressionType().getPrefix());
        }
        acceptExp(right);
        if(expression.getExpressionType().hasPostfix()){
            sqlStringBuilder.append(expression.getExpressionType().getPostfix());
        }
    }
    private void acceptExp(Expression right) {
        this.currentScope=new Scope(this.currentScope,"right");
        right.accept(this);
        this.currentScope=currentScope.getParentScope();
    }

    @Override
    public void visit(JoinExp joinExp){
        // Join operands and the on condition are visited without a scope push of their own, so a
        // value in the on condition gets a path built only from the left/right scopes pushed
        // inside it.
        joinExp.getLeft().accept(this);
        sqlStringBuilder.append(joinExp.getJoinType().getJoinTypeName());
        joinExp.getRight().accept(this);
        if(joinExp.getOnExpression()!=null) {
            sqlStringBuilder.append(" on ");
            joinExp.getOnExpression().accept(this);
        }
    }
    @Override
    public void visit(TableExp tableExp){
        // Table names and aliases are checked by the pattern and appended as given, without
        // sqlEscape.
        preventSQLInject(tableExp.getName());
        sqlStringBuilder.append(" ");
        sqlStringBuilder.append(tableExp.getName());
        sqlStringBuilder.append(" ");
        if(tableExp.getAliasName()!=null){
            preventSQLInject(tableExp.getAliasName());
            sqlStringBuilder.append("as ");
            sqlStringBuilder.append(tableExp.getAliasName());
            sqlStringBuilder.append(" ");
        }
    }
    @Override
    public void visit(ValExpression valExpression){
        sqlStringBuilder.append("#{");
        // Example: with root "query", a value on the right of where[0] yields
        // #{query.where[0].right.val}.
        sqlStringBuilder.append(rootScope.constructValPath());
        sqlStringBuilder.append("val");
        sqlStringBuilder.append("}");
    }
    @Override
    public void visit(ColExpression colExpression){
        // The allow list is checked before the pattern, so a column outside a non-empty list fails
        // with the allow-list error.
        if(!allows.isEmpty() && !allows.contains(colExpression.getColName())){
            throw new BaseException("00000002","字段:"+colExpression.getColName()+"不能用于查询条件");
        }
        preventSQLInject(colExpression.getColName());
        sqlStringBuilder.append(" ");
        sqlStringBuilder.append(sqlEscape.escapeColName(colExpression.getColName()));
        sqlStringBuilder.append(" ");
    }
    private void preventSQLInject(String colName) {
        Matcher matcher = preventSQLPrevent.matcher(colName);
        // find reports the first match anywhere in the name, and the matched text is put in the
        // error message.
        if(matcher.find()){
            throw new BaseException("00000002","字段:"+colName+"参数存在非法字符:"+matcher.group());
        }
    }
    public String getSql() {
        return this.sqlStringBuilder.toString();
    }
}
