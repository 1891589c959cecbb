/*
 * Declares an OpenFeign client with two read calls on rule expressions under /api/ruleExpression.
 * One is paged and one is unpaged, and each takes its own query DTO in a POST body.
 */
package com.renrelin.mp.basic.data.feign.client;

import com.renrelin.mp.basic.data.api.rule.dto.req.RuleExpressionQueryReqDto;
import com.renrelin.mp.basic.data.api.rule.dto.req.RuleInfoQueryReqDto;
import com.renrelin.mp.basic.data.api.rule.dto.resp.RuleExpressionListRespDto;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import io.swagger.v3.oas.annotations.Operation;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(contextId = "RuleExpressionClient", value = "${mp.basic-data-feign.server-name:bdc-server}", path = "/api/ruleExpression")
public interface RuleExpressionClient {

    /**
     * The Operation annotations only document the endpoints, since the request is built from
     * PostMapping and RequestBody. This call wraps its results in Page.
     */
    @Operation(summary = "获取规则信息列表")
    @PostMapping(value = "/page")
    ResponseResult<Page<RuleExpressionListRespDto>> queryByPage(@RequestBody RuleExpressionQueryReqDto queryReqDto);


    @Operation(summary = "查询规则列表")
    @PostMapping(value = "/queryList")
    ResponseResult<List<RuleExpressionListRespDto>> queryList(@RequestBody RuleInfoQueryReqDto queryReqDto);
}
