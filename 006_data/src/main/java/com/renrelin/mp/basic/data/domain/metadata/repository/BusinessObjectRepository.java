/*
 * MyBatis mapper for business objects, with counts by code and a paged search driven by
 * BusinessObjectQueryBean.
 */
package com.renrelin.mp.basic.data.domain.metadata.repository;

import com.renrelin.mp.basic.data.domain.metadata.entity.BusinessObject;
import com.renrelin.mp.basic.data.domain.metadata.repository.query.BusinessObjectQueryBean;
import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@IgnoreTenantFilter
public interface BusinessObjectRepository extends GenericMapper<BusinessObject, Long> {

    long countByCode(@Param("code") String code);

    /**
     * The extra id lets a row be left out of the count for its own code.
     */
    long countByCodeAndIdNot(@Param("code") String code , @Param("id") Long id);

    /**
     * Pairs with searchPageByQueryBean: this gives the total for a query bean, and the search
     * returns one page of it per PageParam.
     */
    long countByQueryBean(BusinessObjectQueryBean businessObjectQueryBean);

    List<BusinessObject> searchPageByQueryBean(BusinessObjectQueryBean businessObjectQueryBean, PageParam pageParam);
}
