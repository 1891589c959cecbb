/*
 * A from-clause node for one table with an optional alias, normally built through the table
 * factories; accept hands the node to the visitor's TableExp overload.
 */
package com.renrelin.mp.bc.dal.dynamicquery;

/**
 * from 节点: 表名及可选的表别名
 */
public class TableExp extends FromExp {
    /**
     * 表名
     */
    private String name;
    /**
     * 表别名, 为null时不加别名
     */
    private String aliasName;

    /**
     * Leaves name and alias null until the factories or setters fill them.
     */
    public TableExp() {
        super(NodeType.TABLE);
    }

    /**
     * Same as passing a null alias, so the table is rendered without one.
     */
    public static TableExp table(String name) {
        return table(name, null);
    }

    public static TableExp table(String name, String aliasName) {
        TableExp tableExp = new TableExp();
        tableExp.name = name;
        tableExp.aliasName = aliasName;
        return tableExp;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    @Override
    public void accept(QueryVisitor visitor) {
        visitor.visit(this);
    }
}
