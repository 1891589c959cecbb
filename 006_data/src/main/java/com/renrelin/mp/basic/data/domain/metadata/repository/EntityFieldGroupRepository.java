/*
 * Spring-registered MyBatis mapper for entity field groups tied to a source type and source id. It
 * provides lookups ordered by sortNo ascending, a count, and deletes by source or by entity code
 * and tenant.
 */
package com.renrelin.mp.basic.data.domain.metadata.repository;

import com.renrelin.mp.basic.data.domain.metadata.entity.EntityFieldGroup;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@IgnoreTenantFilter
@Repository
public interface EntityFieldGroupRepository extends GenericMapper<EntityFieldGroup, Long> {

    @IgnoreTenantFilter
    List<EntityFieldGroup> findBySourceTypeAndSourceIdOrderBySortNoAsc(@Param("sourceType") String sourceType, @Param("sourceId") Long sourceId);

    /**
     * The id collection is bound under the singular name "sourceId", which the mapper statement
     * must use.
     */
    List<EntityFieldGroup> findBySourceTypeAndSourceIdInOrderBySortNoAsc(@Param("sourceType") String sourceType, @Param("sourceId") Collection<Long> sourceId);

    long countBySourceTypeAndSourceId(@Param("sourceType") String sourceType, @Param("sourceId") Long sourceId);

    void deleteBySourceTypeAndSourceId(@Param("sourceType") String sourceType, @Param("sourceId") Long sourceId);

    void deleteByEntityCodeAndTenantId(@Param("entityCode") String entityCode, @Param("tenantId") Long tenantId);
}
