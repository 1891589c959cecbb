/*
 * Declares the mapper that CenterDomainService uses for center domain rows. Inherited generic
 * methods load, insert, update and delete single rows, and the declared methods add filtered
 * counting, paged search, and lookups by code or by owning center.
 */
package com.renrelin.mp.basic.data.domain.center.repository;

import com.renrelin.mp.basic.data.domain.center.entity.CenterDomain;
import com.renrelin.mp.basic.data.domain.center.repository.query.CenterDomainQueryBean;
import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

@IgnoreTenantFilter
public interface CenterDomainRepository extends GenericMapper<CenterDomain, Long> {

    /**
     * The service calls this before searchByQueryBean and skips the search when the result is
     * zero.
     */
    long countByQueryBean(CenterDomainQueryBean queryBean);

    List<CenterDomain> searchByQueryBean(CenterDomainQueryBean queryBean, PageParam pageParam);

    CenterDomain findByCode(@Param("code") String code);

    List<CenterDomain> findByCenterId(@Param("centerId") long centerId);

    /**
     * The whole id collection is bound under the name "centerId". CenterDomainService.getByCenters
     * returns early on empty input instead of calling this.
     */
    List<CenterDomain> findByCenterIdIn(@Param("centerId") Collection<Long> centerId);
}
