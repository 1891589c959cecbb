/*
 * Mapper for org rows: a query bean drives an unpaged search, a paged search and a matching count,
 * alongside a lookup by root code.
 */
package com.renrelin.mp.org.domain.org.repository;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.org.domain.org.entity.Org;
import com.renrelin.mp.org.domain.org.repository.query.OrgQueryBean;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@IgnoreTenantFilter
public interface OrgRepository extends GenericMapper<Org, Long> {

    List<Org> search(OrgQueryBean queryBean);

    /**
     * Pairs with countByQueryBean, which takes the same bean without the page parameter, to give
     * one page plus its total.
     */
    List<Org> searchPage(OrgQueryBean queryBean, PageParam pageParam);

    long countByQueryBean(OrgQueryBean queryBean);

    List<Org> findByRootCode(@Param("rootCode") String rootCode);
}
