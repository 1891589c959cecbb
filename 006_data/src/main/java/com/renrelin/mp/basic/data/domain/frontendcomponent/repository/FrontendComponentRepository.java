/*
 * Declares the mapper for frontend components: a joined paged search that returns rows with their
 * category name, an unpaged search on the component table alone, and lookups and counts by
 * category, enabled state and code name.
 */
package com.renrelin.mp.basic.data.domain.frontendcomponent.repository;

import com.renrelin.mp.basic.data.domain.frontendcomponent.entity.FrontendComponent;
import com.renrelin.mp.basic.data.domain.frontendcomponent.repository.query.FrontendComponentQueryBean;
import com.renrelin.mp.basic.data.domain.frontendcomponent.repository.query.FrontendComponentWithCategoryQueryBean;
import com.renrelin.mp.basic.data.domain.frontendcomponent.repository.result.FrontendComponentWithCategoryName;
import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.bc.dal.annotation.ResultBeanAlias;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@IgnoreTenantFilter
@Repository
public interface FrontendComponentRepository extends GenericMapper<FrontendComponent, Long> {

    long countFrontendComponent(FrontendComponentWithCategoryQueryBean queryBean);

    /**
     * The alias c matches the component table alias in the join of
     * FrontendComponentWithCategoryQueryBean, the filter this search and its count take.
     */
    @ResultBeanAlias("c")
    List<FrontendComponentWithCategoryName> searchFrontendComponent(FrontendComponentWithCategoryQueryBean queryBean,
                                                                    PageParam pageParam);

    /**
     * Uses the plain FrontendComponentQueryBean and no PageParam, so every matching row comes back
     * at once.
     */
    List<FrontendComponent> searchFrontendComponentWithoutPage(FrontendComponentQueryBean queryBean);

    /**
     * categoryId is a primitive long, so a null id never reaches this query; unboxing a null Long
     * at the call fails first.
     */
    List<FrontendComponent> findByCategoryId(@Param("categoryId") long categoryId);

    List<FrontendComponent> findByCategoryIdAndEnabled(@Param("categoryId") long categoryId, @Param("enabled") boolean enabled);

    long countByCodeName(@Param("codeName") String codeName);

    long countByCategoryIdAndEnabled(@Param("categoryId") long categoryId, @Param("enabled") boolean enabled);

    long countByCategoryId(@Param("categoryId") long categoryId);
}
