/*
 * Holds one group of extension field filters together with the extension fields of their table,
 * indexed by field code, plus the table name and alias, so each filter's field code can be
 * resolved to its ExtField.
 */
package com.renrelin.mp.bbc.ext;

import com.renrelin.mp.bbc.ext.facade.ExtField;
import com.renrelin.mp.bc.common.api.ext.ExtFilter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 一组扩展字段查询条件：@ExtQueryFilters标注字段的过滤条件，及其所在表的扩展字段、表名和别名
 */
public class ExtQueryMeta {

    /**
     * 过滤条件
     */
    private final List<ExtFilter> filters;

    /**
     * 表的扩展字段，按字段编码
     */
    private final Map<String, ExtField> extFieldByCode;

    /**
     * 表名
     */
    private final String tableName;

    /**
     * 表别名
     */
    private final String tableAlias;

    public ExtQueryMeta(List<ExtFilter> filters, List<ExtField> extFieldList, String tableName, String tableAlias) {
        // The filter list is kept by reference, not copied.
        this.filters = filters;
        // LinkedHashMap keeps the list order; with duplicate codes the later ExtField replaces the
        // earlier one, so two fields coded "a" leave only the second.
        this.extFieldByCode = new LinkedHashMap<>();
        for (ExtField extField : extFieldList) {
            this.extFieldByCode.put(extField.getCode(), extField);
        }
        this.tableName = tableName;
        this.tableAlias = tableAlias;
    }

    public List<ExtFilter> getFilters() {
        return filters;
    }

    /**
     * 根据扩展字段编码获取扩展字段，不是该表扩展字段的编码返回null
     */
    public ExtField getMeta(String fieldCode) {
        return extFieldByCode.get(fieldCode);
    }

    public String getTableName() {
        return tableName;
    }

    public String getTableAlias() {
        return tableAlias;
    }
}
