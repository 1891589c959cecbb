/*
 * Implements the rule expression API on top of RuleExpressionClient. The two read methods that
 * reach the client, queryByPage and queryList, forward their query DTO and return the unwrapped
 * payload from getData(). The client reference is the class's only state.
 */
package com.renrelin.mp.basic.data.feign.service;

import com.renrelin.mp.basic.data.api.rule.api.RuleExpressionApi;
import com.renrelin.mp.basic.data.api.rule.dto.req.RuleExpressionCreateReqDto;
import com.renrelin.mp.basic.data.api.rule.dto.req.RuleExpressionQueryReqDto;
import com.renrelin.mp.basic.data.api.rule.dto.req.RuleExpressionUpdateReqDto;
import com.renrelin.mp.basic.data.api.rule.dto.req.RuleInfoQueryReqDto;
import com.renrelin.mp.basic.data.api.rule.dto.resp.RuleExpressionDetailRespDto;
import com.renrelin.mp.basic.data.api.rule.dto.resp.RuleExpressionListRespDto;
import com.renrelin.mp.basic.data.feign.client.RuleExpressionClient;
import com.renrelin.mp.bc.commom.code.api.enums.BasicStatus;
import com.renrelin.mp.bc.common.api.Page;

import java.util.List;

public class RuleExpressionService implements RuleExpressionApi {
    /**
     * Set in the constructor and used by queryByPage and queryList.
     */
    private RuleExpressionClient ruleExpressionClient;

    public RuleExpressionService(RuleExpressionClient ruleExpressionClient) {
        this.ruleExpressionClient = ruleExpressionClient;
    }

    @Override
    public Long create(RuleExpressionCreateReqDto ruleExpressionCreateReqDto) {
        return null;
    }

    @Override
    public void delete(Long id) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void batchDelete(List<Long> ids) {
        throw new UnsupportedOperationException();
    }

    @Override
    public RuleExpressionDetailRespDto queryById(Long id) {
        return null;
    }

    @Override
    public Page<RuleExpressionListRespDto> queryByPage(RuleExpressionQueryReqDto query) {
        // Paging and filter criteria travel inside query; the Page is returned as the client's
        // payload, with no further mapping.
        return ruleExpressionClient.queryByPage(query).getData();
    }

    @Override
    public void status(List<Long> ids, BasicStatus status) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void update(RuleExpressionUpdateReqDto updateReqDto) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateByNoValid(RuleExpressionUpdateReqDto updateReqDto) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<RuleExpressionListRespDto> queryList(RuleInfoQueryReqDto ruleInfoQueryReqDto) {
        // Takes a RuleInfoQueryReqDto rather than the RuleExpressionQueryReqDto used for paging,
        // and returns the same item type, RuleExpressionListRespDto, without a page wrapper.
        return ruleExpressionClient.queryList(ruleInfoQueryReqDto).getData();
    }
}
