/*
 * Rewrites a parsed SELECT in place so that each table with LogicDelete metadata is filtered to
 * rows whose delete column holds the NOT_DELETED value. For each plain select, the FROM item and
 * every join go through acceptFromItem, which recurses into subqueries and returns the tables
 * whose conditions the caller must place. Join tables get their conditions in that join's ON
 * clause, and FROM tables get theirs in WHERE. Subqueries inside WHERE are reached through
 * checkExpression. The modified flag records whether any condition was added.
 */
package com.renrelin.mp.bc.dal;

import com.renrelin.mp.bc.dal.annotation.LogicDelete;
import com.renrelin.mp.bc.dal.config.LogicDeletedMetaHolder;
import com.renrelin.mp.bc.dal.generate.DeletedValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.LongValue;
import net.sf.jsqlparser.expression.Parenthesis;
import net.sf.jsqlparser.expression.operators.conditional.AndExpression;
import net.sf.jsqlparser.expression.operators.conditional.OrExpression;
import net.sf.jsqlparser.expression.operators.relational.EqualsTo;
import net.sf.jsqlparser.expression.operators.relational.ExistsExpression;
import net.sf.jsqlparser.expression.operators.relational.InExpression;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.select.FromItem;
import net.sf.jsqlparser.statement.select.Join;
import net.sf.jsqlparser.statement.select.ParenthesedFromItem;
import net.sf.jsqlparser.statement.select.ParenthesedSelect;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.Select;
import net.sf.jsqlparser.statement.select.SetOperationList;
import net.sf.jsqlparser.statement.select.SelectVisitorAdapter;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.CollectionUtils;

public class LogicDeleteSelectVisitor extends SelectVisitorAdapter {

    /**
     * Set whenever a condition is built and never reset, so one instance reports on everything it
     * has visited.
     */
    private boolean modified = false;

    public void visit(PlainSelect plainSelect){
        //1.处理from表
        FromItem fromItem = plainSelect.getFromItem();
        // Only a plain table, or the first table of a parenthesised group whose first join is a
        // left join, yields an entry. A subquery is rewritten in place and gives an empty map.
        Map<String,Table> tableMap = this.acceptFromItem(fromItem);
        //2.处理join表
        List<Join> joinList = plainSelect.getJoins();
        // Joins are handled before WHERE. Each join adds the conditions for its right-hand table
        // to its own ON clause.
        if(!CollectionUtils.isEmpty(joinList)){
            for(Join join : plainSelect.getJoins()){
                visitJoin(join);
            }
        }
        //处理select中where的子查询
        Expression whereExpression = plainSelect.getWhere();
        // Subqueries already in WHERE are rewritten before the new conditions are attached, so the
        // added conditions are never searched.
        checkExpression(whereExpression);
        //3.处理where表达式
        List<Expression> expressionList = buildExpressionByTable(tableMap);
        if(!expressionList.isEmpty()) {
            if (null != whereExpression) {
                // For example, WHERE "a = 1" with tables t and u x becomes "a = 1 AND (t.f = N) AND
                // (x.f = N)", where N is the NOT_DELETED value. The conditions follow HashMap
                // order.
                // An OR condition is wrapped first, because AND binds tighter than OR.
                AndExpression andExpression = new AndExpression(whereExpression instanceof OrExpression
                        ? new Parenthesis(whereExpression) : whereExpression, expressionList.get(0));
                for (int i = 1; i < expressionList.size(); i++) {
                    andExpression = new AndExpression(andExpression, expressionList.get(i));
                }
                plainSelect.setWhere(andExpression);
            } else {
                Expression expression = expressionList.get(0);
                for (int i = 1; i < expressionList.size(); i++) {
                    expression = new AndExpression(expression, expressionList.get(i));
                }
                // With no WHERE, the conditions alone become the WHERE, chained with AND.
                plainSelect.setWhere(expression);
            }
        }
    }

    // Each branch of a union is rewritten on its own.
    @Override
    public void visit(SetOperationList setOperationList){
        // The same instance visits every branch, so the modified flag covers all of them.
        for(Select select : setOperationList.getSelects()){
            select.accept(this);
        }
    }

