/*
 * Serves opinion-pool management and per-user opinions under /api/opinionPool. Every handler hands
 * its input to OpinionPoolApi and wraps the result, or nothing for void operations, in a
 * ResponseResult success envelope. Pool records have create, modify, fetch, paged query and delete
 * endpoints, plus separate enable and disable endpoints. Common opinions are looked up by flow
 * category, and the /self endpoints create, list, modify and delete personal opinions.
 * getOpinionSelf and both modify endpoints take no user or path id, so the body DTO and the API
 * decide which records are affected.
 */
package com.renrelin.mp.flow.controller;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.flow.api.opinion.OpinionPoolApi;
import com.renrelin.mp.flow.api.opinion.dto.OpinionPoolCreateDto;
import com.renrelin.mp.flow.api.opinion.dto.OpinionPoolModifyDto;
import com.renrelin.mp.flow.api.opinion.dto.OpinionPoolPageDto;
import com.renrelin.mp.flow.api.opinion.dto.OpinionSelfCreateDto;
import com.renrelin.mp.flow.api.opinion.dto.OpinionSelfModifyDto;
import com.renrelin.mp.flow.api.opinion.vo.OpinionAssociationVo;
import com.renrelin.mp.flow.api.opinion.vo.OpinionPoolDetailsVo;
import com.renrelin.mp.flow.api.opinion.vo.OpinionPoolVo;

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
 * 意见库相关controller
 */
@RestController
@RequestMapping("/api/opinionPool")
@Tag(name = "OpinionPool")
public class OpinionPoolController {

    /**
     * The only collaborator; it is set once in the constructor.
     */
    private final OpinionPoolApi opinionPoolApi;

    /**
     * This is the only constructor, so Spring injects the OpinionPoolApi bean through it.
     */
    public OpinionPoolController(OpinionPoolApi opinionPoolApi) {
        this.opinionPoolApi = opinionPoolApi;
    }

    @Operation(summary = "新增意见库")
    @PostMapping
    public ResponseResult<Long> createOpinionPool(@RequestBody OpinionPoolCreateDto opinionPoolCreateDto) {
        // The Long that createOpinionPool returns is passed back inside the success envelope.
        return ResponseResult.successResult(opinionPoolApi.createOpinionPool(opinionPoolCreateDto));

    }

    @Operation(summary = "修改意见库")
    @PutMapping
    public ResponseResult<Void> modifyOpinionPool(@RequestBody OpinionPoolModifyDto opinionPoolModifyDto) {
        // This PUT maps to the base path with no id segment, unlike the script controller's
        // modify. Which pool changes is therefore left to the body DTO and the API.
        opinionPoolApi.modifyOpinionPool(opinionPoolModifyDto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "获取意见库表基本信息")
    @GetMapping("{id}")
    public ResponseResult<OpinionPoolDetailsVo> getOpinionPoolDetail(
            @Parameter(description = "意见库表ID") @PathVariable("id") long id) {
        // The same OpinionPoolDetailsVo type is used here for one pool and in the common-opinion
        // list.
        return ResponseResult.successResult(opinionPoolApi.getOpinionPool(id));
    }

    @Operation(summary = "分页查询意见库表")
    @PostMapping("query")
    public ResponseResult<Page<OpinionPoolVo>> queryOpinionPool(@RequestBody OpinionPoolPageDto opinionPoolPageDto) {
        // A POST to /query carries paging and filters as a JSON body. The Page of OpinionPoolVo
        // from the API is returned unchanged.
        return ResponseResult.successResult(opinionPoolApi.queryOpinionPool(opinionPoolPageDto));
    }

    @Operation(summary = "删除意见库表")
    @DeleteMapping("{id}")
    public ResponseResult<Void> deleteOpinionPool(@Parameter(description = "意见库表ID") @PathVariable("id") long id) {
        // This DELETE on /{id} removes a pool record. Personal opinions are deleted through the
        // separate /self/{id} mapping.
        opinionPoolApi.deleteOpinionPool(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "启用意见库")
    @PutMapping("/enable/{id}")
    public ResponseResult<Void> enableOpinionPool(@PathVariable("id") long id) {
        // Enabling and disabling are separate PUT endpoints rather than a flag in the modify body.
        // Their id parameter has no @Parameter description, so it shows undocumented in the API
        // docs.
        opinionPoolApi.enableOpinionPool(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "禁用意见库")
    @PutMapping("/disable/{id}")
    public ResponseResult<Void> disableOpinionPool(@PathVariable("id") long id) {
        // Same shape as enableOpinionPool, calling disableOpinionPool with the path id.
        opinionPoolApi.disableOpinionPool(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "获取常用意见")
    @GetMapping("/common/{flowCategory}")
    public ResponseResult<List<OpinionPoolDetailsVo>> getCommonOpinion(@Parameter(description = "流程分类ID") @PathVariable("flowCategory") long flowCategory){
        // The flowCategory path segment is bound to a long. The list returned is whatever
        // getCommonOpinion yields for that category.
        return ResponseResult.successResult(opinionPoolApi.getCommonOpinion(flowCategory));
    }

    @Operation(summary = "删除个人意见")
    @DeleteMapping("/self/{id}")
    public ResponseResult<Void> deleteOpinionSelf(@Parameter(description = "意见ID") @PathVariable("id") long id){
        // The /self prefix keeps this personal-opinion delete apart from the pool delete on the
        // base /{id} path.
        opinionPoolApi.deleteOpinionSelf(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "新增个人意见")
    @PostMapping("/self/opinion")
    public ResponseResult<Long> createOpinionSelf(@RequestBody OpinionSelfCreateDto opinionSelfCreateDto){
        // Creation posts to /self/opinion, not /self, which keeps it separate from the GET and PUT
        // on /self. It returns the Long from createOpinionSelf.
        return ResponseResult.successResult(opinionPoolApi.createOpinionSelf(opinionSelfCreateDto));
    }

    @Operation(summary = "获取个人意见")
    @GetMapping("/self")
    public ResponseResult<List<OpinionAssociationVo>> getOpinionSelf(){
        // No id or user is passed in, so the API decides whose opinions make up this list.
        return ResponseResult.successResult(opinionPoolApi.getOpinionSelf());
    }

    @Operation(summary = "修改个人意见")
    @PutMapping("/self")
    public ResponseResult<Void> modifyOpinionSelf(@RequestBody OpinionSelfModifyDto opinionSelfModifyDto){
        // The PUT on /self carries no path id, so the body DTO has to identify the opinion being
        // modified.
        opinionPoolApi.modifyOpinionSelf(opinionSelfModifyDto);
        return ResponseResult.successResult();
    }
}
