/*
 * List view kinds for entities; only SIMPLE, labelled as a plain table.
 */
package com.renrelin.mp.basic.data.api.metadata;

public enum EntityListViewType {

    /**
     * 普通表格
     */
    SIMPLE("普通表格");


    private final String desc;

    EntityListViewType(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
