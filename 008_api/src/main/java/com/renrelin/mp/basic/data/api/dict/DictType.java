package com.renrelin.mp.basic.data.api.dict;

/**
 *
 * 数据字典类型
 */
public enum DictType {

    /**
     * 分类
     */
    CATEGORY,

    /**
     * 数据字典项
     */
    ITEM
    ;
}
