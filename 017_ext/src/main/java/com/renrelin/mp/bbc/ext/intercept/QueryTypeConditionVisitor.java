/*
 * Injects extension-field filter conditions into a parsed SELECT and registers their bound values
 * with MyBatis. visit(PlainSelect) walks the FROM item, each join and the WHERE clause. It hands
 * plain tables and expressions to the shared QueryTypeFormAndExpressionVisitor and re-enters
 * parenthesised sub-selects with itself. After those parts are walked, the first table that
 * matches the query meta gets a parenthesised AND group of conditions, attached to its join's ON
 * list or to WHERE. Each bound value becomes a JDBC placeholder, a ParameterMapping inserted at
 * the shared visitor's current parameter index, and an entry in a map handed to BoundSql as an
 * additional parameter.
 */
package com.renrelin.mp.bbc.ext.intercept;

import com.renrelin.mp.bbc.ext.ExtQueryMeta;
import com.renrelin.mp.bbc.ext.facade.ExtField;
import com.renrelin.mp.bbc.ext.util.MybatisUtil;
import com.renrelin.mp.bc.common.api.ext.ExtFilter;
import com.renrelin.mp.bc.dal.util.SqlEscape;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.JdbcParameter;
import net.sf.jsqlparser.expression.Parenthesis;
import net.sf.jsqlparser.expression.operators.conditional.AndExpression;
import net.sf.jsqlparser.expression.operators.relational.EqualsTo;
import net.sf.jsqlparser.expression.operators.relational.ExpressionList;
import net.sf.jsqlparser.expression.operators.relational.GreaterThan;
import net.sf.jsqlparser.expression.operators.relational.GreaterThanEquals;
import net.sf.jsqlparser.expression.operators.relational.InExpression;
import net.sf.jsqlparser.expression.operators.relational.IsNullExpression;
import net.sf.jsqlparser.expression.operators.relational.LikeExpression;
import net.sf.jsqlparser.expression.operators.relational.MinorThan;
import net.sf.jsqlparser.expression.operators.relational.MinorThanEquals;
import net.sf.jsqlparser.expression.operators.relational.NotEqualsTo;
import net.sf.jsqlparser.expression.operators.relational.ParenthesedExpressionList;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.select.FromItem;
import net.sf.jsqlparser.statement.select.Join;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.ParenthesedSelect;
import net.sf.jsqlparser.statement.select.SelectVisitorAdapter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.ParameterMapping;
import org.apache.ibatis.session.Configuration;

public class QueryTypeConditionVisitor extends SelectVisitorAdapter {
    private final QueryTypeFormAndExpressionVisitor visitor;
    private final Configuration configuration;
    private final BoundSql boundSql;
    private final SqlEscape sqlEscape;
    private final ExtQueryMeta extQueryMeta;
    /**
     * Set once any table has received a filter expression; after that every later table, whether
     * in a join or a nested sub-select, is skipped, so one instance adds the filter at most once.
     */
    private boolean alreadyHandle = false;

    public QueryTypeConditionVisitor(QueryTypeFormAndExpressionVisitor visitor, Configuration configuration, BoundSql boundSql, SqlEscape sqlEscape, ExtQueryMeta extQueryMeta) {
        this.visitor = visitor;
        this.configuration = configuration;
        this.boundSql = boundSql;
        this.sqlEscape = sqlEscape;
        this.extQueryMeta = extQueryMeta;
    }

    @Override
    public void visit(PlainSelect plainSelect) {
        // The FROM item is processed first, so a sub-select in FROM is fully walked, and may take
        // the filter itself, before this level's joins, WHERE or filter are handled.
        FromItem fromItem = plainSelect.getFromItem();
        //descend into sub select, otherwise visit the table
        acceptFromItem(fromItem);

        //join
        List<Join> joinList = plainSelect.getJoins();
        // Joins are handled in order and each may claim the filter for its right item; the main
        // table's filter is built only after all joins and WHERE, so a matching join table wins
        // over it.
        if (CollectionUtils.isNotEmpty(joinList)) {
            for (Join join : plainSelect.getJoins()) {
                visitJoin(join);
            }
        }
        //where
        Expression whereExpression = plainSelect.getWhere();
        // WHERE is walked before the filter is built, so whatever parameter counting the shared
        // visitor does there has happened before getCurrentParameterIndex() is read for inserting
        // the new mappings.
        if (whereExpression != null) {
            whereExpression.accept(visitor);
        }

        //add ext filters
        Expression extExpression = buildExpressionAndParameterMappingsIfMatchTable(fromItem);
        // The original WHERE stays the left operand, e.g. WHERE a = ? becomes WHERE a = ? AND (ext
        // conditions), so the new placeholders come after the existing ones.
        if (null != extExpression) {
            if (null != whereExpression) {
                plainSelect.setWhere(new AndExpression(whereExpression, extExpression));
            } else {
                plainSelect.setWhere(extExpression);
            }
        }

    }

