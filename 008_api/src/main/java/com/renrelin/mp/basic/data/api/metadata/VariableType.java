/*
 * Value types a variable can be declared with; the constants carry no data.
 */
package com.renrelin.mp.basic.data.api.metadata;

public enum VariableType {

    STRING,

    NUMBER,

    BOOLEAN,

    ARRAY,

    OBJECT,

    DATE
}
