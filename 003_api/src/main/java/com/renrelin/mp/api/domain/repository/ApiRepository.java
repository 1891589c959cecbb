/*
 * Declares the persistence queries for API rows as a MyBatis-style mapper built on GenericMapper,
 * with query-bean searches, a paged variant, lookups by service and id set, and dynamic-query
 * search.
 */
package com.renrelin.mp.api.domain.repository;

import com.renrelin.mp.api.domain.entity.Api;
import com.renrelin.mp.api.domain.repository.query.ApiQueryBean;
import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.bc.dal.dynamicquery.DynamicQuery;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
@IgnoreTenantFilter
public interface ApiRepository extends GenericMapper<Api, Long> {

    long countByQueryBean(ApiQueryBean apiQueryBean);

    /**
     * The count query uses the same query bean, so the two can serve one paged response.
     */
    List<Api> searchByQueryBean(ApiQueryBean apiQueryBean, PageParam pageParam);

    List<Api> search(ApiQueryBean apiQueryBean);

    List<Api> findByService(String service);

    List<Api> findByIdIn(@Param("id") Collection<Long> ids);

    List<Api> searchDynamicQuery(DynamicQuery dynamicQuery);
}
