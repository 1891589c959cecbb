/*
 * Immutable property name with an optional column alias; the one-argument constructor leaves alias
 * null, so the column name comes from the property name.
 */
package com.renrelin.mp.bc.dal.generate.parser;

/**
 * 查询列: 属性名及可选的列别名(如 a.user_name)
 */
public class Column {

    /**
     * 属性名
     */
    private final String name;

    /**
     * 列名, 为空时按属性名转下划线风格
     */
    private final String alias;

    public Column(String name) {
        this(name, null);
    }

    public Column(String name, String alias) {
        this.name = name;
        this.alias = alias;
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }
}
