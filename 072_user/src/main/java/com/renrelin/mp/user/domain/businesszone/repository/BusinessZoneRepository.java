/*
 * Mapper for business zones, giving paged and unpaged searches driven by a BusinessZoneQuery plus
 * lookups by code name and tenant, or by a set of ids. Tenant filtering is switched off by
 * IgnoreTenantFilter, so any tenant limit has to come from the query or the explicit tenantId
 * parameters.
 */
package com.renrelin.mp.user.domain.businesszone.repository;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.user.domain.businesszone.entity.BusinessZone;
import com.renrelin.mp.user.domain.businesszone.repository.query.BusinessZoneQuery;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@IgnoreTenantFilter
@Repository
public interface BusinessZoneRepository extends GenericMapper<BusinessZone, Long> {

    // region Crud
    List<BusinessZone> searchBusinessZone(BusinessZoneQuery businessZoneQuery, PageParam pageParam);

    List<BusinessZone> searchBusinessZoneNoPage(BusinessZoneQuery businessZoneQuery);

    long countBusinessZone(BusinessZoneQuery businessZoneQuery);

    /**
     * Used by the service before insert to keep code names unique within one tenant.
     */
    long countByCodeNameAndTenantId(@Param("codeName") String codeName , @Param("tenantId") Long tenantId);

    List<BusinessZone> findByCodeNameAndTenantId(@Param("codeName") String codeName , @Param("tenantId") Long tenantId);

    List<BusinessZone> findByIdIn(@Param("id") Collection<Long> id);
    //endregion
}
