/*
 * Appends extension-field columns to a parsed plain SELECT and records whether it is a count
 * query. One column is added per extension field, escaped, qualified by the content meta's alias
 * and given the field's query alias. A string literal holding the entity code follows under an
 * alias from MybatisUtil. Set operations, WITH items and VALUES are left as they are.
 */
package com.renrelin.mp.bbc.ext.intercept;

import com.renrelin.mp.bbc.ext.ExtContentMeta;
import com.renrelin.mp.bbc.ext.facade.ExtField;
import com.renrelin.mp.bbc.ext.util.MybatisUtil;
import com.renrelin.mp.bc.dal.util.SqlEscape;

import java.util.List;

import net.sf.jsqlparser.expression.Alias;
import net.sf.jsqlparser.expression.StringValue;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.SelectItem;
import net.sf.jsqlparser.statement.select.SelectVisitorAdapter;
import net.sf.jsqlparser.statement.select.SetOperationList;
import net.sf.jsqlparser.statement.select.WithItem;
import net.sf.jsqlparser.statement.select.Values;

import org.apache.commons.lang3.StringUtils;

public class QueryTypeSelectBodyVisitor extends SelectVisitorAdapter {
    /**
     * Starts true and turns false only when a COUNT(...) item is seen.
     */
    private boolean match = true;
    private final List<ExtField> extFieldList;
    private final ExtContentMeta extContentMeta;
    private final SqlEscape sqlEscape;

    public QueryTypeSelectBodyVisitor(ExtContentMeta extContentMeta, List<ExtField> extFieldList, SqlEscape sqlEscape) {
        this.extContentMeta = extContentMeta;
        this.extFieldList = extFieldList;
        this.sqlEscape = sqlEscape;
    }

    @Override
    public void visit(PlainSelect plainSelect) {
        List<SelectItem<?>> selectItems = plainSelect.getSelectItems();
        for (SelectItem<?> selectItem : selectItems) {
            if (isCountSelect(selectItem)) {
                match = false;
                break;
            }
        }
        String entityCode = null;
        // The columns are appended whether or not a count item was found; entityCode ends up as
        // the last field's code, and an empty field list adds nothing.
        for (ExtField extField : extFieldList) {
            String wrapColName = sqlEscape.escapeColName(extField.getRealColName());
            String colName = StringUtils.isBlank(extContentMeta.getTableAlias()) ? wrapColName : extContentMeta.getTableAlias() + "." + wrapColName;
            SelectItem<?> expressionItem = new SelectItem<>(new Column(colName)).withAlias(new Alias(extField.getQueryAlias(), true));
            selectItems.add(expressionItem);
            entityCode = extField.getEntityCode();
        }
        if (StringUtils.isNotBlank(entityCode)) {
            StringValue entityCodeVal = new StringValue(entityCode);
            Alias alias = new Alias(MybatisUtil.getEntityCodeAlias(extContentMeta.getTableName()), true);
            SelectItem<?> expressionItem = new SelectItem<>(entityCodeVal).withAlias(alias);
            selectItems.add(expressionItem);
        }
    }

    /**
     * Matches the whole item text, so "count(1)" counts but "COUNT(*) AS total" and
     * "max(count(1))" do not.
     */
    private boolean isCountSelect(SelectItem<?> selectItem) {
        String script = selectItem.toString().toUpperCase();
        return script.startsWith("COUNT(") && script.endsWith(")");
    }


    @Override
    public void visit(SetOperationList setOpList) {

    }

    @Override
    public void visit(WithItem withItem) {

    }

    @Override
    public void visit(Values values) {

    }


    public boolean isMatch() {
        return match;
    }
}
