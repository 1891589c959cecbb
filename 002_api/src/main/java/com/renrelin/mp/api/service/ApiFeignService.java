/*
 * Implements Api by forwarding every call to the ApiClient Feign proxy passed in through the
 * constructor. Methods that return data unwrap the ResponseResult with getData, while void methods
 * drop the response. batchGet short-circuits empty input and always hands the client a List.
 */
package com.renrelin.mp.api.service;

import com.renrelin.mp.api.api.Api;
import com.renrelin.mp.api.api.dto.req.ApiBundleCreateForEntityReqDto;
import com.renrelin.mp.api.api.dto.req.ApiChangeStatusReqDto;
import com.renrelin.mp.api.api.dto.req.ApiCreateReqDto;
import com.renrelin.mp.api.api.dto.req.ApiModifyReqDto;
import com.renrelin.mp.api.api.dto.req.ApiQueryReqDto;
import com.renrelin.mp.api.api.dto.rsp.ApiRspDto;
import com.renrelin.mp.api.client.ApiClient;
import com.renrelin.mp.bc.common.api.Page;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import jakarta.validation.Valid;

import org.springframework.util.CollectionUtils;

/**
 * @ClassName ApiFeignService
 * @Description 该类提供了对 API 的增删改查及其他相关操作的实现。它通过调用 ApiClient（Feign 客户端）与远程 API 进行通信。
 */
public class ApiFeignService implements Api {
    /**
     * Set once by the constructor and used by all methods; the class holds no other state.
     */
    private final ApiClient apiClient;

    public ApiFeignService(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * @param apiGroupCreateReqDto 创建 API 请求 DTO
     * @return API ID
     */
    @Override
    public Long create(@Valid ApiCreateReqDto apiGroupCreateReqDto) {
        // The new ID is taken from the response body through getData.
        return apiClient.create(apiGroupCreateReqDto).getData();
    }

    /**
     * @param apiModifyReqDto 修改 API 请求 DTO
     */
    @Override
    public void modify(@Valid ApiModifyReqDto apiModifyReqDto) {
        // The response is ignored, so the caller receives nothing back from modify.
        apiClient.modify(apiModifyReqDto);
    }

    /**
     * @param id 接口 ID
     * @return 接口 DTO
     */
    @Override
    public ApiRspDto get(Long id) {
        return apiClient.get(id).getData();
    }

    /**
     * @param ids API ID 集合
     * @return API DTO 列表
     */
    @Override
    public List<ApiRspDto> batchGet(Collection<Long> ids) {
        // Null or empty input returns an immutable empty list without making a remote call.
        if (CollectionUtils.isEmpty(ids)) {
            return Collections.emptyList();
        }
        List<Long> idList;
        // A List is passed through as it is, and any other Collection such as a Set is copied into
        // an ArrayList, so a two-element Set becomes a two-element list in its iteration order.
        if (ids instanceof List) {
            idList = (List<Long>) ids;
        } else {
            idList = new ArrayList<>(ids);
        }
        return apiClient.batchGet(idList).getData();
    }

    /**
     * @param apiQueryReqDto 分页查询 API 请求 DTO
     * @return API 分页数据
     */
    @Override
    public Page<ApiRspDto> page(ApiQueryReqDto apiQueryReqDto) {
        return apiClient.page(apiQueryReqDto).getData();
    }

    /**
     * 列表查询
     */
    @Override
    public List<ApiRspDto> list(ApiQueryReqDto apiQueryReqDto) {
        return apiClient.list(apiQueryReqDto).getData();
    }

    @Override
    public void changeStatus(ApiChangeStatusReqDto dto) {
        apiClient.changeStatus(dto);
    }

    @Override
    public void deleteApi(long id) {
        apiClient.deleteApi(id);
    }

    @Override
    public void bundleCreateForEntity(ApiBundleCreateForEntityReqDto dto) {
        apiClient.bundleCreateForEntity(dto);
    }

    @Override
    public ApiRspDto get(String route, String url, String method) {
        // Looks up one entry by module route, url and HTTP method, each sent as a path segment.
        return apiClient.get(route, url, method).getData();
    }

}
