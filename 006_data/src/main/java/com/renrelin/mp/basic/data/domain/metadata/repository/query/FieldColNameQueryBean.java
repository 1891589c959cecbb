/*
 * Filter for bd_entity_field rows of one entity, whose sourceId must be given when the bean is
 * built because the only constructor requires it.
 */
package com.renrelin.mp.basic.data.domain.metadata.repository.query;

import com.renrelin.mp.bc.dal.annotation.Predicate;

/**
 * 实体字段的真实列名查询
 */
@Predicate(tableName = "bd_entity_field", dynamic = true)
public class FieldColNameQueryBean {

    /**
     * 实体ID
     */
    private Long sourceId;

    public Long getSourceId() {
        return sourceId;
    }

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }


    public FieldColNameQueryBean(Long sourceId) {
        this.sourceId = sourceId;
    }

}
