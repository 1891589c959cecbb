/*
 * Declares the ApiDatasource mapper variant marked @IgnoreTenantFilter, keyed by Long ids, with
 * only the operations inherited from GenericMapper.
 */
package com.renrelin.mp.bbc.api.domain.repository;

import com.renrelin.mp.bbc.api.domain.entity.ApiDatasource;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;

import org.springframework.stereotype.Repository;

@Repository
@IgnoreTenantFilter
public interface ApiDatasourceIgnoreTenantRepository extends GenericMapper<ApiDatasource, Long> {

}
