/*
 * Serves rule-engine expressions under /api/ruleExpression and adds three POST endpoints to
 * whatever CommonController provides for the five create, update, query, detail and list DTO
 * types. The generic parent is built from RuleExpressionApi, while the extra endpoints go through
 * RuleExpressionApplicationService. Each added endpoint passes its request body on unchanged and
 * returns the service result through ResponseResult.successResult.
 */
package com.renrelin.mp.basic.data.controller;

import com.renrelin.mp.basic.data.api.rule.api.RuleExpressionApi;
import com.renrelin.mp.basic.data.api.rule.dto.req.RuleExpressionCreateReqDto;
import com.renrelin.mp.basic.data.api.rule.dto.req.RuleExpressionQueryReqDto;
import com.renrelin.mp.basic.data.api.rule.dto.req.RuleExpressionUpdateReqDto;
import com.renrelin.mp.basic.data.api.rule.dto.req.RuleInfoQueryReqDto;
import com.renrelin.mp.basic.data.api.rule.dto.resp.RuleExpressionDetailRespDto;
import com.renrelin.mp.basic.data.api.rule.dto.resp.RuleExpressionListRespDto;
import com.renrelin.mp.basic.data.api.rule.dto.resp.RuleInfoRespDto;
import com.renrelin.mp.basic.data.application.service.RuleExpressionApplicationService;
import com.renrelin.mp.bc.commom.code.controller.CommonController;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 规则引擎脚本表 Controller
 * </p>
 */
@RestController
@RequestMapping("/api/ruleExpression")
@Tag(name = "RuleExpression")
@Validated
public class RuleExpressionController extends CommonController<RuleExpressionCreateReqDto, RuleExpressionUpdateReqDto, RuleExpressionQueryReqDto, RuleExpressionDetailRespDto, RuleExpressionListRespDto> {

    private final RuleExpressionApi api;
    private final RuleExpressionApplicationService ruleExpressionApplicationService;

    public RuleExpressionController(RuleExpressionApi api, RuleExpressionApplicationService ruleExpressionApplicationService) {
        // One RuleExpressionApi instance fills all five parent constructor arguments, so its type
        // must satisfy every role that CommonController's constructor parameters declare.
        super(api, api, api, api, api);
        this.api = api;
        this.ruleExpressionApplicationService = ruleExpressionApplicationService;
    }

    @Operation(summary = "获取规则信息列表.")
    @PostMapping("/listRuleInfo")
    public ResponseResult<List<RuleInfoRespDto>> listRuleInfo(@RequestBody RuleInfoQueryReqDto ruleInfoReqDto) {
        // listRuleInfo and queryList take the same RuleInfoQueryReqDto but return different
        // shapes: RuleInfoRespDto here and RuleExpressionListRespDto in queryList.
        return ResponseResult.successResult(ruleExpressionApplicationService.listRuleInfo(ruleInfoReqDto));
    }

    @Operation(summary = "批量更新规则信息(更新当前版本的和最新发布版本的规则)")
    @PostMapping("/batchUpdate")
    public ResponseResult<Void> save(@RequestBody List<RuleExpressionUpdateReqDto> ruleExpressions) {
        // The body is a JSON array that is handed to the service as one batch rather than item by
        // item, and the boolean argument is fixed to true for every call made through this
        // endpoint.
        ruleExpressionApplicationService.batchUpdate(ruleExpressions,true);
        return ResponseResult.successResult();
    }


    @Operation(summary = "获取规则信息列表")
    @PostMapping("/queryList")
    public ResponseResult<List<RuleExpressionListRespDto>> queryList(@RequestBody RuleInfoQueryReqDto ruleInfoReqDto){
        return ResponseResult.successResult(ruleExpressionApplicationService.queryList(ruleInfoReqDto));
    }



}
