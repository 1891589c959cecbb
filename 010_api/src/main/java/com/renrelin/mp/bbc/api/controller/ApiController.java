/*
 * Exposes api record management over HTTP under /api/api. Each route delegates to the injected Api
 * service and wraps the answer in a ResponseResult success envelope. The controller holds no state
 * and adds no checks of its own, so validation, not-found handling and errors all come from the
 * Api implementation. Writes use POST with a JSON body, reads by id use GET path variables, and
 * deletion uses DELETE.
 */
package com.renrelin.mp.bbc.api.controller;

import com.renrelin.mp.api.api.Api;
import com.renrelin.mp.api.api.dto.req.ApiBundleCreateForEntityReqDto;
import com.renrelin.mp.api.api.dto.req.ApiChangeStatusReqDto;
import com.renrelin.mp.api.api.dto.req.ApiCreateReqDto;
import com.renrelin.mp.api.api.dto.req.ApiModifyReqDto;
import com.renrelin.mp.api.api.dto.req.ApiQueryReqDto;
import com.renrelin.mp.api.api.dto.rsp.ApiRspDto;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.Collection;
import java.util.List;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * The api records (003_api's Api, which the program provides) at the routes 002's ApiClient calls.
 */
@RestController
@RequestMapping("/api/api")
@Tag(name = "api")
public class ApiController {

    /**
     * This is the only collaborator; every handler forwards its input to it unchanged.
     */
    private final Api api;

    public ApiController(Api api) {
        this.api = api;
    }

    @Operation(summary = "创建接口")
    @PostMapping("/create")
    public ResponseResult<Long> create(@RequestBody ApiCreateReqDto apiCreateReqDto) {
        return ResponseResult.successResult(api.create(apiCreateReqDto));
    }

    @Operation(summary = "修改接口")
    @PostMapping("/modify")
    public ResponseResult<Long> modify(@RequestBody ApiModifyReqDto apiModifyReqDto) {
        api.modify(apiModifyReqDto);
        // Echoes the id from the request because modify returns nothing here. A request without an
        // id therefore answers with a null id.
        return ResponseResult.successResult(apiModifyReqDto.getId());
    }

    @Operation(summary = "修改接口状态")
    @PostMapping("/changeStatus")
    public ResponseResult<Void> changeStatus(@RequestBody ApiChangeStatusReqDto dto) {
        api.changeStatus(dto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "获取接口")
    @GetMapping("/{id}")
    public ResponseResult<ApiRspDto> get(@PathVariable("id") Long id) {
        return ResponseResult.successResult(api.get(id));
    }

    @Operation(summary = "根据 ID 批量获取接口")
    @PostMapping("/batchGet")
    public ResponseResult<List<ApiRspDto>> batchGet(@RequestBody Collection<Long> ids) {
        // The body is a bare JSON array of ids, such as [1, 2, 3]. How order and duplicates are
        // handled is left to Api.batchGet.
        return ResponseResult.successResult(api.batchGet(ids));
    }

    @Operation(summary = "分页获取接口")
    @PostMapping("/page")
    public ResponseResult<Page<ApiRspDto>> page(@RequestBody ApiQueryReqDto queryReqDto) {
        return ResponseResult.successResult(api.page(queryReqDto));
    }

    @Operation(summary = "获取接口列表")
    @PostMapping("/list")
    public ResponseResult<List<ApiRspDto>> list(@RequestBody ApiQueryReqDto queryReqDto) {
        return ResponseResult.successResult(api.list(queryReqDto));
    }

    @Operation(summary = "删除接口")
    @DeleteMapping("{id}")
    public ResponseResult<Void> deleteApi(@PathVariable("id") long id) {
        api.deleteApi(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "为实体批量创建接口")
    @PostMapping("/bundleCreateForEntity")
    public ResponseResult<Void> bundleCreateForEntity(@RequestBody ApiBundleCreateForEntityReqDto dto) {
        api.bundleCreateForEntity(dto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "按模块路由、接口路由和方法获取接口")
    @GetMapping("/{route}/{url}/{method}")
    public ResponseResult<ApiRspDto> get(@PathVariable("route") String route, @PathVariable("url") String url,
                                         @PathVariable("method") String method) {
        return ResponseResult.successResult(api.get(route, url, method));
    }
}
