/*
 * Declares the operations on process models. A caller creates a model and gets back its numeric
 * id, then changes its basic fields or its design content and reads it back. It can page through
 * models, move one through release, enable, disable and delete, list the enabled models of a
 * category, and load a model's nodes. The id returned by createModel is the value the other
 * methods take as id or flowModelId.
 */
package com.renrelin.mp.flow.api.model;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.flow.api.model.dto.FlowModelCreateDto;
import com.renrelin.mp.flow.api.model.dto.FlowModelDesignDto;
import com.renrelin.mp.flow.api.model.dto.FlowModelModifyDto;
import com.renrelin.mp.flow.api.model.dto.FlowModelPageDto;
import com.renrelin.mp.flow.api.model.vo.FlowModelInfoVo;
import com.renrelin.mp.flow.api.model.vo.FlowModelListVo;
import com.renrelin.mp.flow.api.model.vo.FlowModelNodesVo;
import com.renrelin.mp.flow.api.model.vo.FlowModelSimpleVo;
import com.renrelin.mp.flow.api.model.vo.FlowModelStatusInfoVo;

import jakarta.validation.Valid;

import java.util.List;

public interface FlowModelApi {

    /**
     * 创建流程模型
     *
     * @param flowModelCreateDto 流程模型创建Dto
     */
    long createModel(@Valid FlowModelCreateDto flowModelCreateDto);

    /**
     * 修改模型
     *
     * @param flowModelModifyDto 流程模型修改Dto
     */
    FlowModelStatusInfoVo modifyModel(@Valid FlowModelModifyDto flowModelModifyDto);

    /**
     * 设计保存
     *
     * @param flowModelDesignDto 流程设计Dto
     */
    FlowModelStatusInfoVo saveModelDesign(@Valid FlowModelDesignDto flowModelDesignDto);

    /**
     * 查询模型设计内容
     *
     * @param flowModelId 流程模型ID
     */
    String getModelDesign(long flowModelId);

    /**
     * 查询模型信息
     *
     * @param flowModelId 流程模型ID
     */
    FlowModelInfoVo getModel(long flowModelId);

    /**
     * 分页查询流程模型
     */
    Page<FlowModelListVo> queryModel(@Valid FlowModelPageDto queryDto);

    /**
     * 发布/再次发布模型
     */
    void releaseModel(long id);

    /**
     * 启用模型
     */
    void enableModel(long id);

    /**
     * 停用模型
     */
    void disableModel(long id);

    /**
     * 删除模型
     */
    void deleteModel(long id);

    /**
     * 查询分类下可用的模型
     *
     * @param categoryId 分类ID
     */
    List<FlowModelSimpleVo> listEnabledModelInCategory(long categoryId);

    /**
     * 从模型获取节点
     */
    FlowModelNodesVo loadModelNodes(long flowModelId);
}
