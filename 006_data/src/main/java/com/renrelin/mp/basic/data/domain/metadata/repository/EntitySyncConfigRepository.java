/*
 * MyBatis mapper for entity sync configs, looked up by a source type with one source id or with a
 * collection of ids, and deleted by entity code within a tenant.
 */
package com.renrelin.mp.basic.data.domain.metadata.repository;

import com.renrelin.mp.basic.data.domain.metadata.entity.EntitySyncConfig;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface EntitySyncConfigRepository extends GenericMapper<EntitySyncConfig, Long> {

    /**
     * Unlike the select config lookup, this returns a list, so one source may carry several sync
     * configs.
     */
    @IgnoreTenantFilter
    List<EntitySyncConfig> findBySourceTypeAndSourceId(@Param("sourceType") String sourceType, @Param("sourceId") Long sourceId);

    /**
     * The id collection is bound under the name sourceId.
     */
    List<EntitySyncConfig> findBySourceTypeAndSourceIdIn(@Param("sourceType") String sourceType, @Param
            ("sourceId") Collection<Long> sourceIdList);

    void deleteByEntityCodeAndTenantId(@Param("entityCode") String entityCode, @Param("tenantId") Long tenantId);

}
