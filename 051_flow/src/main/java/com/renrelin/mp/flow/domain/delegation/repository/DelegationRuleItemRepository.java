/*
 * Data access for DelegationRuleItem rows through the generic mapper, with tenant filtering
 * switched off for the whole interface. Each lookup, delete and id listing is keyed by the owning
 * rule's id.
 */
package com.renrelin.mp.flow.domain.delegation.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreMethod;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.flow.domain.delegation.entity.DelegationRuleItem;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@IgnoreTenantFilter
@Repository
public interface DelegationRuleItemRepository extends GenericMapper<DelegationRuleItem, Long> {
    List<DelegationRuleItem> findByRuleId(@Param("ruleId") long ruleId);

    @IgnoreMethod
    void cleanByRuleId(@Param("ruleId") long ruleId);

    @IgnoreMethod
    List<Long> listFirstVersionIds(@Param("ruleId") long ruleId);
}
