/*
 * Holds a list of entity object values and starts with an empty ArrayList, so add and addAll work
 * at once. getEntityValueType always returns LIST, whatever the entityValueType field holds.
 * setValue replaces the whole list, and a null list makes add and addAll throw.
 */
package com.renrelin.mp.bbc.integration.api.mapping.dto;

import com.renrelin.mp.bbc.integration.api.mapping.enums.EntityValueTypeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: 实体列表对象的值</p >
 */
public class EntityListValue extends AbstractEntityValue<List<EntityObjectValue>> {

    public EntityListValue() {
        super(new ArrayList<>());
    }

    @Override
    public EntityValueTypeEnum getEntityValueType() {
        return EntityValueTypeEnum.LIST;
    }

    public void add(EntityObjectValue entityObjectValue) {
        this.value.add(entityObjectValue);
    }

    public void addAll(List<EntityObjectValue> list) {
        this.value.addAll(list);
    }

    public void setEntityValueType(EntityValueTypeEnum entityValueType) {
        this.entityValueType = entityValueType;
    }

    public void setValue(List<EntityObjectValue> value) {
        this.value = value;
    }

}
