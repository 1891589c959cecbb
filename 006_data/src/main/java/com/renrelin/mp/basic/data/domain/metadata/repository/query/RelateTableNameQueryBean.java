/*
 * Filter for bd_entity_relate rows by one sourceId, which the only constructor requires; the
 * setter can swap that id afterwards to reuse the bean.
 */
package com.renrelin.mp.basic.data.domain.metadata.repository.query;

import com.renrelin.mp.bc.dal.annotation.Predicate;

/**
 * 实体关联的关联表名查询
 */
@Predicate(tableName = "bd_entity_relate", dynamic = true)
public class RelateTableNameQueryBean {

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


    public RelateTableNameQueryBean(Long sourceId) {
        this.sourceId = sourceId;
    }

}
