package com.renrelin.mp.basic.data.api.custom;

/**
 * <p>
 * 列表自定义列表单标题枚举
 * </p >
 *
 */
public enum CustomListFormType {
    /**
     * 表单栏目
     */
    FORM_COLUMN,
    /**
     * 条件
     */
    CONDITION,
}
