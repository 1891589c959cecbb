/*
 * Declares the data access for similarity rule rows, which are looked up by a source type and
 * source id pair, and deleted by entity code within a tenant.
 */
package com.renrelin.mp.basic.data.domain.rule.repository;

import com.renrelin.mp.basic.data.domain.rule.enity.SimilarityRule;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * @description: 相似率规则
 */
@IgnoreTenantFilter
@Repository
public interface SimilarityRuleRepository extends GenericMapper<SimilarityRule, Long> {

    /**
     * Returns a single row, so this expects at most one rule per source type and source id pair.
     */
    SimilarityRule findBySourceTypeAndSourceId(@Param("sourceType") String sourceType, @Param("sourceId") Long sourceId);

    /**
     * The id collection is bound under the name "sourceId", not "sourceIds".
     */
    List<SimilarityRule> findBySourceTypeAndSourceIdIn(@Param("sourceType") String sourceType, @Param("sourceId") Collection<Long> sourceIds);

    void deleteByEntityCodeAndTenantId(@Param("entityCode") String entityCode, @Param("tenantId") Long tenantId);

}
