/*
 * Wraps FlowCustomApiRepository with create, modify, delete, get-by-id, count and page operations
 * for custom APIs. Each method makes a single repository call with no checks of its own.
 */
package com.renrelin.mp.flow.domain.customapi.service;

import com.renrelin.mp.flow.api.customapi.dto.FlowCustomApiPageDto;
import com.renrelin.mp.flow.domain.customapi.entity.FlowCustomApi;
import com.renrelin.mp.flow.domain.customapi.entity.SimpleFlowCustomApi;
import com.renrelin.mp.flow.domain.customapi.repository.FlowCustomApiRepository;
import com.renrelin.mp.flow.domain.customapi.repository.query.SimpleFlowCustomApiQuery;

import java.util.List;

/**
 * 流程自定义api服务
 */
public class FlowCustomApiService {

    /**
     * Supplied through the constructor and never reassigned; each operation uses this single
     * repository.
     */
    private final FlowCustomApiRepository flowCustomApiRepository;

    public FlowCustomApiService(FlowCustomApiRepository flowCustomApiRepository) {
        this.flowCustomApiRepository = flowCustomApiRepository;
    }

    /**
     * 创建自定义api
     * @param flowCustomApi
     */
    public void createFlowCustomApi(FlowCustomApi flowCustomApi) {
        flowCustomApiRepository.save(flowCustomApi);
    }

    /**
     * 修改自定义api
     * @param flowCustomApi
     */
    public void modifyFlowCustomApi(FlowCustomApi flowCustomApi) {
        // The entity must already carry its id; that id selects the row to overwrite with the
        // entity's fields.
        flowCustomApiRepository.updateById(flowCustomApi, (Long) flowCustomApi.getId());
    }

    /**
     * 删除自定义api
     * @param id
     */
    public void deleteFlowCustomApi(long id) {
        flowCustomApiRepository.delete(id);
    }

    /**
     * 获取自定义api
     * @param id
     * @return
     */
    public FlowCustomApi getFlowCustomApi(long id){
        return flowCustomApiRepository.findOne(id);
    }

    /**
     * 统计自定义api数量
     * @param simpleFlowCustomApiQuery
     * @return
     */
    public long countFlowCustomApi(SimpleFlowCustomApiQuery simpleFlowCustomApiQuery){
        // Takes an already-built query, while pageQuerySimpleCustomFlowApi builds its query from
        // the DTO; to keep the count matching the page, pass a query made by
        // SimpleFlowCustomApiQuery.fromFlowCustomApiPageDto from the same DTO.
        return flowCustomApiRepository.countSimple(simpleFlowCustomApiQuery);
    }

    /**
     * 获取自定义api列表
     * @param flowCustomApiPageDto
     * @return
     */
    public List<SimpleFlowCustomApi> pageQuerySimpleCustomFlowApi(FlowCustomApiPageDto flowCustomApiPageDto){
        // The same DTO serves twice: once converted into the filter query, and once passed as the
        // PageParam that limits the page, so it must be a PageParam.
        return flowCustomApiRepository.searchSimple(SimpleFlowCustomApiQuery.fromFlowCustomApiPageDto(flowCustomApiPageDto), flowCustomApiPageDto);
    }

}
