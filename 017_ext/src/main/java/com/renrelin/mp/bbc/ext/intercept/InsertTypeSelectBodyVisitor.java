/*
 * Walks the select body of a parsed INSERT and, for each VALUES row, appends one placeholder per
 * extension field. It adds the matching parameter mappings to the shared BoundSql at the right
 * positions and registers the entity's converted extMap as an additional parameter. The caller has
 * already appended the extension columns in the same field order, and reads isMatch afterwards. A
 * row count that differs from the entity count sets match to false and leaves the rows untouched.
 * Set operations are walked member by member; plain selects, WITH items and parenthesized selects
 * are left as they are.
 */
package com.renrelin.mp.bbc.ext.intercept;

import com.renrelin.mp.bbc.ext.facade.ExtField;
import com.renrelin.mp.bbc.ext.util.MybatisUtil;
import com.renrelin.mp.bc.common.api.ext.EnableExtEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.ExpressionVisitorAdapter;
import net.sf.jsqlparser.expression.JdbcParameter;
import net.sf.jsqlparser.expression.operators.relational.ExpressionList;
import net.sf.jsqlparser.expression.operators.relational.ParenthesedExpressionList;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.ParenthesedSelect;
import net.sf.jsqlparser.statement.select.Select;
import net.sf.jsqlparser.statement.select.SelectVisitorAdapter;
import net.sf.jsqlparser.statement.select.SetOperationList;
import net.sf.jsqlparser.statement.select.WithItem;
import net.sf.jsqlparser.statement.select.Values;

import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.ParameterMapping;
import org.apache.ibatis.session.Configuration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InsertTypeSelectBodyVisitor extends SelectVisitorAdapter {

    /**
     * Starts true, so a select body that holds no VALUES rows still reports a match.
     */
    private boolean match = true;
    private final Logger logger = LoggerFactory.getLogger(this.getClass());
    private final List<ExtField> extFieldList;
    private final List<EnableExtEntity> parameterList;
    private final BoundSql boundSql;
    private final Configuration configuration;

    public InsertTypeSelectBodyVisitor(List<ExtField> extFieldList,
                                       List<EnableExtEntity> parameterList,
                                       BoundSql boundSql,
                                       Configuration configuration) {
        this.extFieldList = extFieldList;
        this.parameterList = parameterList;
        this.boundSql = boundSql;
        this.configuration = configuration;
    }

    @Override
    public void visit(PlainSelect plainSelect) {
//do nothing
    }

    @Override
    public void visit(SetOperationList setOpList) {
        for (Select select : setOpList.getSelects()) {
            select.accept(this);
        }
    }

    @Override
    public void visit(WithItem withItem) {
        //do nothing
    }

    @Override
    public void visit(Values values) {
        // A single row comes as the row itself rather than as a list holding one row.
        ExpressionList<?> rows = values.getExpressions();
        // Wrapping the single row in a one-element list lets visit(ExpressionList) treat both
        // shapes as a list of rows.
        visit(rows instanceof ParenthesedExpressionList ? new ExpressionList<Expression>(Collections.<Expression>singletonList(rows)) : rows);
    }

    @Override
    public void visit(ParenthesedSelect subSelect) {
        //do nothing
    }

    /**
     * Rows must match entities one to one; each parenthesized row is extended in place and
     * collected, and other entries are skipped.
     */
    public void visit(ExpressionList expressionList) {
        List<Expression> sourceList = expressionList.getExpressions();
        List<Expression> tempList = new ArrayList<>(sourceList.size());
        // Checked before any change, so a mismatch leaves both the SQL and the mappings exactly as
        // rendered.
        if (sourceList.size() != parameterList.size()) {
            match = false;
            logger.warn("parameter size not match,require size:{},actually size:{}"
                    , sourceList.size()
                    , parameterList.size());
            return;
        }
        int preCounter = 0;
        for (int i = 0; i < expressionList.getExpressions().size(); i++) {
            Expression expression = (Expression) expressionList.getExpressions().get(i);
            EnableExtEntity parameter = parameterList.get(i);
            if (expression instanceof ParenthesedExpressionList) {
                ParenthesedExpressionList rowConstructor = (ParenthesedExpressionList) expression;
                // Counted before the extension placeholders are appended. Only the placeholders
                // inside the existing values are counted.
                int parameterLength = countJdbcParameters(rowConstructor.getExpressions());
                Expression[] extExpressions = new Expression[extFieldList.size()];
                // Every slot holds the same JdbcParameter instance, and each one renders as its
                // own ? in the SQL.
                Arrays.fill(extExpressions, new JdbcParameter());
                rowConstructor.addExpressions(extExpressions);
                tempList.add(expression);
                String extObjName = MybatisUtil.getExtObjectName(i);
                for (int j = 0; j < extFieldList.size(); j++) {
                    ExtField extField = extFieldList.get(j);
                    String code = extField.getCode();
                    // preCounter is the number of placeholders in earlier rows. With 4 placeholders per
                    // row and 2 extension fields, row 0 gets mappings at 4 and 5, preCounter
                    // becomes 6, and row 1 gets 10 and 11.
                    boundSql.getParameterMappings().add(preCounter + parameterLength + j,
                            new ParameterMapping
                                    .Builder(configuration, MybatisUtil.buildParameterProperty(extObjName, code), extField.getJavaType())
                                    .build()
                    );
                }
                // Registered under the row's ext object name so that the mappings just added can
                // resolve their field codes.
                boundSql.setAdditionalParameter(extObjName, MybatisUtil.convertExtMapValByJavaType(parameter.getExtMap(), extFieldList));
                preCounter += parameterLength + extFieldList.size();
            }
        }
        //复制到源列表
        Collections.copy(sourceList, tempList);
    }

    /**
     * False only after a VALUES list whose row count differed from the number of entities.
     */
    public boolean isMatch() {
        return match;
    }

    /**
     * Counts the JdbcParameter nodes among the row values, including those the adapter reaches
     * inside nested expressions; the one-element array lets the anonymous visitor change a count
     * captured from the enclosing method.
     */
    private static int countJdbcParameters(List<?> expressions) {
        final int[] count = {0};
        ExpressionVisitorAdapter counter = new ExpressionVisitorAdapter() {
            @Override
            public void visit(JdbcParameter parameter) {
                count[0]++;
            }
        };
        for (Object expression : expressions) {
            ((Expression) expression).accept(counter);
        }
        return count[0];
    }
}
