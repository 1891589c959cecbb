/*
 * Holds shared constants; the private constructor throws, so the class cannot be instantiated,
 * even by reflection.
 */
package com.renrelin.mp.bc.common.constant;

/**
 * 全局静态资源，常量、字典、枚举、工具类、全局对象等，定义和引用尽量少依赖
 *
 */
public class CommonConstant {
    /**
     * 用于多态的识别字段
     */
    public static final String SB_TYPE_ID_PROPERTY_NAME = "_type";

    private CommonConstant() {
        throw new IllegalStateException("Utility class");
    }
}
