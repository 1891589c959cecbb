/*
 * Two constants: a default value is either a constant or an expression.
 */
package com.renrelin.mp.basic.data.api.metadata;

public enum DefaultValueType {

    /**
     * 常量默认值
     */
    CONSTANT,

    /**
     * 表达式默认值
     */
    EXPRESSION
}
