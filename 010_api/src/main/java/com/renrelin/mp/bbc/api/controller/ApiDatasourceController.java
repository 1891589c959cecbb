/*
 * REST endpoints under /api/apiDatasource that manage stored API datasource definitions and can
 * invoke one of them. Nearly every endpoint hands its request straight to ApiDatasourceApi and
 * wraps the result in ResponseResult.successResult. This covers create, modify, delete, batch
 * lookups by id, code or path, paged and list queries, status changes, bundle creation, document
 * extraction and import, and entity metadata. The one exception is callApi, which goes to
 * ApiCallService and returns the raw response text without the ResponseResult envelope.
 */
package com.renrelin.mp.bbc.api.controller;

import com.renrelin.mp.bbc.api.api.ApiDatasourceApi;
import com.renrelin.mp.bbc.api.api.dto.ApiBundleCreateForEntityCreateDto;
import com.renrelin.mp.bbc.api.api.dto.ApiCallDto;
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
import com.renrelin.mp.bbc.api.domain.service.ApiCallService;
import com.renrelin.mp.bbc.api.infra.http.HttpResponse;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;

import java.util.Collection;
import java.util.List;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/apiDatasource")
@Tag(name = "apiDatasource")
public class ApiDatasourceController  {

    /**
     * Receives every endpoint's work except callApi.
     */
    private final ApiDatasourceApi apiDatasourceApi;

    /**
     * Used only by callApi to perform the outbound call.
     */
    private final ApiCallService apiCallService;

    public ApiDatasourceController(ApiDatasourceApi apiDatasourceApi, ApiCallService apiCallService) {
        this.apiDatasourceApi = apiDatasourceApi;
        this.apiCallService = apiCallService;
    }

    @Operation(summary = "创建接口数据源")
    @PostMapping
    public ResponseResult<Long> createApi(@RequestBody ApiDatasourceCreateDto dto){
        // The response carries the Long id returned by the create call.
        return ResponseResult.successResult(apiDatasourceApi.createApi(dto));
    }

    @Operation(summary = "修改接口数据源")
    @PutMapping("/{id}")
    public ResponseResult<Void> modifyApi(@PathVariable("id") Long id,
                                 @RequestBody ApiDatasourceCreateDto dto){
        // The PUT body has the create DTO's shape and carries no id; the id comes from the path
        // and is merged with the body by ApiDatasourceModifyDto.fromApiDatasourceCreateDto.
        apiDatasourceApi.modifyApi(ApiDatasourceModifyDto.fromApiDatasourceCreateDto(id,dto));
        return ResponseResult.successResult();
    }

    @Operation(summary = "删除接口数据源")
    @DeleteMapping("/{id}")
    public ResponseResult<Void> deleteApi(@PathVariable("id") Long id){
        apiDatasourceApi.deleteApi(id);
        return ResponseResult.successResult();
    }

    /**
     * DELETE on the literal /batchDelete does not reach deleteApi, because Spring prefers a
     * literal segment over the {id} variable. The ids come in the request body, not the URL.
     */
    @Operation(summary = "批量删除接口数据源")
    @DeleteMapping("/batchDelete")
    public ResponseResult<Void> batchDeleteApi(@RequestBody List<Long> ids){
        apiDatasourceApi.batchDeleteApi(ids);
        return ResponseResult.successResult();
    }

    @Operation(summary = "获取接口数据源详情")
    @GetMapping("/{id}")
    public ResponseResult<ApiDatasourceVo> getApi(@PathVariable("id") Long id){
        return ResponseResult.successResult(apiDatasourceApi.getApi(id));
    }

    /**
     * POST is used so that the id collection can travel as a JSON body; the codes and paths
     * lookups below follow the same pattern.
     */
    @Operation(summary = "批量获取api")
    @PostMapping("/batchGetApi")
    public ResponseResult<List<ApiDatasourceVo>> batchGetApi(@RequestBody Collection<Long> ids){
        return ResponseResult.successResult(apiDatasourceApi.batchGetApi(ids));
    }

