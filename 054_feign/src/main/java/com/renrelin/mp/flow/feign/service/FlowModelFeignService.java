/*
 * Implements FlowModelApi as a thin pass-through to a single final FlowModelClient set in the
 * constructor. Value-returning methods give back the reply payload from getData(), while release,
 * enable, disable and delete return nothing to the caller. Only modifyModel reshapes its
 * arguments, taking the id out of the dto as a separate parameter.
 */
package com.renrelin.mp.flow.feign.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.flow.api.model.FlowModelApi;
import com.renrelin.mp.flow.api.model.dto.FlowModelCreateDto;
import com.renrelin.mp.flow.api.model.dto.FlowModelDesignDto;
import com.renrelin.mp.flow.api.model.dto.FlowModelModifyDto;
import com.renrelin.mp.flow.api.model.dto.FlowModelPageDto;
import com.renrelin.mp.flow.api.model.vo.FlowModelInfoVo;
import com.renrelin.mp.flow.api.model.vo.FlowModelListVo;
import com.renrelin.mp.flow.api.model.vo.FlowModelNodesVo;
import com.renrelin.mp.flow.api.model.vo.FlowModelSimpleVo;
import com.renrelin.mp.flow.api.model.vo.FlowModelStatusInfoVo;
import com.renrelin.mp.flow.feign.client.FlowModelClient;

import java.util.List;

/**
 * 流程模型服务调用
 */
public class FlowModelFeignService implements FlowModelApi {

    private final FlowModelClient flowModelClient;

    public FlowModelFeignService(FlowModelClient flowModelClient) {
        this.flowModelClient = flowModelClient;
    }

    @Override
    public long createModel(FlowModelCreateDto dto) {
        return flowModelClient.createModel(dto).getData();
    }

    /**
     * Passes dto.getId() alongside the full dto, so the id travels twice; a null dto throws
     * NullPointerException before the client is called.
     */
    @Override
    public FlowModelStatusInfoVo modifyModel(FlowModelModifyDto dto) {
        return flowModelClient.modifyModel(dto.getId(), dto).getData();
    }

    @Override
    public FlowModelStatusInfoVo saveModelDesign(FlowModelDesignDto dto) {
        return flowModelClient.saveModelDesign(dto).getData();
    }

    /**
     * The design comes back as a single String payload, while saveModelDesign above sends it
     * inside FlowModelDesignDto and returns status info.
     */
    @Override
    public String getModelDesign(long id) {
        return flowModelClient.getModelDesign(id).getData();
    }

    @Override
    public FlowModelInfoVo getModel(long id) {
        return flowModelClient.getModel(id).getData();
    }

    @Override
    public Page<FlowModelListVo> queryModel(FlowModelPageDto dto) {
        return flowModelClient.queryModel(dto).getData();
    }

    @Override
    public void releaseModel(long id) {
        flowModelClient.releaseModel(id);
    }

    @Override
    public void enableModel(long id) {
        flowModelClient.enableModel(id);
    }

    @Override
    public void disableModel(long id) {
        flowModelClient.disableModel(id);
    }

    @Override
    public void deleteModel(long id) {
        flowModelClient.deleteModel(id);
    }

    /**
     * Lists models for a category id; which models count as enabled is settled by the client, not
     * here.
     */
    @Override
    public List<FlowModelSimpleVo> listEnabledModelInCategory(long categoryId) {
        return flowModelClient.listEnabledModelInCategory(categoryId).getData();
    }

    @Override
    public FlowModelNodesVo loadModelNodes(long id) {
        return flowModelClient.loadModelNodes(id).getData();
    }

}
