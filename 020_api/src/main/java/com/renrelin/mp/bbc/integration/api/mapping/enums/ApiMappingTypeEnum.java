/*
 * Declaration order fixes ordinals: INNER is 0, OUTER is 1.
 */
package com.renrelin.mp.bbc.integration.api.mapping.enums;

/**
 * api映射类型：INNER=内部调用，OUTER=外部调用
 */
public enum ApiMappingTypeEnum {
    INNER, OUTER
}