    private List<Expression> buildExpressionByTable(Map<String,Table> tableMap) {
        List<Expression> expressionList = new ArrayList<>();

        for (Map.Entry<String,Table> entry: tableMap.entrySet()) {
            // The map only holds tables whose metadata lookup returned non-null, so logicDelete is
            // set here. The key is the table name as written in the SQL.
            LogicDelete logicDelete = LogicDeletedMetaHolder.getLogicDeleteMeta(entry.getKey());
            Table table = entry.getValue();
            // With an alias the column is qualified by it; without one, by the table name.
            String tableAlias = null == table.getAlias() ? table.getFullyQualifiedName() : table.getAlias().toString().trim();
            Parenthesis parenthesis = new Parenthesis();
            // For alias u and field name deleted, this yields (u.deleted = N), where N is the
            // NOT_DELETED value. The parentheses keep each condition grouped when conditions are
            // chained.
            parenthesis.withExpression(new EqualsTo(this.buildColumn(tableAlias, logicDelete),
                    new LongValue(DeletedValue.NOT_DELETED.getDeleteValue())));
            expressionList.add(parenthesis);
            modified = true;
        }
        return expressionList;
    }

    /**
     * Only AND, OR, EXISTS, IN, parentheses and parenthesised subselects are searched. Subqueries under other
     * operators are left unchanged.
     */
    private void checkExpression(Expression expression){
        // A null WHERE or operand matches no branch and is ignored.
        if(expression instanceof AndExpression){
            AndExpression andExpression = (AndExpression)expression;
            Expression leftExpression = andExpression.getLeftExpression();
            Expression rightExpression = andExpression.getRightExpression();
            checkExpression(leftExpression);
            checkExpression(rightExpression);
        } else if(expression instanceof OrExpression){
            OrExpression orExpression = (OrExpression) expression;
            Expression leftExpression = orExpression.getLeftExpression();
            Expression rightExpression = orExpression.getRightExpression();
            checkExpression(leftExpression);
            checkExpression(rightExpression);
        } else if(expression instanceof ExistsExpression){
            ExistsExpression existsExpression = (ExistsExpression) expression;
            Expression rightExpression = existsExpression.getRightExpression();
            checkExpression(rightExpression);
        } else if(expression instanceof InExpression){
            // Both sides of IN are searched, since either side can be a subquery.
            InExpression inExpression = (InExpression) expression;
            Expression leftExpression = inExpression.getLeftExpression();
            Expression rightExpression = inExpression.getRightExpression();
            checkExpression(leftExpression);
            checkExpression(rightExpression);
        } else if(expression instanceof Parenthesis){
            checkExpression(((Parenthesis) expression).getExpression());
        } else if(expression instanceof ParenthesedSelect){
            ParenthesedSelect parenthesedSelect = (ParenthesedSelect) expression;
            // The nested select is visited by this visitor, so its conditions go into the
            // subquery's own WHERE.
            parenthesedSelect.getSelect().accept(this);
        }
    }

    private Map<String,Table> acceptFromItem(FromItem fromItem){
        Map<String,Table>  tableMap = new HashMap<>();
        // fromItem可能存在三种类型：子查询，子查询列表，查询表
        if(fromItem instanceof ParenthesedSelect) {
            ParenthesedSelect parenthesedSelect = (ParenthesedSelect) fromItem;
            parenthesedSelect.accept(this);
        } else if(fromItem instanceof ParenthesedFromItem){
            ParenthesedFromItem parenthesedFromItem = (ParenthesedFromItem) fromItem;
            this.handleParenthesedFromItem(parenthesedFromItem);
            List<Join> groupJoins = parenthesedFromItem.getJoins();
            // With a LEFT JOIN first, the first table's condition goes back to the caller instead
            // of into that join's ON. An ON condition on the left table of a LEFT JOIN removes no
            // left rows, so it must land in the outer WHERE or ON.
            if(parenthesedFromItem.getFromItem() instanceof Table && !CollectionUtils.isEmpty(groupJoins)
                    && groupJoins.get(0).isLeft()){
                Table table = (Table) parenthesedFromItem.getFromItem();
                if(LogicDeletedMetaHolder.getLogicDeleteMeta(table.getName()) != null){
                    tableMap.put(table.getName(),table);
                }
            }
        } else if(fromItem instanceof Table){
            Table table = (Table) fromItem;
            String tableName = table.getName();
            LogicDelete logicDelete = LogicDeletedMetaHolder.getLogicDeleteMeta(tableName);
            // Tables without LogicDelete metadata are left out and get no condition.
            if(logicDelete != null){
                tableMap.put(tableName,table);
            }
        }
        return tableMap;
    }

