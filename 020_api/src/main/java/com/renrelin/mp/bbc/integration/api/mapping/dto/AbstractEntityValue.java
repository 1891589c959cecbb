/*
 * Base class for mapped entity values: subclasses pass their payload through a protected
 * constructor and report their kind through the abstract getEntityValueType, while getValue
 * returns the payload.
 */
package com.renrelin.mp.bbc.integration.api.mapping.dto;

import com.renrelin.mp.bbc.integration.api.mapping.enums.EntityValueTypeEnum;

/**
 * <p>Description: 实体具体的值</p >
 */
public abstract class AbstractEntityValue<T> {
    /**
     * 基础数据值
     */
    protected T value;

    /**
     * 值类型
     */
    protected EntityValueTypeEnum entityValueType;

    protected AbstractEntityValue() {
    }

    protected AbstractEntityValue(T value) {
        this.value = value;
    }

    public abstract EntityValueTypeEnum getEntityValueType();

    public T getValue() {
        return value;
    }
}
