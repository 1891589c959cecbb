/*
 * Adapts the external Api contract onto ApiService by passing each call straight through. Only
 * create and modify do their own work: toApi turns the request DTO into the domain entity. It
 * copies matching properties, gathers request and response body schemas into one map, and stores
 * that map and the other structured fields as JSON strings in the entity's text columns.
 */
package com.renrelin.mp.api.application;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.api.api.Api;
import com.renrelin.mp.api.api.dto.req.ApiBundleCreateForEntityReqDto;
import com.renrelin.mp.api.api.dto.req.ApiChangeStatusReqDto;
import com.renrelin.mp.api.api.dto.req.ApiCreateReqDto;
import com.renrelin.mp.api.api.dto.req.ApiModifyReqDto;
import com.renrelin.mp.api.api.dto.req.ApiQueryReqDto;
import com.renrelin.mp.api.api.dto.rsp.ApiRspDto;
import com.renrelin.mp.api.domain.ApiService;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.utils.BeanUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.validation.annotation.Validated;

@Validated
public class ApiApplicationService implements Api {

    private final ApiService apiService;

    public ApiApplicationService(ApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public Long create(ApiCreateReqDto apiCreateReqDto) {
        // The id returned is the one ApiService reads back from the entity after the repository
        // save.
        return apiService.create(toApi(apiCreateReqDto));
    }

    @Override
    public void modify(ApiModifyReqDto apiModifyReqDto) {
        // Modify reuses toApi, which takes an ApiCreateReqDto, so the modify DTO must be that
        // type; the id has to arrive through the copied properties because ApiService updates by
        // api.getId().
        apiService.modify(toApi(apiModifyReqDto));
    }

    @Override
    public ApiRspDto get(Long id) {
        return apiService.get(id);
    }

    @Override
    public List<ApiRspDto> batchGet(Collection<Long> ids) {
        return apiService.batchGet(ids);
    }

    @Override
    public Page<ApiRspDto> page(ApiQueryReqDto routerQueryReqDto) {
        // The query DTO also serves as the paging parameter further down in ApiService.page.
        return apiService.page(routerQueryReqDto);
    }

    @Override
    public List<ApiRspDto> list(ApiQueryReqDto apiQueryReqDto) {
        return apiService.list(apiQueryReqDto);
    }

    @Override
    public void changeStatus(ApiChangeStatusReqDto dto) {
        apiService.changeStatus(dto);
    }

    @Override
    public void deleteApi(long id) {
        apiService.deleteApi(id);
    }

    @Override
    public void bundleCreateForEntity(ApiBundleCreateForEntityReqDto dto) {
        apiService.bundleCreateForEntity(dto);
    }

    @Override
    public ApiRspDto get(String routePath, String url, String method) {
        return apiService.get(routePath, url, method);
    }

    /**
     * Builds the entity in a fixed order: collect schemas, copy plain properties, then overwrite
     * the JSON-backed fields so the copied raw values never survive.
     */
    private com.renrelin.mp.api.domain.entity.Api toApi(ApiCreateReqDto apiCreateReqDto) {
        Map<String, ApiCreateReqDto.ParamSchema> schemaMap = new HashMap<>(16);

        // Both calls fill the same map, so a key used by both the request and response schemas
        // keeps only the response entry.
        apiCreateReqDto.addRequestBodySchema(schemaMap);
        apiCreateReqDto.addResponseBodySchema(schemaMap);

        // The body, URL parameter, path parameter and header fields set below replace whatever
        // copyProperties put there.
        com.renrelin.mp.api.domain.entity.Api api = BeanUtils.copyProperties(new com.renrelin.mp.api.domain.entity.Api(), apiCreateReqDto);
        api.setRequestBody(
                (apiCreateReqDto.getRequestBody() == null ? null : JSON.toJSONString(apiCreateReqDto.toRequestBody()))
        );
        api.setResponseBody(
                (apiCreateReqDto.getResponseBody() == null ? null : JSON.toJSONString(apiCreateReqDto.toResponseBody()))
        );
        // Unlike the other fields, this one is never null: an empty map is stored as "{}".
        api.setParamSchema(
                JSON.toJSONString(schemaMap)
        );

        // A null source field stays null rather than becoming "[]" or "null", so unset parameters
        // remain empty columns.
        api.setUrlParams(apiCreateReqDto.getUrlParams() == null ? null : JSON
                .toJSONString(apiCreateReqDto.getUrlParams()));
        api.setPathParams(apiCreateReqDto.getPathParams() == null ? null : JSON
                .toJSONString(apiCreateReqDto.getPathParams()));
        api.setHeaders(apiCreateReqDto.getHeaders() == null ? null : JSON.toJSONString(apiCreateReqDto.getHeaders()));
        return api;
    }
}
