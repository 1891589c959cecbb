/*
 * Holds one named value. The value is typed Object, so it can take any type, and the type handler
 * test round-trips a String through it.
 */
package com.renrelin.mp.common.ext.model;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 扩展字段，作为ExtendContent.fields的值随ExtendContent一起以JSON存储
 */
@Schema(title = "扩展字段")
public class ExtendField {

    @Schema(title = "字段名称")
    private String name;

    @Schema(title = "字段值")
    private Object value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
