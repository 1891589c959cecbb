/*
 * MyBatis mapper for entity BOM configs keyed by a BOM source id and source type, with deletes,
 * lookups and a reset of the current flag.
 */
package com.renrelin.mp.basic.data.domain.metadata.repository;

import com.renrelin.mp.basic.data.domain.metadata.entity.EntityBomConfig;
import com.renrelin.mp.basic.data.domain.metadata.repository.query.EntityBomConfigQueryBean;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Update;

public interface EntityBomConfigRepository extends GenericMapper<EntityBomConfig, Long> {

    void deleteByBomSourceIdAndBomSourceType(@Param("bomSourceId") Long bomSourceId, @Param("bomSourceType") String bomSourceType);

    void deleteByBomSourceId(@Param("bomSourceId") Long bomSourceId);

    @IgnoreTenantFilter
    List<EntityBomConfig> findByBomSourceId(@Param("bomSourceId") long bomSourceId);

    /**
     * The id collection is bound under the singular name "bomSourceId", which the mapper statement
     * must use.
     */
    List<EntityBomConfig> findByBomSourceIdInAndBomSourceType(@Param("bomSourceId") Collection<Long> bomSourceIds, @Param("bomSourceType") String bomSourceType);

    List<EntityBomConfig> searchByQueryBean(EntityBomConfigQueryBean entityBomConfigQueryBean);

    /**
     * Sets current_flag to 0 on every row with the given bom_entity_code, whatever its source id
     * or type.
     */
    @Update("update bd_entity_bom_config set current_flag = 0 where bom_entity_code = #{bomEntityCode}")
    void removeCurrentFlag(@Param("bomEntityCode") String bomEntityCode);
}
