/*
 * Spring-registered MyBatis mapper for entity flow configs. Configs are listed in sortNo order by
 * entity id or by entity code and tenant, and deleted by entity code and tenant.
 */
package com.renrelin.mp.basic.data.domain.metadata.repository;

import com.renrelin.mp.basic.data.domain.metadata.entity.EntityFlowConfig;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface EntityFlowConfigRepository extends GenericMapper<EntityFlowConfig, Long> {

    List<EntityFlowConfig> findByEntityIdOrderBySortNoAsc(@Param("entityId") Long entityId);

    @IgnoreTenantFilter
    List<EntityFlowConfig> findByEntityCodeAndTenantIdOrderBySortNoAsc(@Param("entityCode") String entityCode, @Param("tenantId") Long tenantId);

    @IgnoreTenantFilter
    void deleteByEntityCodeAndTenantId(@Param("entityCode") String entityCode, @Param("tenantId") Long tenantId);
}
