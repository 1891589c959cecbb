/*
 * Holds one entity object as a string-keyed map and starts with an empty HashMap, so put works at
 * once; putting an existing key overwrites its value. getEntityValueType always returns OBJECT,
 * whatever is stored in the field. setValue swaps in a new map.
 */
package com.renrelin.mp.bbc.integration.api.mapping.dto;

import com.renrelin.mp.bbc.integration.api.mapping.enums.EntityValueTypeEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Description: 实体对象的值</p >
 */
public class EntityObjectValue extends AbstractEntityValue<Map<String, Object>> {
    public EntityObjectValue() {
        super(new HashMap<>(16));
    }


    @Override
    public EntityValueTypeEnum getEntityValueType() {
        return EntityValueTypeEnum.OBJECT;
    }

    public void put(String key, Object value) {
        this.value.put(key, value);
    }

    public void putAll(Map<String, ? extends Object> map) {
        this.value.putAll(map);
    }

    public void setEntityValueType(EntityValueTypeEnum entityValueType) {
        this.entityValueType = entityValueType;
    }

    public void setValue(Map<String, Object> value) {
        this.value = value;
    }
}
