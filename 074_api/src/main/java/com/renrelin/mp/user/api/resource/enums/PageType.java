/*
 * Lists the page kinds and finds one by name, ignoring case. It returns null for an unknown name
 * or a null name, so callers must check the result.
 */
package com.renrelin.mp.user.api.resource.enums;

/**
 * 页面类型
 */
public enum PageType {
    // 默认页面
    DEFAULT,
    // 表单页面
    FORM,
    // 表单分组
    FORM_GROUP,
    // 报表页面
    REPORT;

    /**
     * Matches each constant against the name with equalsIgnoreCase, so "form" and "FORM" both give
     * FORM, while "FORMS" or null give null.
     */
    public static PageType of(String name) {
        for (PageType value : values()) {
            if (value.name().equalsIgnoreCase(name)) {
                return value;
            }
        }
        return null;
    }

}
