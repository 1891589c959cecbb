/*
 * Data access for DelegationRule: a paged search driven by DelegationRuleQuery with its count, a
 * single-rule lookup for an owner, a project first-version id and a given time, and counts of
 * rules whose windows conflict. Tenant filtering applies here except on the three scheduler
 * queries, which are marked to read across tenants.
 */
package com.renrelin.mp.flow.domain.delegation.repository;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreMethod;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.flow.domain.delegation.entity.DelegationRule;
import com.renrelin.mp.flow.domain.delegation.repository.query.DelegationRuleQuery;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface DelegationRuleRepository extends GenericMapper<DelegationRule, Long> {
    /**
     * Both methods take the same query object, so a page and its total can be computed from the
     * same filters.
     */
    List<DelegationRule> searchDelegationRule(DelegationRuleQuery delegationRuleQuery, PageParam pageParam);
    long countDelegationRule(DelegationRuleQuery delegationRuleQuery);

    /**
     * The moment to check against is passed in as now, so the caller decides the time.
     */
    @IgnoreMethod
    DelegationRule checkDelegation(@Param("ownerUserId") long ownerUserId, @Param("firstVersionId") long firstVersionId, @Param("now") Date now);

    @IgnoreMethod
    long countConflictDelegateAll(@Param("ownerUserId") long ownerUserId, @Param("startTime") Date startTime, @Param("endTime") Date endTime);

    /**
     * Same as countConflictDelegateAll, but with one rule id, excludeId, left out of the count.
     */
    @IgnoreMethod
    long countConflictDelegateAllExcludeId(@Param("ownerUserId") long ownerUserId, @Param("startTime") Date startTime, @Param("endTime") Date endTime, @Param("excludeId") long excludeId);

    /**
     * These count conflicts for a given set of project first-version ids, where the DelegateAll
     * variants take no project list.
     */
    @IgnoreMethod
    long countConflict(@Param("ownerUserId") long ownerUserId, @Param("startTime") Date startTime, @Param("endTime") Date endTime, @Param("firstVersionIds") Collection<Long> firstVersionIds);

    /**
     * Same as countConflict, with excludeId left out of the count.
     */
    @IgnoreMethod
    long countConflictExcludeId(@Param("ownerUserId") long ownerUserId, @Param("startTime") Date startTime, @Param("endTime") Date endTime, @Param("firstVersionIds") Collection<Long> firstVersionIds, @Param("excludeId") long excludeId);

    /**
     * These read the startHandled and endHandled flags that DelegationRule sets false on creation.
     * They and getForSchedule run on the delegation scheduler's threads, with no tenant, and read
     * every tenant's rules.
     */
    @IgnoreTenantFilter
    @IgnoreMethod
    List<DelegationRule> listNotStartHandled();

    /**
     * The end-side counterpart of listNotStartHandled, reading the endHandled flag.
     */
    @IgnoreTenantFilter
    @IgnoreMethod
    List<DelegationRule> listNotEndHandled();

    /**
     * Loads one rule by id without the tenant filter, for scheduler threads that run with no
     * tenant.
     */
    @IgnoreTenantFilter
    @IgnoreMethod
    DelegationRule getForSchedule(@Param("id") long id);
}