    /**
     * 处理子查询列表
     * @param parenthesedFromItem
     */
    private void handleParenthesedFromItem(ParenthesedFromItem parenthesedFromItem){
        // Only the group's first table is collected here. Each joined table is handled by
        // visitJoin below.
        Map<String,Table> tableMap = new HashMap<>();
        FromItem fromItem = parenthesedFromItem.getFromItem();
        if(fromItem instanceof Table){
           Table table = (Table) fromItem;
            if(LogicDeletedMetaHolder.getLogicDeleteMeta(table.getName()) != null){
                tableMap.put(table.getName(),table);
            }
        }
        // ParenthesedFromItem可能有多个表关联
        List<Join> joinList =  parenthesedFromItem.getJoins();
        if(!CollectionUtils.isEmpty(joinList)){
            // 获取第一个Join
            Join join = joinList.get(0);
            Collection<Expression> onExpressions = join.getOnExpressions();
            // 构建子查询中表达式
            List<Expression> expressionList = this.buildExpressionByTable(tableMap);
            // 处理Join语句
            if(!expressionList.isEmpty() && !join.isLeft()){
                this.handleOnExpressions(join,onExpressions,expressionList);
            }
        }
        if(!CollectionUtils.isEmpty(joinList)){
            // Runs after the first table's condition is added, so the right table's condition is
            // appended to the already extended ON expression.
            for(Join join : joinList){
                this.visitJoin(join);
            }
        }
    }

    /**
     * jsqlparser中onExpressions属于list，且onExpression是添加到最后一个join中的
     * @param onExpressions
     * @param expressionList
     */
    private void handleOnExpressions(Join join, Collection<Expression> onExpressions,List<Expression> expressionList){
        // Callers pass a non-empty expressionList. Only the last ON expression is extended, and
        // earlier ones stay as they are. The copied list is set back on the join.
        if(!CollectionUtils.isEmpty(onExpressions)){
            List<Expression> tempOnExpressionsList = new ArrayList<>(onExpressions);
            Expression lastExpression = tempOnExpressionsList.remove(tempOnExpressionsList.size() - 1);
            AndExpression andExpression = new AndExpression(lastExpression,expressionList.get(0));
            for (int i = 1; i < expressionList.size(); i++) {
                andExpression = new AndExpression(andExpression, expressionList.get(i));
            }
            tempOnExpressionsList.add(andExpression);
            join.setOnExpressions(tempOnExpressionsList);
        } else {
            // A join with no ON expressions gets the chained conditions as its only one.
            Expression expression = expressionList.get(0);
            for (int i = 1; i < expressionList.size(); i++) {
                expression = new AndExpression(expression, expressionList.get(i));
            }
            join.setOnExpressions(Collections.singletonList(expression));;
        }
    }

    private void visitJoin(Join join){
        //获取Join中的表
        FromItem joinFromItem =  join.getRightItem();
        // The right item goes through acceptFromItem, so a subquery there is rewritten inside and
        // a plain table returns its entry. For a LEFT JOIN, this puts the right table's filter in
        // ON, which keeps unmatched left rows.
        Map<String,Table> tableMap = acceptFromItem(joinFromItem);
        Collection<Expression> onExpressions = join.getOnExpressions();
        // 构建表达式
        List<Expression> expressionList = buildExpressionByTable(tableMap);
        if(!expressionList.isEmpty()) {
           this.handleOnExpressions(join,onExpressions,expressionList);
        }
    }




    private Column buildColumn(String alise, LogicDelete logicDelete) {
        // A blank alias gives the bare column name; otherwise the result is alias.field.
        return new Column(StringUtils.isBlank(alise)
                ? logicDelete.fieldName()
                : alise + "." + logicDelete.fieldName());
    }

    /**
     * Read after visiting to tell whether any condition was added.
     */
    public boolean isModified() {
        return modified;
    }

}
