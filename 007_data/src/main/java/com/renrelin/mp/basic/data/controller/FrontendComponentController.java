/*
 * REST routes for component categories and for components. For each it offers create, fetch,
 * modify, enable, disable, delete, list and paged query, and each handler makes exactly one
 * FrontendComponentApi call. Create routes return the new id, and reads return the Api's result
 * wrapped in a success ResponseResult. Void operations reply with an empty success result only
 * after the Api call returns, so an exception from the Api propagates instead of that reply. The
 * bean exists only when mp.basic-data.enabled is "true" or is absent.
 */
package com.renrelin.mp.basic.data.controller;

import com.renrelin.mp.basic.data.api.frontendcomponent.FrontendComponentApi;
import com.renrelin.mp.basic.data.api.frontendcomponent.dto.FrontendComponentCategoryCreateDto;
import com.renrelin.mp.basic.data.api.frontendcomponent.dto.FrontendComponentCategoryModifyDto;
import com.renrelin.mp.basic.data.api.frontendcomponent.dto.FrontendComponentCategoryPageDto;
import com.renrelin.mp.basic.data.api.frontendcomponent.dto.FrontendComponentCreateDto;
import com.renrelin.mp.basic.data.api.frontendcomponent.dto.FrontendComponentModifyDto;
import com.renrelin.mp.basic.data.api.frontendcomponent.dto.FrontendComponentPageDto;
import com.renrelin.mp.basic.data.api.frontendcomponent.vo.FrontendComponentCategoryVo;
import com.renrelin.mp.basic.data.api.frontendcomponent.vo.FrontendComponentListVo;
import com.renrelin.mp.basic.data.api.frontendcomponent.vo.FrontendComponentPageVo;
import com.renrelin.mp.basic.data.api.frontendcomponent.vo.FrontendComponentVo;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 前端组件: the routes 009's FrontendComponentClient calls. The id in the path of a modify is the
 * one the Api reads from the body.
 */
@RestController
@RequestMapping("/api/frontendComponent")
@ConditionalOnProperty(prefix = "mp.basic-data", name = "enabled", havingValue = "true", matchIfMissing = true)
@Tag(name = "frontendComponent", description = "前端组件")
public class FrontendComponentController {

    /**
     * The only dependency. It is final and constructor-injected, so the controller holds no
     * per-request state.
     */
    private final FrontendComponentApi frontendComponentApi;

    public FrontendComponentController(FrontendComponentApi frontendComponentApi) {
        this.frontendComponentApi = frontendComponentApi;
    }

    @Operation(summary = "新增组件分类")
    @PostMapping("/category")
    public ResponseResult<Long> createFrontendComponentCategory(@RequestBody FrontendComponentCategoryCreateDto createDto) {
        // The Long the Api produces for the new category is passed to the client unchanged.
        return ResponseResult.successResult(frontendComponentApi.createFrontendComponentCategory(createDto));
    }

    @Operation(summary = "组件分类详情")
    @GetMapping("/category/{id}")
    public ResponseResult<FrontendComponentCategoryVo> getFrontendComponentCategory(@PathVariable("id") Long id) {
        return ResponseResult.successResult(frontendComponentApi.getFrontendComponentCategory(id));
    }

