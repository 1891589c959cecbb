/*
 * Declaration order fixes ordinals: OBJECT is 0, LIST is 1.
 */
package com.renrelin.mp.bbc.integration.api.mapping.enums;

/**
 * 实体值类型：OBJECT=实体对象的值(EntityObjectValue)，LIST=实体列表对象的值(EntityListValue)
 */
public enum EntityValueTypeEnum {
    OBJECT, LIST
}
