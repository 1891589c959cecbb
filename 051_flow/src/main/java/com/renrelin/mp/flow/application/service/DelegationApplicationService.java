/*
 * Serves the delegation-rule API over DelegationRuleService, turning DTOs into a DelegationRule
 * plus its project items and turning entities back into list and detail views. Create, modify and
 * delete run in a Seata global transaction and a local Spring transaction. Project items are built
 * only when delegateAll is exactly FALSE and the project list is non-empty; otherwise an empty
 * list is passed. On read, items are likewise loaded only when delegateAll is FALSE.
 */
package com.renrelin.mp.flow.application.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.flow.api.constants.FlowErrorCode;
import com.renrelin.mp.flow.api.delegation.DelegationApi;
import com.renrelin.mp.flow.api.delegation.dto.DelegationRuleCreateDto;
import com.renrelin.mp.flow.api.delegation.dto.DelegationRuleModifyDto;
import com.renrelin.mp.flow.api.delegation.dto.DelegationRulePageDto;
import com.renrelin.mp.flow.api.delegation.vo.DelegationRuleInfoVo;
import com.renrelin.mp.flow.api.delegation.vo.DelegationRuleListVo;
import com.renrelin.mp.flow.domain.delegation.entity.DelegationRule;
import com.renrelin.mp.flow.domain.delegation.entity.DelegationRuleItem;
import com.renrelin.mp.flow.domain.delegation.repository.query.DelegationRuleQuery;
import com.renrelin.mp.flow.domain.delegation.service.DelegationRuleService;

import io.seata.spring.annotation.GlobalTransactional;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.annotation.Validated;

/**
 * 转授规则应用服务
 */
@Validated
public class DelegationApplicationService implements DelegationApi {

    private final DelegationRuleService delegationRuleService;

    public DelegationApplicationService(DelegationRuleService delegationRuleService) {
        this.delegationRuleService = delegationRuleService;
    }

    /**
     * A null or TRUE delegateAll yields no items. Items here are built without a rule id, unlike
     * modify, and the returned id is read after createDelegationRule returns.
     */
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(rollbackFor = Exception.class)
    @Override
    public long createDelegationRule(DelegationRuleCreateDto dto) {
        DelegationRule delegationRule = DelegationRule.fromDelegationRuleCreateDto(dto);

        boolean hasItem = Boolean.FALSE.equals(delegationRule.getDelegateAll())
                && dto.getProjects() != null
                && !dto.getProjects().isEmpty();

        List<DelegationRuleItem> items = hasItem ? dto.getProjects().stream().map(DelegationRuleItem::fromIdNameDto).collect(Collectors.toList()) : Collections.emptyList();
        delegationRuleService.createDelegationRule(delegationRule, items);
        return delegationRule.getId();
    }

    /**
     * Throws when the rule is missing, then applies the DTO through update. hasItem is computed
     * from the updated entity, so switching delegateAll to TRUE passes an empty item list. Items
     * here carry the existing rule id.
     */
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void modifyDelegationRule(DelegationRuleModifyDto dto) {
        DelegationRule delegationRule = delegationRuleService.getDelegationRule(dto.getId());
        if (delegationRule == null) {
            throw new BaseI18nException(FlowErrorCode.DELEGATION_RULE_ID_NOT_EXISTED);
        }
        delegationRule.update(dto);
        boolean hasItem = Boolean.FALSE.equals(delegationRule.getDelegateAll())
                && dto.getProjects() != null
                && !dto.getProjects().isEmpty();
        List<DelegationRuleItem> items = hasItem ? dto.getProjects().stream()
                .map(d -> DelegationRuleItem.fromIdNameDtoWithRuleId(delegationRule.getId(), d))
                .collect(Collectors.toList())
                : Collections.emptyList();
        delegationRuleService.modifyDelegationRule(delegationRule, items);
    }

    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void deleteDelegationRule(long id) {
        delegationRuleService.deleteDelegationRule(id);
    }

    /**
     * The count uses a DelegationRuleQuery built from the DTO, while the page fetch receives the
     * DTO itself. An empty result reports current as 0 rather than the requested page.
     */
    @Override
    public Page<DelegationRuleListVo> queryDelegationRule(DelegationRulePageDto dto) {
        DelegationRuleQuery delegationRuleQuery = DelegationRuleQuery.fromDelegationRulePageDto(dto);
        long count = delegationRuleService.countDelegationRule(delegationRuleQuery);
        if (count < 1) {
            return new Page<>(0, dto.getPageSize(), 0, Collections.emptyList());
        }
        List<DelegationRule> delegationRules = delegationRuleService.pageQueryDelegationRule(dto);
        return new Page<>(dto.getCurrent(), dto.getPageSize(), count,
                delegationRules.stream().map(DelegationRule::toDelegationRuleListVo).collect(Collectors.toList()));
    }

    /**
     * Throws on an unknown id. Project items are fetched only when delegateAll is FALSE, otherwise
     * an empty list is used.
     */
    @Override
    public DelegationRuleInfoVo getDelegationRule(long id) {
        DelegationRule delegationRule = delegationRuleService.getDelegationRule(id);
        if (delegationRule == null) {
            throw new BaseI18nException(FlowErrorCode.DELEGATION_RULE_ID_NOT_EXISTED);
        }
        List<DelegationRuleItem> items = Boolean.FALSE.equals(delegationRule.getDelegateAll())
                ? delegationRuleService.listItemInRule(id) : Collections.emptyList();
        return delegationRule.toDelegationRuleInfoVo(items);
    }

    /**
     * Delegates straight to the domain service, with no existence check and no transaction
     * annotations on this class.
     */
    @Override
    public void enableDelegationRule(long id) {
        delegationRuleService.enableDelegationRule(id);
    }

    /**
     * Same shape as enable: passes the id directly to the domain service with no lookup first.
     */
    @Override
    public void disableDelegationRule(long id) {
        delegationRuleService.disableDelegationRule(id);
    }
}
