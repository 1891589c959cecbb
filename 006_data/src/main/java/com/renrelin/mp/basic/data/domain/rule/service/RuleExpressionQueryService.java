/*
 * Reads rule expressions and converts them to list response DTOs. Generic queries arrive as
 * request DTOs copied into a RuleExpressionQueryBean. The snapshot lookup fixes the filters to one
 * release's enabled rows and reuses the same search path.
 */
package com.renrelin.mp.basic.data.domain.rule.service;

import com.renrelin.mp.basic.data.api.BasicStatus;
import com.renrelin.mp.basic.data.api.rule.dto.req.RuleExpressionQueryReqDto;
import com.renrelin.mp.basic.data.api.rule.dto.resp.RuleExpressionListRespDto;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityRelease;
import com.renrelin.mp.basic.data.domain.rule.enity.RuleExpression;
import com.renrelin.mp.basic.data.domain.rule.repository.RuleExpressionRepository;
import com.renrelin.mp.basic.data.domain.rule.repository.query.RuleExpressionQueryBean;
import com.renrelin.mp.bc.commom.code.domain.service.CommonQueryBeanQueryService;
import com.renrelin.mp.bc.common.utils.BeanUtils;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.util.CollectionUtils;

/**
 * @description: 规则表达式查询服务
 */

public class RuleExpressionQueryService
        extends CommonQueryBeanQueryService<RuleExpression, RuleExpressionQueryBean, RuleExpressionQueryReqDto, Long> {

    private final RuleExpressionRepository ruleExpressionRepository;

    public RuleExpressionQueryService(RuleExpressionRepository ruleExpressionRepository) {
        super(ruleExpressionRepository);
        this.ruleExpressionRepository = ruleExpressionRepository;
    }

    /**
     * Copies the request DTO's matching properties onto a new query bean, so any filter missing
     * from the DTO stays unset.
     */
    @Override
    public RuleExpressionQueryBean getCommonQueryBean(RuleExpressionQueryReqDto RuleExpressionQueryReqDTO) {
        return BeanUtils.copyProperties(new RuleExpressionQueryBean(), RuleExpressionQueryReqDTO);
    }

    /**
     * An empty or null repository result becomes an immutable empty list. Otherwise each entity is
     * mapped through toPageRespDto, keeping the repository's order.
     */
    public List<RuleExpressionListRespDto> searchByQueryBean(RuleExpressionQueryBean queryBean) {
        List<RuleExpression> ruleExpressions = ruleExpressionRepository.searchByRuleExpressionQueryBean(queryBean);
        if (CollectionUtils.isEmpty(ruleExpressions)) {
            return Collections.emptyList();
        }
        return ruleExpressions.stream().map(RuleExpression::toPageRespDto).collect(Collectors.toList());
    }

    /**
     * Looks up the snapshot rows stored against one EntityRelease id, restricted to ENABLED
     * status. Working rows saved against Entity never match, because the source type differs.
     */
    public List<RuleExpressionListRespDto> getRuleExpressionList(Long sourceId) {
        RuleExpressionQueryBean queryBean = new RuleExpressionQueryBean();
        queryBean.setSourceId(sourceId);
        queryBean.setSourceType(EntityRelease.class.getName());
        queryBean.setStatus(BasicStatus.ENABLED.name());
        return searchByQueryBean(queryBean);
    }

}
