/*
 * Maps flow category management onto /api/flowCategory, with create at the root, read, modify and
 * delete on {id}, and three read views: a flat page, a full tree and a paged tree-structure query.
 * Every handler forwards to the injected FlowCategoryApi and wraps the result with ResponseResult.
 */
package com.renrelin.mp.flow.controller;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.flow.api.category.FlowCategoryApi;
import com.renrelin.mp.flow.api.category.dto.FlowCategoryCreateDto;
import com.renrelin.mp.flow.api.category.dto.FlowCategoryModifyBaseDto;
import com.renrelin.mp.flow.api.category.dto.FlowCategoryModifyDto;
import com.renrelin.mp.flow.api.category.dto.FlowCategoryPageDto;
import com.renrelin.mp.flow.api.category.dto.FlowCategoryTreePageDto;
import com.renrelin.mp.flow.api.category.vo.FlowCategoryListVo;
import com.renrelin.mp.flow.api.category.vo.FlowCategoryTreeVo;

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

@RestController
@RequestMapping("/api/flowCategory")
@Tag(name = "flowCategory")
public class FlowCategoryController {

    private final FlowCategoryApi flowCategoryApi;

    public FlowCategoryController(FlowCategoryApi flowCategoryApi) {
        this.flowCategoryApi = flowCategoryApi;
    }

    @Operation(summary = "创建流程分类")
    @PostMapping
    public ResponseResult<Long> createFlowCategory(@RequestBody FlowCategoryCreateDto dto) {
        return ResponseResult.successResult(flowCategoryApi.createFlowCategory(dto));
    }

    @Operation(summary = "修改流程分类")
    @PutMapping("{id}")
    public ResponseResult<Void> modifyFlowCategory(@Parameter(description = "ID") @PathVariable("id") long id,
            @RequestBody FlowCategoryModifyBaseDto dto) {
        // The path id and the body are combined by
        // FlowCategoryModifyDto.fromFlowCategoryModifyBaseDto into one modify DTO, so the target
        // category comes from the URL.
        flowCategoryApi.modifyFlowCategory(FlowCategoryModifyDto.fromFlowCategoryModifyBaseDto(id, dto));
        return ResponseResult.successResult();
    }

    @Operation(summary = "获取流程分类")
    @GetMapping("{id}")
    public ResponseResult<FlowCategoryListVo> getFlowCategory(@Parameter(description = "ID") @PathVariable("id")long id) {
        // Even a single category is returned as FlowCategoryListVo, the same type used for page
        // rows.
        return ResponseResult.successResult(flowCategoryApi.getFlowCategory(id));
    }

    @Operation(summary = "查询流程分类")
    @PostMapping("query")
    public ResponseResult<Page<FlowCategoryListVo>> queryFlowCategory(@RequestBody FlowCategoryPageDto dto) {
        return ResponseResult.successResult(flowCategoryApi.queryFlowCategory(dto));
    }

    @Operation(summary = "删除流程分类")
    @DeleteMapping("{id}")
    public ResponseResult<Void> deleteFlowCategory(@Parameter(description = "ID") @PathVariable("id") long id) {
        flowCategoryApi.deleteFlowCategory(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "获取分类树")
    @GetMapping("tree")
    public ResponseResult<List<FlowCategoryTreeVo>> tree(){
        // GET tree does not clash with GET {id}: Spring prefers the literal pattern, so
        // /api/flowCategory/tree reaches this method while /api/flowCategory/5 goes to
        // getFlowCategory. The tree comes back as a List without paging.
        return ResponseResult.successResult(flowCategoryApi.tree());
    }


    @Operation(summary = "分页查询流程分类树结构")
    @PostMapping("page")
    public ResponseResult<Page<FlowCategoryListVo>> queryFlowCategoryTreeStructure(@RequestBody FlowCategoryTreePageDto dto) {
        // Takes FlowCategoryTreePageDto rather than FlowCategoryPageDto but yields the same Page
        // of FlowCategoryListVo as POST query; how the tree structure shapes the page is decided
        // by the api.
        return ResponseResult.successResult(flowCategoryApi.queryFlowCategoryTreeStructure(dto));
    }

}
