/*
 * Serves the delegation-rule API by forwarding creation, change, deletion, paged query, fetch,
 * enabling and disabling to an injected client. Where a result is returned, it is taken from the
 * reply with getData(), and the void methods drop the reply. Besides the client there is no state
 * and no check of its own.
 */
package com.renrelin.mp.flow.feign.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.flow.api.delegation.DelegationApi;
import com.renrelin.mp.flow.api.delegation.dto.DelegationRuleCreateDto;
import com.renrelin.mp.flow.api.delegation.dto.DelegationRuleModifyDto;
import com.renrelin.mp.flow.api.delegation.dto.DelegationRulePageDto;
import com.renrelin.mp.flow.api.delegation.vo.DelegationRuleInfoVo;
import com.renrelin.mp.flow.api.delegation.vo.DelegationRuleListVo;
import com.renrelin.mp.flow.feign.client.DelegationClient;

public class DelegationFeignService implements DelegationApi {

    private final DelegationClient delegationClient;

    public DelegationFeignService(DelegationClient delegationClient) {
        this.delegationClient = delegationClient;
    }

    @Override
    public long createDelegationRule(DelegationRuleCreateDto delegationRuleCreateDto) {
        return delegationClient.createDelegationRule(delegationRuleCreateDto).getData();
    }

    @Override
    public void modifyDelegationRule(DelegationRuleModifyDto delegationRuleModifyDto) {
        // The id is read from the DTO and sent as its own argument next to that same DTO, so the
        // DTO must carry the id of the rule to change.
        delegationClient.modifyDelegationRule(delegationRuleModifyDto.getId(), delegationRuleModifyDto);
    }

    @Override
    public void deleteDelegationRule(long id) {
        delegationClient.deleteDelegationRule(id);
    }

    @Override
    public Page<DelegationRuleListVo> queryDelegationRule(DelegationRulePageDto delegationRulePageDto) {
        return delegationClient.queryDelegationRule(delegationRulePageDto).getData();
    }

    @Override
    public DelegationRuleInfoVo getDelegationRule(long id) {
        return delegationClient.getDelegationRule(id).getData();
    }

    /**
     * Enabling and disabling are two separate client calls, each taking only the rule id.
     */
    @Override
    public void enableDelegationRule(long id) {
        delegationClient.enableDelegationRule(id);
    }

    @Override
    public void disableDelegationRule(long id) {
        delegationClient.disableDelegationRule(id);
    }
}