    @Operation(summary = "修改组件分类")
    @PutMapping("/category/{id}")
    public ResponseResult<Void> modifyFrontendComponentCategory(@PathVariable("id") Long id,
                                                                @RequestBody FrontendComponentCategoryModifyDto modifyDto) {
        // The path id overwrites whatever id the body carried. For example, PUT /category/5 with
        // body id 9 modifies 5. This must run before the Api call so the DTO it receives already
        // holds the path id.
        modifyDto.setId(id);
        frontendComponentApi.modifyFrontendComponentCategory(modifyDto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "启用组件分类")
    @PutMapping("/category/enable/{id}")
    public ResponseResult<Void> enableFrontendComponentCategory(@PathVariable("id") Long id) {
        // Enable and disable are separate PUT routes. The id travels only in the path and there is
        // no request body.
        frontendComponentApi.enableFrontendComponentCategory(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "禁用组件分类")
    @PutMapping("/category/disable/{id}")
    public ResponseResult<Void> disableFrontendComponentCategory(@PathVariable("id") Long id) {
        frontendComponentApi.disableFrontendComponentCategory(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "删除组件分类")
    @DeleteMapping("/category/{id}")
    public ResponseResult<Void> deleteFrontendComponentCategory(@PathVariable("id") Long id) {
        // Only the id is sent. The reply carries no data, just success once the Api call has
        // returned without throwing.
        frontendComponentApi.deleteFrontendComponentCategory(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "组件分类列表")
    @GetMapping("/category/list")
    public ResponseResult<List<FrontendComponentCategoryVo>> listFrontendComponentCategory(@RequestParam(value = "enabled", required = false) Boolean enabled) {
        // Boolean.TRUE.equals folds a missing or false parameter to false, so only enabled=true
        // passes true. Omitting the parameter and sending enabled=false both reach the Api as
        // false, and null never reaches it.
        return ResponseResult.successResult(frontendComponentApi.listFrontendComponentCategory(Boolean.TRUE.equals(enabled)));
    }

    @Operation(summary = "分页查询组件分类")
    @PostMapping("/category/query")
    public ResponseResult<Page<FrontendComponentCategoryVo>> queryFrontendComponentCategory(@RequestBody FrontendComponentCategoryPageDto pageDto) {
        // Paging and filter values arrive in the POST body rather than as query parameters. The
        // Page the Api returns is wrapped as is.
        return ResponseResult.successResult(frontendComponentApi.queryFrontendComponentCategory(pageDto));
    }

    @Operation(summary = "新增组件")
    @PostMapping("/component")
    public ResponseResult<Long> createFrontendComponent(@RequestBody FrontendComponentCreateDto createDto) {
        // Returns the new component's id exactly as the Api produced it.
        return ResponseResult.successResult(frontendComponentApi.createFrontendComponent(createDto));
    }

    @Operation(summary = "组件详情")
    @GetMapping("/component/{id}")
    public ResponseResult<FrontendComponentVo> getFrontendComponent(@PathVariable("id") Long id) {
        return ResponseResult.successResult(frontendComponentApi.getFrontendComponent(id));
    }

    @Operation(summary = "修改组件")
    @PutMapping("/component/{id}")
    public ResponseResult<Void> modifyFrontendComponent(@PathVariable("id") Long id, @RequestBody FrontendComponentModifyDto modifyDto) {
        // Same path-over-body rule as the category modify: the DTO's id is replaced before the Api
        // sees it, so the body's id is ignored.
        modifyDto.setId(id);
        frontendComponentApi.modifyFrontendComponent(modifyDto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "启用组件")
    @PutMapping("/component/enable/{id}")
    public ResponseResult<Void> enableFrontendComponent(@PathVariable("id") Long id) {
        frontendComponentApi.enableFrontendComponent(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "禁用组件")
    @PutMapping("/component/disable/{id}")
    public ResponseResult<Void> disableFrontendComponent(@PathVariable("id") Long id) {
        // Like enable, this route takes the id from the path only; repeated calls each reach the
        // Api.
        frontendComponentApi.disableFrontendComponent(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "删除组件")
    @DeleteMapping("/component/{id}")
    public ResponseResult<Void> deleteFrontendComponent(@PathVariable("id") Long id) {
        // Deletes by path id; the response carries no payload on success.
        frontendComponentApi.deleteFrontendComponent(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "组件列表")
    @GetMapping("/component/list")
    public ResponseResult<List<FrontendComponentListVo>> listFrontendComponent(@RequestParam(name = "categoryId") Long categoryId,
                                                                               @RequestParam(value = "enabled", required = false) Boolean enabled,
                                                                               @RequestParam(value = "tenantScope", required = false) Boolean tenantScope,
                                                                               @RequestParam(value = "instanceScope", required = false) Boolean instanceScope) {
        // categoryId is required, and enabled is folded to false when absent. tenantScope and
        // instanceScope are passed through untouched, so an omitted one reaches the Api as null
        // rather than false.
        return ResponseResult.successResult(frontendComponentApi.listFrontendComponent(categoryId, Boolean.TRUE.equals(enabled),
                tenantScope, instanceScope));
    }

    @Operation(summary = "分页查询组件")
    @PostMapping("/component/query")
    public ResponseResult<Page<FrontendComponentPageVo>> queryFrontendComponent(@RequestBody FrontendComponentPageDto pageDto) {
        // The paged query returns FrontendComponentPageVo items, a different element type from the
        // list route's FrontendComponentListVo.
        return ResponseResult.successResult(frontendComponentApi.queryFrontendComponent(pageDto));
    }
}
