/*
 * Application service for rule expressions that answers per-domain rule overviews by joining
 * entity metadata with rule expressions. listRuleInfo fetches a page of a domain's entities
 * through EntityMetadataApi. It then queries, via queryByPage, the rule expressions whose source
 * ids are those entities, groups them by entity code, and attaches each group to its entity. Paged
 * and list reads go through RuleExpressionQueryService; delete and batchUpdate go through
 * RuleExpressionService, and batchUpdate takes the tenant from the request ServiceContext.
 */
package com.renrelin.mp.basic.data.application.service;

import cn.hutool.core.bean.BeanUtil;

import com.renrelin.mp.basic.data.api.metadata.EntityMetadataApi;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityQueryDto;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityListVo;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityMinVo;
import com.renrelin.mp.basic.data.api.rule.api.RuleExpressionApi;
import com.renrelin.mp.basic.data.api.rule.dto.req.RuleExpressionCreateReqDto;
import com.renrelin.mp.basic.data.api.rule.dto.req.RuleExpressionQueryReqDto;
import com.renrelin.mp.basic.data.api.rule.dto.req.RuleExpressionUpdateReqDto;
import com.renrelin.mp.basic.data.api.rule.dto.req.RuleInfoQueryReqDto;
import com.renrelin.mp.basic.data.api.rule.dto.resp.RuleExpressionDetailRespDto;
import com.renrelin.mp.basic.data.api.rule.dto.resp.RuleExpressionListRespDto;
import com.renrelin.mp.basic.data.api.rule.dto.resp.RuleInfoRespDto;
import com.renrelin.mp.basic.data.domain.rule.enity.RuleExpression;
import com.renrelin.mp.basic.data.domain.rule.repository.query.RuleExpressionQueryBean;
import com.renrelin.mp.basic.data.domain.rule.service.RuleExpressionQueryService;
import com.renrelin.mp.basic.data.domain.rule.service.RuleExpressionService;
import com.renrelin.mp.bc.commom.code.api.enums.BasicStatus;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.context.ServiceContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.util.CollectionUtils;

/**
 * 规则表达式应用服务
 */
public class RuleExpressionApplicationService implements RuleExpressionApi {

    private final RuleExpressionService ruleExpressionService;

    private final RuleExpressionQueryService ruleExpressionQueryService;

    private final EntityMetadataApi entityMetadataApi;

    public RuleExpressionApplicationService(RuleExpressionService ruleExpressionService, RuleExpressionQueryService ruleExpressionQueryService, EntityMetadataApi entityMetadataApi) {
        this.ruleExpressionService = ruleExpressionService;
        this.ruleExpressionQueryService = ruleExpressionQueryService;
        this.entityMetadataApi = entityMetadataApi;
    }

    /**
     * 根据领域查询实体-规则
     * @param ruleInfoReqDto
     * @return
     */
    public List<RuleInfoRespDto> listRuleInfo(RuleInfoQueryReqDto ruleInfoReqDto) {
        // 初始返回值
        List<RuleInfoRespDto> ruleInfoRespDtos = new ArrayList<>();
        // 查询领域下的实体
        EntityQueryDto entityQueryDto = new EntityQueryDto();
        // Only the domain id is set on the entity query, and only the entities in the returned
        // page's data are processed below.
        entityQueryDto.setDomainId(ruleInfoReqDto.getDomainId());
        List<EntityListVo> entitys = entityMetadataApi.pageEntity(entityQueryDto).getDatas();
        if (CollectionUtils.isEmpty(entitys)) {
            // 如果没有实体, 直接返回空集合
            return ruleInfoRespDtos;
        }

        // 查询实体下的规则表达式
        RuleExpressionQueryReqDto ruleExpressionQuery = new RuleExpressionQueryReqDto();
        // Properties are copied first and the source ids are set afterwards, so the entity ids win
        // over any same-named copied value.
        BeanUtil.copyProperties(ruleInfoReqDto, ruleExpressionQuery);
        // Entity ids are used to select expressions, but results are matched back to entities by
        // entity code below.
        List<Long> entityIds = entitys.stream().map(EntityMinVo::getId).collect(Collectors.toList());
        ruleExpressionQuery.setSourceIds(entityIds);
        // Only the data of the single page returned by queryByPage is used, following whatever
        // paging fields were copied into the query.
        List<RuleExpressionListRespDto> ruleExpressions = queryByPage(ruleExpressionQuery).getDatas();
        // The map starts empty, so a domain whose entities have no expressions still produces one
        // row per entity.
        Map<String, List<RuleExpressionListRespDto>> ruleExpressionMap = new HashMap<String, List<RuleExpressionListRespDto>>(16);
        if (!CollectionUtils.isEmpty(ruleExpressions)) {
            // Groups by entity code; for example, expressions with codes A, A and B give A mapped
            // to two items and B to one.
            ruleExpressionMap = ruleExpressions.stream().collect(Collectors.groupingBy(RuleExpressionListRespDto::getEntityCode));
        }

        // 组装数据
        Map<String, List<RuleExpressionListRespDto>> expressionMap = ruleExpressionMap;
        entitys.forEach(entityListVo -> {
            // An entity with no expressions gets null, not an empty list, from this lookup. Rows
            // keep the order of the entity page.
            List<RuleExpressionListRespDto> expressions = expressionMap.get(entityListVo.getCode());
            RuleInfoRespDto ruleInfoRespDto = new RuleInfoRespDto();
            ruleInfoRespDto.setEntity(entityListVo);
            ruleInfoRespDto.setExpressions(expressions);
            ruleInfoRespDtos.add(ruleInfoRespDto);
        });
        return ruleInfoRespDtos;
    }

    public void batchUpdate(List<RuleExpressionUpdateReqDto> ruleExpressions, boolean needPublish) {
        // The tenant comes from the current request context, not from the DTOs.
        ruleExpressionService.batchUpdate(ruleExpressions, ServiceContext.getContext().getRequestTenantId(), needPublish);
    }

    @Override
    public Page<RuleExpressionListRespDto> queryByPage(RuleExpressionQueryReqDto query) {
        // Each RuleExpression is converted to its list DTO, and the total is kept from the service
        // page. Current page and page size are echoed from the query.
        Page<RuleExpression> page = ruleExpressionQueryService.queryByPage(query);
        List<RuleExpressionListRespDto> list = page.getDatas().stream().map(RuleExpression::toPageRespDto).collect(Collectors.toList());
        return new Page<>(query.getCurrent(), query.getPageSize(), page.getTotal(), list);
    }

    @Override
    public Long create(RuleExpressionCreateReqDto createReqDto) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void delete(Long id) {
        ruleExpressionService.delete(id);
    }

    @Override
    public void batchDelete(List<Long> ids) {

    }

    @Override
    public RuleExpressionDetailRespDto queryById(Long id) {
        return null;
    }

    @Override
    public void status(List<Long> ids, BasicStatus status) {

    }

    @Override
    public void update(RuleExpressionUpdateReqDto ruleExpressionUpdateReqDto) {

    }

    @Override
    public void updateByNoValid(RuleExpressionUpdateReqDto ruleExpressionUpdateReqDto) {

    }

    @Override
    public List<RuleExpressionListRespDto> queryList(RuleInfoQueryReqDto ruleInfoQueryReqDto) {
        // Builds the query bean by copying same-named properties from the request, then returns
        // the service's list unchanged.
        RuleExpressionQueryBean queryBean = new RuleExpressionQueryBean();
        BeanUtil.copyProperties(ruleInfoQueryReqDto, queryBean);
        return ruleExpressionQueryService.searchByQueryBean(queryBean);


    }
}
