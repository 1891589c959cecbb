/*
 * Distinguishes extend, list and edit forms, with no display names attached.
 */
package com.renrelin.mp.basic.data.api.metadata;

public enum FormType {
    /**
     * 拓展表单
     */
    EXTEND_FORM,
    /**
     * 列表表单
     */
    LIST_FORM,
    /**
     * 编辑表单
     */
    EDIT_FORM
}
