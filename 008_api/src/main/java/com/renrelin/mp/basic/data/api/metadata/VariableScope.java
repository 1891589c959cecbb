/*
 * Two-value enum naming the scope of a variable, with no fields or methods.
 */
package com.renrelin.mp.basic.data.api.metadata;

/**
 * 变量作用范围：表单变量属于一个表单，全局变量在应用实例内共享。
 */
public enum VariableScope {

    FORM,
    GLOBAL;
}
