/*
 * Mapper over tenant init job rows, marked @IgnoreTenantFilter. It lists jobs by tenant id, and
 * counts or deletes them by tenant id together with the successJob flag, so the count and the
 * delete take the same pair of keys.
 */
package com.renrelin.mp.user.domain.tenant.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.user.domain.tenant.entity.TenantInitJob;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
@IgnoreTenantFilter
public interface TenantInitJobRepository extends GenericMapper<TenantInitJob, Long> {

    List<TenantInitJob> findByTenantId(@Param("tenantId") long tenantId);

    long countByTenantIdAndSuccessJob(@Param("tenantId") long tenantId, @Param("successJob") boolean successJob);

    void deleteByTenantIdAndSuccessJob(@Param("tenantId") long tenantId, @Param("successJob") boolean successJob);

}
