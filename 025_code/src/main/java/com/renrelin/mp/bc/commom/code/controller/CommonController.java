/*
 * Generic CRUD controller layering create, update, delete, batch delete and status endpoints over
 * the query endpoints it inherits. Each handler passes its input straight to one injected API and
 * returns the outcome through ResponseResult.successResult; only create returns a value, the new
 * id. The API fields are raw types, so nothing ties the DTO type parameters to the implementations
 * supplied. The class carries no controller or path annotation of its own, so its routes apply
 * only through a registered type that extends it.
 */
package com.renrelin.mp.bc.commom.code.controller;

import com.renrelin.mp.bc.commom.code.api.CommonCreateApi;
import com.renrelin.mp.bc.commom.code.api.CommonDeleteApi;
import com.renrelin.mp.bc.commom.code.api.CommonQueryApi;
import com.renrelin.mp.bc.commom.code.api.CommonStatusApi;
import com.renrelin.mp.bc.commom.code.api.CommonUpdateApi;
import com.renrelin.mp.bc.commom.code.api.dto.req.CommonCreate;
import com.renrelin.mp.bc.commom.code.api.dto.req.CommonQuery;
import com.renrelin.mp.bc.commom.code.api.dto.req.CommonUpdate;
import com.renrelin.mp.bc.commom.code.api.dto.resp.CommonDetail;
import com.renrelin.mp.bc.commom.code.api.dto.resp.CommonList;
import com.renrelin.mp.bc.commom.code.api.enums.BasicStatus;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import io.swagger.v3.oas.annotations.Operation;

import jakarta.validation.Valid;

import java.util.List;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 *
 * @description: 增删改查 Controller
 **/
@Validated
public class CommonController<CreateReqDto extends CommonCreate,
        UpdateReqDto extends CommonUpdate,
        QueryReqDto extends CommonQuery,
        DetailRespDto extends CommonDetail,
        ListRespDto extends CommonList> extends CommonQueryController<QueryReqDto, DetailRespDto, ListRespDto> {

    private final CommonCreateApi commonCreateApi;

    private final CommonUpdateApi commonUpdateApi;

    private final CommonDeleteApi commonDeleteApi;
    private final CommonStatusApi commonStatusApi;

    /**
     * The query API goes to the parent constructor, which keeps it; the other four are kept here.
     */
    public CommonController(CommonCreateApi commonCreateApi,
                            CommonUpdateApi commonUpdateApi,
                            CommonQueryApi commonQueryApi,
                            CommonDeleteApi commonDeleteApi,
                            CommonStatusApi commonStatusApi) {
        super(commonQueryApi);
        this.commonCreateApi = commonCreateApi;
        this.commonUpdateApi = commonUpdateApi;
        this.commonDeleteApi = commonDeleteApi;
        this.commonStatusApi = commonStatusApi;
    }

    @PostMapping("/create")
    @Operation(summary = "新增")
    public ResponseResult<Long> create(@Valid @RequestBody CreateReqDto createReqDto) {
        return ResponseResult.successResult(commonCreateApi.create(createReqDto));
    }


    @PutMapping("/update")
    @Operation(summary = "编辑")
    public ResponseResult<Void> update(@Valid @RequestBody UpdateReqDto updateReqDto) {
        commonUpdateApi.update(updateReqDto);
        return ResponseResult.successResult();
    }


    @DeleteMapping("/{id}")
    @Operation(summary = "删除")
    public ResponseResult<Void> delete(@PathVariable("id") Long id) {
        commonDeleteApi.delete(id);
        return ResponseResult.successResult();
    }

    /**
     * Spring ranks this literal path above the /{id} pattern, so DELETE /batchDelete is not read
     * as an id.
     */
    @DeleteMapping("/batchDelete")
    @Operation(summary = "批量删除")
    public ResponseResult<Void> batchDelete(@RequestBody List<Long> ids) {
        commonDeleteApi.batchDelete(ids);
        return ResponseResult.successResult();
    }

    /**
     * With Spring's default enum conversion the path segment must match the constant name, so TRUE
     * is set via /status/TRUE, not /status/1.
     */
    @PutMapping("/status/{status}")
    @Operation(summary = "禁用启用")
    public ResponseResult<Void> status(@RequestBody List<Long> ids, @PathVariable("status") BasicStatus status) {
        commonStatusApi.status(ids, status);
        return ResponseResult.successResult();
    }



}
