/*
 * Serves the flow-category API by forwarding each call to an injected client. The calls cover
 * create, modify, delete, single fetch, a paged list, a whole tree and a paged tree query. Where a
 * result is returned, it is read from the reply with getData(), and the client is the only state.
 */
package com.renrelin.mp.flow.feign.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.flow.api.category.FlowCategoryApi;
import com.renrelin.mp.flow.api.category.dto.FlowCategoryCreateDto;
import com.renrelin.mp.flow.api.category.dto.FlowCategoryModifyDto;
import com.renrelin.mp.flow.api.category.dto.FlowCategoryPageDto;
import com.renrelin.mp.flow.api.category.dto.FlowCategoryTreePageDto;
import com.renrelin.mp.flow.api.category.vo.FlowCategoryListVo;
import com.renrelin.mp.flow.api.category.vo.FlowCategoryTreeVo;
import com.renrelin.mp.flow.feign.client.FlowCategoryClient;

import java.util.List;

/**
 * 流程分类 Feign 实现
 */
public class FlowCategoryFeignService implements FlowCategoryApi {

    private final FlowCategoryClient flowCategoryClient;

    public FlowCategoryFeignService(FlowCategoryClient flowCategoryClient) {
        this.flowCategoryClient = flowCategoryClient;
    }

    @Override
    public long createFlowCategory(FlowCategoryCreateDto flowCategoryCreateDto) {
        return flowCategoryClient.createFlowCategory(flowCategoryCreateDto).getData();
    }

    @Override
    public void modifyFlowCategory(FlowCategoryModifyDto flowCategoryModifyDto) {
        // The category id is taken from the DTO and passed separately together with the same DTO,
        // so a DTO without the id cannot point the change at a category.
        flowCategoryClient.modifyFlowCategory(flowCategoryModifyDto.getId(), flowCategoryModifyDto);
    }

    @Override
    public FlowCategoryListVo getFlowCategory(long categoryId) {
        // A single fetch returns the same list-item type that the paged query uses, not a tree
        // node.
        return flowCategoryClient.getFlowCategory(categoryId).getData();
    }

    @Override
    public Page<FlowCategoryListVo> queryFlowCategory(FlowCategoryPageDto flowCategoryPageDto) {
        return flowCategoryClient.queryFlowCategory(flowCategoryPageDto).getData();
    }

    @Override
    public void deleteFlowCategory(long categoryId) {
        flowCategoryClient.deleteFlowCategory(categoryId);
    }

    @Override
    public List<FlowCategoryTreeVo> tree() {
        // The tree is fetched in one call with no argument, so there are no filters or paging.
        return flowCategoryClient.tree().getData();
    }

    @Override
    public Page<FlowCategoryListVo> queryFlowCategoryTreeStructure(FlowCategoryTreePageDto flowCategoryTreePageDto) {
        // The paged form of the tree view yields list items rather than FlowCategoryTreeVo nodes,
        // as its return type shows.
        return flowCategoryClient.queryFlowCategoryTreeStructure(flowCategoryTreePageDto).getData();
    }
}