    /**
     * Handles one join like the main FROM item: the right item first, then its ON expressions,
     * then the filter, which is attached to this join's ON condition rather than to WHERE.
     */
    private void visitJoin(Join join) {
        FromItem joinFromItem = join.getRightItem();
        //descend into sub select, otherwise visit the table
        acceptFromItem(joinFromItem);

        //ON
        Collection<Expression> onExpressions = join.getOnExpressions();
        if (CollectionUtils.isNotEmpty(onExpressions)) {
            for (Expression onExpression : onExpressions) {
                onExpression.accept(visitor);
            }
        }

        //add ext filters
        Expression extExpression = buildExpressionAndParameterMappingsIfMatchTable(joinFromItem);
        if (null != extExpression) {
            // Only the last ON expression gets the filter AND-ed on; earlier ones are copied
            // unchanged into a new list that replaces the old one through setOnExpressions.
            if (CollectionUtils.isNotEmpty(onExpressions)) {
                List<Expression> tempOnExpressionsList = new ArrayList<>(onExpressions);
                Expression lastExpression = tempOnExpressionsList.remove(tempOnExpressionsList.size() - 1);
                tempOnExpressionsList.add(new AndExpression(lastExpression, extExpression));
                join.setOnExpressions(tempOnExpressionsList);
            } else {
                join.setOnExpressions(Collections.singletonList(extExpression));
            }
        }
    }

    /**
     * 根据表名判断是否构建ext查询拦截扩展头表数据结构搜索条件
     *
     * @param fromItem
     */
    private Expression buildExpressionAndParameterMappingsIfMatchTable(FromItem fromItem) {
        Expression expression = null;
        if (!alreadyHandle) {
            if (fromItem instanceof Table) {
                Table table = (Table) fromItem;

                if (StringUtils.isBlank(extQueryMeta.getTableName())) {//no table name
                    expression = buildExpressionAndParameterMappings(extQueryMeta);
                } else if (table.getName().equals(extQueryMeta.getTableName())) {//match table
                    String sqlTableAlias = null == table.getAlias() ? "" : table.getAlias().getName().trim();
                    String queryTableAlias = StringUtils.defaultIfBlank(extQueryMeta.getTableAlias(), "");
                    // An alias mismatch returns before alreadyHandle is set, so a later occurrence
                    // of the same table with the right alias can still take the filter.
                    if (!queryTableAlias.equalsIgnoreCase(sqlTableAlias)) {
                        return null;
                    }
                    expression = buildExpressionAndParameterMappings(extQueryMeta);
                }
            }
        }
        // The flag flips only when an expression was built; a matching table whose filters all
        // produced nothing leaves later tables eligible.
        if (null != expression) {
            this.alreadyHandle = true;
        }
        return expression;
    }

    /**
     * Folds the filters into one left-nested AND chain in parentheses, so f1, f2, f3 give (f1 AND
     * f2 AND f3). The running index starts at the shared visitor's count and advances by each
     * filter's placeholder count, so each filter's mappings land right after the previous
     * filter's.
     */
    private Expression buildExpressionAndParameterMappings(ExtQueryMeta extQueryMeta) {
        if (null != extQueryMeta && CollectionUtils.isNotEmpty(extQueryMeta.getFilters())) {
            Parenthesis parenthesis = new Parenthesis();
            Expression tail = null;
            List<ExtFilter> extFilters = extQueryMeta.getFilters();
            Map<String, Object> parameterMap = new HashMap<>();
            int currentParameterIndex = visitor.getCurrentParameterIndex();
            for (ExtFilter extFilter : extFilters) {
                ExtField extField = extQueryMeta.getMeta(extFilter.getField());
                Pair<Integer, Expression> pair = buildExpressionAndParameterMappings(currentParameterIndex, extField, extFilter, extQueryMeta, parameterMap);
                Expression targetExpression = pair.getRight();
                if (null != targetExpression) {
                    // E.g. starting at 3, an Eq takes position 3, an InList of two values takes 4
                    // and 5, and the next filter starts at 6.
                    currentParameterIndex += pair.getLeft();
                    if (null == tail) {
                        tail = targetExpression;
                    } else {
                        tail = new AndExpression(tail, targetExpression);
                    }
                }
            }
            if (null != tail) {
                parenthesis.setExpression(tail);
            }
            //add parameter map for mybatis DynamicContext
            boundSql.setAdditionalParameter(extQueryMeta.getTableName(), parameterMap);
            return null == tail ? null : parenthesis;
        }
        return null;
    }

