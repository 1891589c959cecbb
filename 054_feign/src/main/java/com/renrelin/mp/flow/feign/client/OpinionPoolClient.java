/*
 * Declares a Feign HTTP client for opinion pools: each call goes to the service named by the
 * mp.flow-feign.server-name property (fc-server when unset), under /api/opinionPool. Shared pool
 * endpoints take ids or DTOs, while the /self endpoints send no user identifier at all. Every
 * method returns its payload wrapped in ResponseResult.
 */
package com.renrelin.mp.flow.feign.client;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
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

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 意见库表 客户端
 *
 */
@FeignClient(contextId = "OpinionPoolClient", value = "${mp.flow-feign.server-name:fc-server}", path = "/api/opinionPool")
public interface OpinionPoolClient {

    @Operation(summary = "新增意见库")
    @PostMapping
    ResponseResult<Long> createOpinionPool(@RequestBody OpinionPoolCreateDto createDto);

    /**
     * The path carries no id, unlike get and delete, so the record to change has to be identified
     * inside the body.
     */
    @Operation(summary = "修改意见库")
    @PutMapping
    ResponseResult<Void> modifyOpinionPool(@RequestBody OpinionPoolModifyDto modifyDto);

    /**
     * The relative "{id}" is appended to the client path, giving GET /api/opinionPool/{id}.
     */
    @Operation(summary = "获取意见库表基本信息")
    @GetMapping("{id}")
    ResponseResult<OpinionPoolDetailsVo> getOpinionPoolDetail(@Parameter(description = "意见库表ID") @PathVariable("id") long id);

    /**
     * Filters and paging go as a JSON body through POST rather than as query parameters.
     */
    @Operation(summary = "分页查询意见库表")
    @PostMapping("query")
    ResponseResult<Page<OpinionPoolVo>> queryOpinionPool(@RequestBody OpinionPoolPageDto pageDto);

    @Operation(summary = "删除意见库表")
    @DeleteMapping("{id}")
    ResponseResult<Void> deleteOpinionPool(@Parameter(description = "意见库表ID") @PathVariable("id") long id);

    /**
     * Enable and disable send only the path id, with no body.
     */
    @Operation(summary = "启用意见库")
    @PutMapping("/enable/{id}")
    ResponseResult<Void> enableOpinionPool(@PathVariable("id") long id);

    @Operation(summary = "禁用意见库")
    @PutMapping("/disable/{id}")
    ResponseResult<Void> disableOpinionPool(@PathVariable("id") long id);

    /**
     * Reuses the shared-pool create DTO but posts it to the personal endpoint.
     */
    @Operation(summary = "新增个人意见库")
    @PostMapping("/self/opinionPool")
    ResponseResult<Long> createOpinionPoolSelf(@RequestBody OpinionPoolCreateDto createDto);

    /**
     * A POST with no body or parameters, returning one details object rather than a list.
     */
    @Operation(summary = "查询个人意见库")
    @PostMapping("/self/query")
    ResponseResult<OpinionPoolDetailsVo> getOpinionPoolSelf();

    @Operation(summary = "获取常用意见")
    @GetMapping("/common/{flowCategory}")
    ResponseResult<List<OpinionPoolDetailsVo>> getCommonOpinion(@Parameter(description ="流程分类ID") @PathVariable("flowCategory") long flowCategoryId);

    @Operation(summary = "删除个人意见")
    @DeleteMapping("/self/{id}")
    ResponseResult<Void> deleteOpinionSelf(@Parameter(description = "意见ID") @PathVariable("id") long id);


    @Operation(summary = "新增个人意见")
    @PostMapping("/self/opinion")
    ResponseResult<Long> createOpinionSelf(@RequestBody OpinionSelfCreateDto createDto);

    /**
     * Shares /self with modifyOpinionSelf; only the HTTP method tells the two apart.
     */
    @Operation(summary = "获取个人意见")
    @GetMapping("/self")
    ResponseResult<List<OpinionAssociationVo>> getOpinionSelf();

    @Operation(summary = "修改个人意见")
    @PutMapping("/self")
    ResponseResult<Void> modifyOpinionSelf(@RequestBody OpinionSelfModifyDto modifyDto);
}
