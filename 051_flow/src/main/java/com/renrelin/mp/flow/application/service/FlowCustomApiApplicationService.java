/*
 * Creates, modifies, deletes, pages and fetches custom API definitions through
 * FlowCustomApiService. The three write methods run under a Seata global transaction and a local
 * Spring transaction, both rolling back on any exception. Modify and get look the entity up first
 * and throw FLOW_CUSTOM_API_ID_NOT_EXISTED for an unknown id. The paged query counts before
 * fetching rows.
 */
package com.renrelin.mp.flow.application.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.flow.api.constants.FlowErrorCode;
import com.renrelin.mp.flow.api.customapi.FlowCustomApiApi;
import com.renrelin.mp.flow.api.customapi.dto.FlowCustomApiCreateDto;
import com.renrelin.mp.flow.api.customapi.dto.FlowCustomApiModifyDto;
import com.renrelin.mp.flow.api.customapi.dto.FlowCustomApiPageDto;
import com.renrelin.mp.flow.api.customapi.vo.FlowCustomApiInfoVo;
import com.renrelin.mp.flow.api.customapi.vo.FlowCustomApiListVo;
import com.renrelin.mp.flow.domain.customapi.entity.FlowCustomApi;
import com.renrelin.mp.flow.domain.customapi.entity.SimpleFlowCustomApi;
import com.renrelin.mp.flow.domain.customapi.repository.query.SimpleFlowCustomApiQuery;
import com.renrelin.mp.flow.domain.customapi.service.FlowCustomApiService;

import io.seata.spring.annotation.GlobalTransactional;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.annotation.Validated;

/**
 * 自定义Api的应用服务定义
 */
@Validated
public class FlowCustomApiApplicationService implements FlowCustomApiApi {
    
    /**
     * 自定义server
     */
    private final FlowCustomApiService flowCustomApiService;

    public FlowCustomApiApplicationService(FlowCustomApiService flowCustomApiService) {
        this.flowCustomApiService = flowCustomApiService;
    }

    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(rollbackFor = Exception.class)
    @Override
    public long createFlowCustomApi(FlowCustomApiCreateDto dto) {
        FlowCustomApi flowCustomApi = FlowCustomApi.fromFlowCustomApiCreateDto(dto);

        //add
        flowCustomApiService.createFlowCustomApi(flowCustomApi);
        // The id is read from the entity after creation, so it is whatever id the create call sets
        // on the object.
        return flowCustomApi.getId();
    }

    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void modifyFlowCustomApi(FlowCustomApiModifyDto dto) {
        // Modification is load, apply, save: the stored entity is loaded, updated in memory from
        // the DTO, then passed back whole to the service.
        FlowCustomApi flowCustomApi = flowCustomApiService.getFlowCustomApi(dto.getId());
        if (flowCustomApi == null) {
            throw new BaseI18nException(FlowErrorCode.FLOW_CUSTOM_API_ID_NOT_EXISTED);
        }
        flowCustomApi.update(dto);
        //modify
        flowCustomApiService.modifyFlowCustomApi(flowCustomApi);
    }

    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void deleteFlowCustomApi(long id) {
        // The id goes straight to the service; this method does no existence check of its own.
        flowCustomApiService.deleteFlowCustomApi(id);
    }





    @Override
    public Page<FlowCustomApiListVo> pageQueryFlowCustomApi(FlowCustomApiPageDto dto) {
        SimpleFlowCustomApiQuery query = SimpleFlowCustomApiQuery.fromFlowCustomApiPageDto(dto);
        long count = flowCustomApiService.countFlowCustomApi(query);
        // A zero count skips the row query and returns an empty page with current set to 0 rather
        // than the requested page.
        if (count < 1) {
            return new Page<>(0, dto.getPageSize(), 0, Collections.emptyList());
        }
        // The row query takes the DTO, while the count above uses the query object built from it.
        List<SimpleFlowCustomApi> customApis = flowCustomApiService.pageQuerySimpleCustomFlowApi(dto);
        return new Page<>(dto.getCurrent(), dto.getPageSize(), count,
                customApis.stream().map(SimpleFlowCustomApi::toFlowCustomApiListVo).collect(Collectors.toList()));
    }

    @Override
    public FlowCustomApiInfoVo getFlowCustomApi(long id) {
        FlowCustomApi flowCustomApi = flowCustomApiService.getFlowCustomApi(id);
        if (flowCustomApi == null) {
            throw new BaseI18nException(FlowErrorCode.FLOW_CUSTOM_API_ID_NOT_EXISTED);
        }
        // The full entity is converted to an info VO, unlike the page query, which maps the
        // lighter SimpleFlowCustomApi to list VOs.
        return flowCustomApi.toFlowCustomApiInfoVo();
    }
}