    /**
     * 根据extFilter构建Expression表达式
     *
     * @param extField  扩展列
     * @param extFilter 扩展数据过滤条件
     * @return <p>Integer:原始sql中参数值占位符数量增量，添加Expression前后的参数数量差值</p><p>Expression:需要拼接到原始sql中的表达式</p>
     */
    private Pair<Integer, Expression> buildExpressionAndParameterMappings(int currentParameterIndex, ExtField extField, ExtFilter extFilter, ExtQueryMeta extQueryMeta, Map<String, Object> parameterMap) {
        Object val = extFilter.getValue();
        if (null == val) {//ignore null value
            return Pair.of(0, null);
        }
        Expression expression = null;
        Object expressionObj = null;
        switch (extFilter.getOperation()) {
            // The single-value comparison cases bind exactly one placeholder each, so they report
            // 1; buildValueExpression inserts its mapping at currentParameterIndex.
            case Eq:
                EqualsTo to = new EqualsTo(buildColum(extField, extQueryMeta.getTableAlias()), (Expression) buildValueExpression(extField, extFilter, currentParameterIndex, parameterMap));
                return Pair.of(1, to);
            case NotEq:
                NotEqualsTo to1 = new NotEqualsTo(buildColum(extField, extQueryMeta.getTableAlias()), (Expression) buildValueExpression(extField, extFilter, currentParameterIndex, parameterMap));
                return Pair.of(1, to1);
            case StartsWith:
                // The wildcard is written back into the filter because buildValueExpression reads
                // the value from extFilter, not from val; e.g. "ab" is bound as "ab%".
                val = val + "%";
                extFilter.setValue(val);
                LikeExpression startsWithExpression = (LikeExpression) new LikeExpression()
                        .withLeftExpression(buildColum(extField, extQueryMeta.getTableAlias()))
                        .withRightExpression((Expression) buildValueExpression(extField, extFilter, currentParameterIndex, parameterMap));
                return Pair.of(1, startsWithExpression);
            case EndsWith:
                val = "%" + val;
                extFilter.setValue(val);
                LikeExpression endsWithExpression = (LikeExpression) new LikeExpression()
                        .withLeftExpression(buildColum(extField, extQueryMeta.getTableAlias()))
                        .withRightExpression((Expression) buildValueExpression(extField, extFilter, currentParameterIndex, parameterMap));
                return Pair.of(1, endsWithExpression);
            case Contains:
            case NotContains:
                // E.g. "ab" is bound as "%ab%"; NotContains sets the NOT flag, giving NOT LIKE.
                val = "%" + val + "%";
                extFilter.setValue(val);
                LikeExpression containsExpression = (LikeExpression) new LikeExpression()
                        .withLeftExpression(buildColum(extField, extQueryMeta.getTableAlias()))
                        .withRightExpression((Expression) buildValueExpression(extField, extFilter, currentParameterIndex, parameterMap))
                        .withNot(extFilter.getOperation() == ExtFilter.Operation.NotContains);
                return Pair.of(1, containsExpression);
            case InList:
            case NotInList:
                // Lists report one placeholder per element, so three values give IN (?, ?, ?) and
                // a count of 3. An empty collection adds no mappings and the filter is dropped.
                expressionObj = buildValueExpression(extField, extFilter, currentParameterIndex, parameterMap);
                if (null == expressionObj) {//no value
                    return Pair.of(0, null);
                }
                ExpressionList expressionList = (ExpressionList) expressionObj;
                if (CollectionUtils.isEmpty(expressionList.getExpressions())) {//empty list
                    return Pair.of(0, null);
                }
                InExpression inExpression = new InExpression(buildColum(extField, extQueryMeta.getTableAlias()), expressionList);
                inExpression.setNot(extFilter.getOperation() == ExtFilter.Operation.NotInList);
                return Pair.of(expressionList.getExpressions() == null ? 0 : expressionList.getExpressions().size(), inExpression);
            case LessThan:
                MinorThan minorThan = (MinorThan) new MinorThan()
                        .withLeftExpression(buildColum(extField, extQueryMeta.getTableAlias()))
                        .withRightExpression((Expression) buildValueExpression(extField, extFilter, currentParameterIndex, parameterMap));
                return Pair.of(1, minorThan);
            case LessThanEq:
                MinorThanEquals minorThanEquals = (MinorThanEquals) new MinorThanEquals()
                        .withLeftExpression(buildColum(extField, extQueryMeta.getTableAlias()))
                        .withRightExpression((Expression) buildValueExpression(extField, extFilter, currentParameterIndex, parameterMap));
                return Pair.of(1, minorThanEquals);
            case GreaterThan:
                GreaterThan greaterThan = (GreaterThan) new GreaterThan()
                        .withLeftExpression(buildColum(extField, extQueryMeta.getTableAlias()))
                        .withRightExpression((Expression) buildValueExpression(extField, extFilter, currentParameterIndex, parameterMap));
                return Pair.of(1, greaterThan);
            case GreaterThanEq:
                GreaterThanEquals greaterThanEquals = (GreaterThanEquals) new GreaterThanEquals()
                        .withLeftExpression(buildColum(extField, extQueryMeta.getTableAlias()))
                        .withRightExpression((Expression) buildValueExpression(extField, extFilter, currentParameterIndex, parameterMap));
                return Pair.of(1, greaterThanEquals);
            // IS NULL binds no value, so the count is 0 and no mapping is added.
            case IsNull:
            case IsNotNull:
                IsNullExpression isNullExpression = (IsNullExpression) new IsNullExpression()
                        .withLeftExpression(buildColum(extField, extQueryMeta.getTableAlias()))
                        .withNot(extFilter.getOperation() == ExtFilter.Operation.IsNotNull);
                return Pair.of(0, isNullExpression);
        }
        // Operations without a case return no condition; the caller checks the expression before
        // the count, so the null count is never added.
        return Pair.of(null, null);
    }

