/*
 * Implements ApiDatasourceApi by passing each call straight to the Feign client BbcApiClient.
 * Methods that return something hand back ResponseResult.getData() as is, and void methods drop
 * the wrapper. Each interface method maps one to one onto a client call, with no checks, retries
 * or conversions in between.
 */
package com.renrelin.mp.bbc.api.infra.remote;

import com.renrelin.mp.bbc.api.api.ApiDatasourceApi;
import com.renrelin.mp.bbc.api.api.dto.ApiBundleCreateForEntityCreateDto;
import com.renrelin.mp.bbc.api.api.dto.ApiChangeStatusDto;
import com.renrelin.mp.bbc.api.api.dto.ApiDatasourceCreateDto;
import com.renrelin.mp.bbc.api.api.dto.ApiDatasourceModifyDto;
import com.renrelin.mp.bbc.api.api.dto.ApiDatasourcePageDto;
import com.renrelin.mp.bbc.api.api.dto.ApiDatasourceSelectDto;
import com.renrelin.mp.bbc.api.api.dto.ApiDocExtractDto;
import com.renrelin.mp.bbc.api.api.dto.ApiDocImportDto;
import com.renrelin.mp.bbc.api.api.vo.ApiDatasourceListVo;
import com.renrelin.mp.bbc.api.api.vo.ApiDatasourceVo;
import com.renrelin.mp.bbc.api.api.vo.ApiDocImportVo;
import com.renrelin.mp.bbc.api.api.vo.ApiEntityVo;
import com.renrelin.mp.bc.common.api.Page;

import java.util.Collection;
import java.util.List;

public class BbcApiFeignService implements ApiDatasourceApi {

    /**
     * This is the only state. It is set once in the constructor, and every method goes through it.
     */
    private final BbcApiClient client;

    public BbcApiFeignService(BbcApiClient bbcApiClient) {
        this.client = bbcApiClient;
    }

    @Override
    public long createApi(ApiDatasourceCreateDto createDto) {
        // getData() yields a Long; if it is null, unboxing it into the primitive long return
        // throws NullPointerException.
        return client.createApi(createDto).getData();
    }

    @Override
    public void modifyApi(ApiDatasourceModifyDto createDto) {
        // The id for the URL path is read from the modify DTO, and the same object is passed where
        // the client expects ApiDatasourceCreateDto, which compiles only because the modify DTO is
        // assignable to that type.
        client.modifyApi(createDto.getId(), createDto);
    }

    @Override
    public void deleteApi(long id) {
        // The long id is boxed to Long for the client, and the ResponseResult is not examined, so
        // the caller sees only exceptions that Feign throws itself.
        client.deleteApi(id);
    }

    @Override
    public void batchDeleteApi(List<Long> ids) {
        client.batchDeleteApi(ids);
    }

    @Override
    public ApiDatasourceVo getApi(long id) {
        // Returns whatever data the wrapper holds, null included, without looking at the result's
        // status.
        return client.getApi(id).getData();
    }

    @Override
    public List<ApiDatasourceVo> batchGetApi(Collection<Long> ids) {
        return client.batchGetApi(ids).getData();
    }

    @Override
    public List<ApiDatasourceVo> batchGetApiByCodes(Collection<String> codes) {
        return client.batchGetApiByCodes(codes).getData();
    }

    @Override
    public List<ApiDatasourceVo> batchGetApiByPaths(Collection<String> ids) {
        return client.batchGetApiByPaths(ids).getData();
    }

    @Override
    public Page<ApiDatasourceListVo> pageQueryApi(ApiDatasourcePageDto pageDto) {
        return client.pageQueryApi(pageDto).getData();
    }

    @Override
    public List<ApiDatasourceListVo> listApi(ApiDatasourcePageDto pageDto) {
        return client.listApi(pageDto).getData();
    }

    @Override
    public void changeStatus(ApiChangeStatusDto dto) {
        client.changeStatus(dto);
    }

    @Override
    public void bundleCreateForEntity(ApiBundleCreateForEntityCreateDto entityDto) {
        client.bundleCreateForEntity(entityDto);
    }

    @Override
    public List<ApiDatasourceSelectDto> extractApiDoc(ApiDocExtractDto extractDto) {
        return client.extractApiDoc(extractDto).getData();
    }

    @Override
    public ApiDocImportVo importApiDoc(ApiDocImportDto importDto) {
        return client.importApiDoc(importDto).getData();
    }

    @Override
    public ApiEntityVo loadApiEntityMetadata(String apiCode) {
        return client.loadApiEntityMetadata(apiCode).getData();
    }

}
