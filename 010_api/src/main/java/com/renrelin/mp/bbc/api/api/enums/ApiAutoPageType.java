/*
 * Lists automatic paging types; SIMPLE is the only constant declared.
 */
package com.renrelin.mp.bbc.api.api.enums;

/**
 * 自动分页类型
 */
public enum ApiAutoPageType {
    /*
    简单分页
     */
    SIMPLE,
    ;
}
