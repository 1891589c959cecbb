/*
 * Declares a Feign client for the datasource endpoints of a remote service, under the base path
 * /api/apiDatasource. The service name comes from a property and defaults to ag-server. Each
 * method maps to one HTTP call and returns the remote ResponseResult wrapper as received, so
 * callers read success and data from that wrapper themselves.
 */
package com.renrelin.mp.bbc.api.infra.config;

import com.renrelin.mp.bbc.api.api.dto.ApiBundleCreateForEntityCreateDto;
import com.renrelin.mp.bbc.api.api.dto.ApiChangeStatusDto;
import com.renrelin.mp.bbc.api.api.dto.ApiDatasourceCreateDto;
import com.renrelin.mp.bbc.api.api.dto.ApiDatasourcePageDto;
import com.renrelin.mp.bbc.api.api.vo.ApiDatasourceListVo;
import com.renrelin.mp.bbc.api.api.vo.ApiDatasourceVo;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import io.swagger.v3.oas.annotations.Operation;

import java.util.Collection;
import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * The contextId keeps this client's bean and settings apart from any other Feign client that
 * targets the same service name.
 */
@FeignClient(contextId = "bbcAgApiClient", value = "${mp.bbc.ag-api.server-name:ag-server}", path = "/api/apiDatasource")
public interface BbcAgApiClient {

    @Operation(summary = "创建接口数据源")
    @PostMapping
    ResponseResult<Long> createApi(@RequestBody ApiDatasourceCreateDto dto);

    /**
     * Modification sends the same DTO as creation, with the target id carried in the path.
     */
    @Operation(summary = "修改接口数据源")
    @PutMapping("/{id}")
    ResponseResult<Void> modifyApi(@PathVariable("id") Long apiId,
                                   @RequestBody ApiDatasourceCreateDto dto);


    @Operation(summary = "删除接口数据源")
    @DeleteMapping("/{id}")
    ResponseResult<Void> deleteApi(@PathVariable("id") Long apiId);

    /**
     * The id list travels in the body of a DELETE request, and the literal /batchDelete path is a
     * separate mapping from /{id}.
     */
    @Operation(summary = "批量删除接口数据源")
    @DeleteMapping("/batchDelete")
    ResponseResult<Void> batchDeleteApi(@RequestBody List<Long> apiIds);

    @Operation(summary = "获取接口数据源详情")
    @GetMapping("/{id}")
    ResponseResult<ApiDatasourceVo> getApi(@PathVariable("id") Long apiId);

    /**
     * The bulk lookups use POST so that the id, code or path collection can be sent as a JSON body
     * instead of as query parameters.
     */
    @Operation(summary = "批量获取api")
    @PostMapping("/batchGetApi")
    ResponseResult<List<ApiDatasourceVo>> batchGetApi(@RequestBody Collection<Long> apiIds);

    @Operation(summary = "通过Code批量获取api")
    @PostMapping("/batchGetApiByCodes")
    ResponseResult<List<ApiDatasourceVo>> batchGetApiByCodes(@RequestBody Collection<String> codes);

    @Operation(summary = "通过path批量获取api")
    @PostMapping("/batchGetApiByPaths")
    ResponseResult<List<ApiDatasourceVo>> batchGetApiByPaths(@RequestBody Collection<String> paths);

    /**
     * The paged query and the list query take the same filter DTO; the first returns a Page and
     * the second returns a plain list.
     */
    @Operation(summary = "分页查询接口数据源")
    @PostMapping("query")
    ResponseResult<Page<ApiDatasourceListVo>> pageQueryApi(@RequestBody ApiDatasourcePageDto pageDto);

    @Operation(summary = "列表查询接口数据源")
    @PostMapping("listQuery")
    ResponseResult<List<ApiDatasourceListVo>> listApi(@RequestBody ApiDatasourcePageDto pageDto);

    /**
     * Unlike modifyApi, the status change carries no id in the path, so every detail has to travel
     * in the body.
     */
    @Operation(summary = "更改状态")
    @PutMapping("/changeStatus")
    ResponseResult<Void> changeStatus(@RequestBody ApiChangeStatusDto changeStatusDto);

    @Operation(summary = "为实体创建API")
    @PostMapping("/bundleCreateForEntity")
    ResponseResult<Void> bundleCreateForEntity(@RequestBody ApiBundleCreateForEntityCreateDto createDto);
}
