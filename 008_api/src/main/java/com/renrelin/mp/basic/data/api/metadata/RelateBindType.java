/*
 * Says whether a bound field belongs to the main entity or to the related entity.
 */
package com.renrelin.mp.basic.data.api.metadata;

public enum RelateBindType {

    /**
     * 主体实体字段
     */
    ENTITY,
    /**
     * 关联实体字段
     */
    RELATE;
}