    /**
     * Converts the value with MybatisUtil.convertVal to the field's Java type, then emits one "?"
     * per element for a Collection and a single "?" otherwise. Each placeholder's ParameterMapping
     * is inserted at the running position, shifting mappings already at or after it, and its value
     * is stored in parameterMap under the same code_n key the property ends with.
     */
    private Object buildValueExpression(ExtField extField, ExtFilter extFilter, int currentParameterIndex, Map<String, Object> parameterMap) {
        Object val = extFilter.getValue();
        if (null == val) {
            return null;
        }
        //类型转换
        val = MybatisUtil.convertVal(val, extField.getJavaType());
        if (Collection.class.isAssignableFrom(val.getClass())) {//list
            Collection coll = (Collection) val;
            ExpressionList expressionList = new ParenthesedExpressionList();
            int startIndex = currentParameterIndex;
            for (Object item : coll) {
                expressionList.addExpressions(new JdbcParameter());
                // parameterMap.size() is read before the put below, so n counts values stored so
                // far: with one earlier value, items x and y for code c get c_1 and c_2.
                String parameterPropertyName = buildParameterProperty(extField.getTableName(), extField.getCode(), parameterMap.size());
                boundSql.getParameterMappings().add(startIndex,
                        new ParameterMapping.Builder(configuration, parameterPropertyName, extField.getJavaType())
                                .typeHandler(MybatisUtil.findTypeHandler(configuration, extField.getJavaType())).build());//Build ParameterMapping
                parameterMap.put(buildParameterKey(extField.getCode(), parameterMap.size()), item);
                // Keeps the list's mappings in element order at consecutive positions.
                startIndex++;
            }
            return expressionList;
        } else {
            String parameterPropertyName = buildParameterProperty(extField.getTableName(), extField.getCode(), parameterMap.size());
            boundSql.getParameterMappings().add(currentParameterIndex,
                    new ParameterMapping.Builder(configuration, parameterPropertyName, extField.getJavaType())
                            .typeHandler(MybatisUtil.findTypeHandler(configuration, extField.getJavaType())).build());//Build ParameterMapping
            parameterMap.put(buildParameterKey(extField.getCode(), parameterMap.size()), val);
            return new JdbcParameter();
        }
    }

    private String buildParameterProperty(String tableName, String code, int index) {
        return tableName + "." + buildParameterKey(code, index);
    }

    private String buildParameterKey(String code, int index) {
        return code + "_" + index;
    }

    /**
     * Escapes the real column name through SqlEscape and qualifies it only when an alias is given.
     * The alias passed in is the query meta's, which equals the SQL alias ignoring case whenever a
     * table name is set.
     */
    private Column buildColum(ExtField extField, String alise) {
        String col = sqlEscape.escapeColName(extField.getRealColName());
        return new Column(StringUtils.isBlank(alise) ? col : alise + "." + col);
    }

    /**
     * Parenthesised sub-selects are re-entered with this visitor so their own FROM, joins and
     * WHERE are walked and can receive the filter; every other item, including a plain table, goes
     * to the shared visitor.
     */
    private void acceptFromItem(FromItem fromItem) {
        if (fromItem instanceof ParenthesedSelect) {
            ParenthesedSelect subSelect = (ParenthesedSelect) fromItem;
            subSelect.getSelect().accept(this);
        } else {
            fromItem.accept(visitor);
        }
    }
}
