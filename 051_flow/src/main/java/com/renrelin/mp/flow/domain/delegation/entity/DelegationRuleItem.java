/*
 * One project attached to a delegation rule, stored in fc_delegation_rule_item: ruleId points to
 * the owning DelegationRule, and firstVersionId with projectName identify the project. The
 * factories build an item from an IdNameDto, and toIdNameVo turns it back into an id/name pair for
 * DelegationRule.toDelegationRuleInfoVo.
 */
package com.renrelin.mp.flow.domain.delegation.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.Entity;
import com.renrelin.mp.flow.api.common.dto.IdNameDto;
import com.renrelin.mp.flow.api.common.vo.IdNameVo;

@Table(name = "fc_delegation_rule_item")
public class DelegationRuleItem extends Entity<Long> {
    private Long ruleId;
    private Long firstVersionId;
    private String projectName;

    public Long getRuleId() {
        return ruleId;
    }

    public void setRuleId(Long ruleId) {
        this.ruleId = ruleId;
    }

    public Long getFirstVersionId() {
        return firstVersionId;
    }

    public void setFirstVersionId(Long firstVersionId) {
        this.firstVersionId = firstVersionId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    /**
     * Leaves ruleId null, so the link to a rule has to be set afterwards. fromIdNameDtoWithRuleId
     * does both in one step.
     */
    public static DelegationRuleItem fromIdNameDto(IdNameDto dto) {
        DelegationRuleItem delegationRuleItem = new DelegationRuleItem();
        delegationRuleItem.setFirstVersionId(dto.getId());
        delegationRuleItem.setProjectName(dto.getName());
        return delegationRuleItem;
    }

    public static DelegationRuleItem fromIdNameDtoWithRuleId(long ruleId, IdNameDto dto) {
        DelegationRuleItem delegationRuleItem = new DelegationRuleItem();
        delegationRuleItem.setFirstVersionId(dto.getId());
        delegationRuleItem.setProjectName(dto.getName());
        delegationRuleItem.setRuleId(ruleId);
        return delegationRuleItem;
    }

    /**
     * The dto id goes into firstVersionId and comes back out as the id, so going from IdNameDto to
     * an item and then to IdNameVo keeps the same id and name.
     */
    public IdNameVo toIdNameVo() {
        IdNameVo vo = new IdNameVo();
        vo.setId(getFirstVersionId());
        vo.setName(getProjectName());
        return vo;
    }
}
