/*
 * Read-only controller exposing detail, page and dynamic-query endpoints, each delegating to the
 * one CommonQueryApi set by the constructor and returning the result through
 * ResponseResult.successResult.
 */
package com.renrelin.mp.bc.commom.code.controller;

import com.renrelin.mp.bc.commom.code.api.CommonQueryApi;
import com.renrelin.mp.bc.commom.code.api.dto.req.CommonQuery;
import com.renrelin.mp.bc.commom.code.api.dto.resp.CommonDetail;
import com.renrelin.mp.bc.commom.code.api.dto.resp.CommonList;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import io.swagger.v3.oas.annotations.Operation;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 *
 * @description: query controller
 **/
public class CommonQueryController<QueryReqDto extends CommonQuery,
        DetailRespDto extends CommonDetail,
        ListRespDto extends CommonList> {

    private final CommonQueryApi commonQueryApi;

    public CommonQueryController(CommonQueryApi commonQueryApi) {
        this.commonQueryApi = commonQueryApi;
    }

    /**
     * The raw API returns an erased detail type, so this cast is unchecked and does no runtime
     * check here.
     */
    @GetMapping("/{id}")
    @Operation(summary = "根据id查询详情")
    public ResponseResult<DetailRespDto> queryById(@PathVariable("id") Long id) {
        return ResponseResult.successResult((DetailRespDto) commonQueryApi.queryById(id));
    }

    @PostMapping("/page")
    public ResponseResult<Page<ListRespDto>> queryByPage(@RequestBody QueryReqDto queryReqDto) {
        return ResponseResult.successResult(commonQueryApi.queryByPage(queryReqDto));
    }

    /**
     * Unless the API implementation overrides the default, this returns an empty page with zero
     * counts.
     */
    @PostMapping("/pageByDynamicQuery")
    public ResponseResult<Page<ListRespDto>> pageByDynamicQuery(@RequestBody QueryReqDto queryReqDto) {
        return ResponseResult.successResult(commonQueryApi.pageByDynamicQuery(queryReqDto));
    }

    /**
     * Likewise yields an empty list when the API keeps its default implementation.
     */
    @PostMapping("/listByDynamicQuery")
    public ResponseResult<List<ListRespDto>> listByDynamicQuery(@RequestBody QueryReqDto queryReqDto) {
        return ResponseResult.successResult(commonQueryApi.listByDynamicQuery(queryReqDto));
    }

}
