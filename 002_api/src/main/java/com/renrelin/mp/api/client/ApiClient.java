package com.renrelin.mp.api.client;

import com.renrelin.mp.api.api.dto.req.ApiBundleCreateForEntityReqDto;
import com.renrelin.mp.api.api.dto.req.ApiChangeStatusReqDto;
import com.renrelin.mp.api.api.dto.req.ApiCreateReqDto;
import com.renrelin.mp.api.api.dto.req.ApiModifyReqDto;
import com.renrelin.mp.api.api.dto.req.ApiQueryReqDto;
import com.renrelin.mp.api.api.dto.rsp.ApiRspDto;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import io.swagger.v3.oas.annotations.Parameter;

import java.util.Collection;
import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The target service comes from ag-feign.server-name and defaults to ag-server. Every mapping
 * below is prefixed with /api/api. Each method returns the ResponseResult wrapper unchanged, and
 * ApiFeignService is the layer that unwraps it. The contextId keeps this client's Feign
 * configuration apart from any other client for the same service.
 */
@FeignClient(contextId = "apiClient", value = "${ag-feign.server-name:ag-server}", path = "/api/api")
public interface ApiClient {

    /**
     * 创建接口
     * @param apiCreateReqDto 创建请求 DTO
     */
    @PostMapping("/create")
    ResponseResult<Long> create(@RequestBody ApiCreateReqDto apiCreateReqDto);

    /**
     * 修改接口
     * @param apiModifyReqDto 修改请求 DTO
     */
    @PostMapping("/modify")
    ResponseResult<Long> modify(@RequestBody ApiModifyReqDto apiModifyReqDto);

    /**
     * Changes the status of an existing API. The response carries no data, so a caller learns of
     * failure only from the ResponseResult fields or a Feign exception.
     */
    @PostMapping("/changeStatus")
    ResponseResult<Void> changeStatus(@RequestBody ApiChangeStatusReqDto dto);

    /**
     * 获取接口
     * @param id 接口 ID
     * @return 接口 DTO
     */
    @GetMapping("/{id}")
    ResponseResult<ApiRspDto> get(@PathVariable("id") Long id);

    /**
     * 根据 ID 批量获取接口
     * @param ids 接口 ID 集合
     * @return 接口 DTO 集合
     */
    @PostMapping("/batchGet")
    ResponseResult<List<ApiRspDto>> batchGet(@RequestBody Collection<Long> ids);

    /**
     * 获取分页接口
     * @param queryReqDto 查询接口请求 DTO
     * @return 分页接口响应数据
     */
    @PostMapping("/page")
    ResponseResult<Page<ApiRspDto>> page(@RequestBody ApiQueryReqDto queryReqDto);

    /**
     * 获取接口
     * @param queryReqDto 查询请求 DTO
     * @return 接口 DTO 列表
     */
    @PostMapping("/list")
    ResponseResult<List<ApiRspDto>> list(@RequestBody ApiQueryReqDto queryReqDto);

    /**
     * 扫描接口
     * @param service 服务名, 若不传则扫描所有服务
     */
    @PostMapping("/scanSwaggerApi")
    ResponseResult<Void> scanSwaggerApi(@Parameter(description = "服务名, 若不传则扫描所有服务") @RequestParam(required = false, name = "service") String service);

    /**
     * 删除接口
     * @param id 接口ID
     */
    @DeleteMapping("{id}")
    ResponseResult<Void> deleteApi(@PathVariable("id") long id);

    /**
     * 为实体批量创建接口
     */
    @PostMapping("/bundleCreateForEntity")
    ResponseResult<Void> bundleCreateForEntity(@RequestBody ApiBundleCreateForEntityReqDto dto);

    /**
     * 获取接口
     * @param route 模块路由
     * @param url   接口路由
     */
    @GetMapping("/{route}/{url}/{method}")
    ResponseResult<ApiRspDto> get(@PathVariable("route") String route, @PathVariable("url") String url, @PathVariable("method") String method);
}
