/*
 * Publishes the rule engine's function list at POST /api/ruleFunction/listFunctions and returns
 * RuleFunctionApi.listFunctions through ResponseResult.successResult.
 */
package com.renrelin.mp.basic.data.controller;

import com.renrelin.mp.basic.data.api.rule.api.RuleFunctionApi;
import com.renrelin.mp.basic.data.api.rule.dto.resp.RuleFunctionRespDto;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 规则引擎 Controller
 * </p>
 */
@RestController
@RequestMapping("/api/ruleFunction")
@Tag(name = "RuleFunction")
@Validated
public class RuleFunctionController {

    private final RuleFunctionApi ruleFunctionApi;


    public RuleFunctionController(RuleFunctionApi ruleFunctionApi) {
        
        this.ruleFunctionApi = ruleFunctionApi;
    }
    @Operation(summary = "获取函数列表")
    @PostMapping("/listFunctions")
    public ResponseResult<List<RuleFunctionRespDto>> listFunctions(){
        // The endpoint reads no body or parameters, so the result depends only on RuleFunctionApi,
        // and because it is mapped to POST, a GET to this path is not matched.
        return ResponseResult.successResult(ruleFunctionApi.listFunctions());
    }

}