    @Operation(summary = "通过Code批量获取api")
    @PostMapping("/batchGetApiByCodes")
    public ResponseResult<List<ApiDatasourceVo>> batchGetApiByCodes(@RequestBody Collection<String> codes){
        return ResponseResult.successResult(apiDatasourceApi.batchGetApiByCodes(codes));
    }

    @Operation(summary = "通过path批量获取api")
    @PostMapping("/batchGetApiByPaths")
    public ResponseResult<List<ApiDatasourceVo>> batchGetApiByPaths(@RequestBody Collection<String> paths){
        return ResponseResult.successResult(apiDatasourceApi.batchGetApiByPaths(paths));
    }

    /**
     * pageQueryApi and listApi take the same ApiDatasourcePageDto. The first returns a Page and
     * the second a plain List.
     */
    @Operation(summary = "分页查询接口数据源")
    @PostMapping("query")
    public ResponseResult<Page<ApiDatasourceListVo>> pageQueryApi(@RequestBody ApiDatasourcePageDto dto){
        return ResponseResult.successResult(apiDatasourceApi.pageQueryApi(dto));
    }

    @Operation(summary = "列表查询接口数据源")
    @PostMapping("listQuery")
    public ResponseResult<List<ApiDatasourceListVo>> listApi(@RequestBody ApiDatasourcePageDto dto){
        return ResponseResult.successResult(apiDatasourceApi.listApi(dto));
    }

    /**
     * Like batchDelete, the literal /changeStatus takes precedence over the PUT /{id} mapping.
     */
    @Operation(summary = "更改状态")
    @PutMapping("/changeStatus")
    public ResponseResult<Void> changeStatus(@RequestBody ApiChangeStatusDto dto){
        apiDatasourceApi.changeStatus(dto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "为实体创建API")
    @PostMapping("/bundleCreateForEntity")
    public ResponseResult<Void> bundleCreateForEntity(@RequestBody ApiBundleCreateForEntityCreateDto dto){
        apiDatasourceApi.bundleCreateForEntity(dto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "调用API")
    @PostMapping("/callApi")
    public String callApi(@Valid @RequestBody ApiCallDto dto){
        // The HttpResponse returned here is read immediately below, so the controller uses its
        // result in-line.
        HttpResponse httpResponse = apiCallService.callAsync(
                dto.getApiId(),
                dto.getHeaders(),
                dto.getPathParams(),
                dto.getUrlParams(),
                dto.getCustomParams(),
                dto.getBody(),
                dto.getTimeoutSeconds(),
                null
        );
        // Boolean.TRUE.equals treats a null success flag as a failure. For example, success ==
        // null yields getErrorMsg(), and only success == true yields getContent().
        return Boolean.TRUE.equals(httpResponse.getSuccess()) ? httpResponse.getContent() : httpResponse.getErrorMsg();
    }

    @Operation(summary = "解析文档获取可选API")
    @PostMapping("/extractApiDoc")
    public ResponseResult<List<ApiDatasourceSelectDto>> extractApiDoc(@RequestBody ApiDocExtractDto dto) {
        return ResponseResult.successResult(apiDatasourceApi.extractApiDoc(dto));
    }

    @Operation(summary = "导入文档生成API")
    @PostMapping("/importApiDoc")
    public ResponseResult<ApiDocImportVo> importApiDoc(@RequestBody ApiDocImportDto dto) {
        return ResponseResult.successResult(apiDatasourceApi.importApiDoc(dto));
    }

    @Operation(summary = "获取API仿实体结构")
    @GetMapping("/loadApiEntityMetadata")
    public ResponseResult<ApiEntityVo> loadApiEntityMetadata(@RequestParam("code") String code){
        return ResponseResult.successResult(apiDatasourceApi.loadApiEntityMetadata(code));
    }
}
