/*
 * Exposes the flow model lifecycle under /api/flowModel: create, modify, save and read the design,
 * paged query, release, enable, disable, delete, list enabled models per category, and load a
 * model's nodes. Every handler forwards exactly one call to FlowModelApi and returns its result in
 * a success ResponseResult. Handlers for actions that produce no result call the API and then
 * return an empty success. This class checks no order among release, enable, disable and delete;
 * each request is forwarded as it arrives.
 */
package com.renrelin.mp.flow.controller;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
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

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 流程模型
 */
@RestController
@RequestMapping("/api/flowModel")
@Tag(name = "flowModel")
public class FlowModelController {

    /**
     * Injected once through the constructor and the only state the controller holds between
     * requests.
     */
    private final FlowModelApi flowModelApi;

    public FlowModelController(FlowModelApi flowModelApi) {
        this.flowModelApi = flowModelApi;
    }


    /**
     * 创建流程图
     *
     * @param dto 参数
     * @return 流程图ID
     */
    @Operation(summary = "创建流程图")
    @PostMapping
    public ResponseResult<Long> createModel(@RequestBody FlowModelCreateDto dto) {
        // Returns the new model's id as the API reports it. The body reaches the API without any
        // validation in this layer.
        return ResponseResult.successResult(flowModelApi.createModel(dto));
    }

    /**
     * 修改流程图
     *
     * @param id  ID
     * @param dto 更新参数
     * @return 修改后的状态
     */
    @Operation(summary = "修改流程图")
    @PutMapping("{id}")
    public ResponseResult<FlowModelStatusInfoVo> modifyModel(@Parameter(description = "ID") @PathVariable("id") long id,
                                                             @RequestBody FlowModelCreateDto dto) {
        // Modify accepts the same create DTO as POST, and the target id comes only from the URL
        // path. The path id and the body are combined into a FlowModelModifyDto before the API
        // call, so a PUT to /api/flowModel/7 modifies model 7.
        return ResponseResult.successResult(
                flowModelApi.modifyModel(FlowModelModifyDto.fromFlowModelCreateDto(id, dto))
        );
    }

    /**
     * 保存流程图设计
     *
     * @param dto 参数
     * @return 保存后的状态
     */
    @Operation(summary = "保存流程图设计")
    @PostMapping("saveModelDesign")
    public ResponseResult<FlowModelStatusInfoVo> saveModelDesign(@RequestBody FlowModelDesignDto dto) {
        // Unlike modifyModel, the target model is not in the path, so whatever identifies it must
        // travel inside FlowModelDesignDto.
        return ResponseResult.successResult(flowModelApi.saveModelDesign(dto));
    }

    /**
     * 查询流程图设计内容
     *
     * @param id ID
     * @return 设计内容
     */
    @Operation(summary = "获取流程图设计内容")
    @GetMapping("{id}/modelDesign")
    public ResponseResult<String> getModelDesign(@Parameter(description = "ID") @PathVariable("id") long id) {
        // Returns the design content as a plain String inside the result. The bare {id} GET route
        // returns the model info instead.
        return ResponseResult.successResult(flowModelApi.getModelDesign(id));
    }

    /**
     * 查询流程图信息
     *
     * @param id ID
     * @return 流程图信息
     */
    @Operation(summary = "获取流程图设计内容")
    @GetMapping("{id}")
    public ResponseResult<FlowModelInfoVo> getModel(@Parameter(description = "ID") @PathVariable("id") long id) {
        return ResponseResult.successResult(flowModelApi.getModel(id));
    }

    /**
     * 分页查询流程图
     *
     * @param dto 分页参数
     * @return 流程图分页结果
     */
    @Operation(summary = "查询流程图")
    @PostMapping("query")
    public ResponseResult<Page<FlowModelListVo>> queryModel(@RequestBody FlowModelPageDto dto) {
        // Uses POST so that paging and filter criteria arrive in the JSON body rather than as
        // query parameters.
        return ResponseResult.successResult(flowModelApi.queryModel(dto));
    }

    /**
     * 发布流程图
     *
     * @param id 流程图ID
     */
    @Operation(summary = "发布流程图")
    @PostMapping("{id}/releaseModel")
    public ResponseResult<Void> releaseModel(@Parameter(description = "ID") @PathVariable("id") long id) {
        // The success result is built only after releaseModel returns normally. An exception from
        // the API skips it and propagates out of the handler.
        flowModelApi.releaseModel(id);
        return ResponseResult.successResult();
    }

    /**
     * 启用流程图
     *
     * @param id 流程图ID
     */
    @Operation(summary = "启用流程图")
    @PostMapping("{id}/enable")
    public ResponseResult<Void> enableModel(@Parameter(description = "ID") @PathVariable("id") long id) {
        // Enable and disable are separate POST sub-paths of the same id. Each is a single API
        // call, and the current state is not checked here.
        flowModelApi.enableModel(id);
        return ResponseResult.successResult();
    }

    /**
     * 禁用流程图
     *
     * @param id 流程图ID
     */
    @Operation(summary = "禁用流程图")
    @PostMapping("{id}/disable")
    public ResponseResult<Void> disableModel(@Parameter(description = "ID") @PathVariable("id") long id) {
        // A repeated disable request is forwarded again unchanged. Any handling of an already
        // disabled model depends on the API.
        flowModelApi.disableModel(id);
        return ResponseResult.successResult();
    }


    /**
     * 删除流程图
     *
     * @param id 流程图ID
     */
    @Operation(summary = "删除流程图")
    @DeleteMapping("{id}")
    public ResponseResult<Void> deleteModel(@Parameter(description = "ID") @PathVariable("id") long id) {
        // DELETE shares the URL of getModel and modifyModel; the three are told apart only by HTTP
        // method.
        flowModelApi.deleteModel(id);
        return ResponseResult.successResult();
    }

    /**
     * 获取指定分类下的可用流程图列表
     *
     * @param categoryId 流程分类ID
     * @return 可用流程图列表
     */
    @Operation(summary = "获取指定分类下的可用流程图列表")
    @GetMapping("listEnabledModelInCategory/{categoryId}")
    public ResponseResult<List<FlowModelSimpleVo>> listEnabledModelInCategory(
            @Parameter(description = "流程分类ID") @PathVariable("categoryId") long categoryId
    ) {
        // Only the category id is passed. Limiting the list to enabled models is done by the API
        // method chosen, not by any filter here.
        return ResponseResult.successResult(flowModelApi.listEnabledModelInCategory(categoryId));
    }

    /**
     * 获取流程图节点信息
     *
     * @param id 流程图ID
     * @return 流程图节点信息
     */
    @Operation(summary = "获取流程图节点信息")
    @GetMapping("{id}/loadModelNodes")
    public ResponseResult<FlowModelNodesVo> loadModelNodes(@Parameter(description = "ID") @PathVariable("id") long id) {
        // Returns the node information as a single FlowModelNodesVo for the model id, without any
        // reshaping in the controller.
        return ResponseResult.successResult(flowModelApi.loadModelNodes(id));
    }


}
