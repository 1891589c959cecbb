/*
 * MyBatis mapper for entity select configs, looked up by a source type with one source id or with
 * a collection of ids, and deleted by entity code within a tenant.
 */
package com.renrelin.mp.basic.data.domain.metadata.repository;

import com.renrelin.mp.basic.data.domain.metadata.entity.EntitySelectConfig;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface EntitySelectConfigRepository extends GenericMapper<EntitySelectConfig, Long> {

    /**
     * Returns one object, so more than one matching row makes MyBatis fail the call.
     */
    @IgnoreTenantFilter
    EntitySelectConfig findBySourceTypeAndSourceId(@Param("sourceType") String sourceType, @Param("sourceId") Long sourceId);

    /**
     * The id collection is bound under the name sourceId.
     */
    List<EntitySelectConfig> findBySourceTypeAndSourceIdIn(@Param("sourceType") String sourceType, @Param
            ("sourceId") Collection<Long> sourceIdList);

    void deleteByEntityCodeAndTenantId(@Param("entityCode") String entityCode, @Param("tenantId") Long tenantId);

}
