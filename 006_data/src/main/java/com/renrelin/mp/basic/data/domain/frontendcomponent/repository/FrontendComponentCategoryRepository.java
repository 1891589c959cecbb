/*
 * Declares the mapper for frontend component categories: a paged search with a matching count, a
 * code name count and a lookup by enabled state, on top of the generic operations keyed by Long
 * ids.
 */
package com.renrelin.mp.basic.data.domain.frontendcomponent.repository;

import com.renrelin.mp.basic.data.domain.frontendcomponent.entity.FrontendComponentCategory;
import com.renrelin.mp.basic.data.domain.frontendcomponent.repository.query.FrontendComponentCategoryQueryBean;
import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@IgnoreTenantFilter
@Repository
public interface FrontendComponentCategoryRepository extends GenericMapper<FrontendComponentCategory, Long> {

    /**
     * Takes the same query bean as the paged search below, so the total and the page apply one
     * filter.
     */
    long countFrontendComponentCategory(FrontendComponentCategoryQueryBean queryBean);

    List<FrontendComponentCategory> searchFrontendComponentCategory(FrontendComponentCategoryQueryBean queryBean,
                                                                    PageParam pageParam);

    /**
     * A result above zero means the code name is already used by a category.
     */
    long countByCodeName(@Param("codeName") String codeName);

    List<FrontendComponentCategory> findByEnabled(@Param("enabled") boolean enabled);
}
