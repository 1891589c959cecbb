/*
 * Serves delegation rules in a resource style under /api/delegation/rule, where the HTTP method
 * picks the action on rule/{id}: GET reads, PUT modifies, DELETE removes. Each handler forwards to
 * the injected DelegationApi and wraps the outcome in ResponseResult, returning the new id on
 * create and nothing on modify, delete, enable or disable.
 */
package com.renrelin.mp.flow.controller;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.flow.api.delegation.DelegationApi;
import com.renrelin.mp.flow.api.delegation.dto.DelegationRuleCreateDto;
import com.renrelin.mp.flow.api.delegation.dto.DelegationRuleModifyBaseDto;
import com.renrelin.mp.flow.api.delegation.dto.DelegationRuleModifyDto;
import com.renrelin.mp.flow.api.delegation.dto.DelegationRulePageDto;
import com.renrelin.mp.flow.api.delegation.vo.DelegationRuleInfoVo;
import com.renrelin.mp.flow.api.delegation.vo.DelegationRuleListVo;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/delegation")
@Tag(name = "delegation")
public class DelegationController {

    /**
     * Injected through the constructor; every handler delegates to it.
     */
    private final DelegationApi delegationApi;

    public DelegationController(DelegationApi delegationApi) {
        this.delegationApi = delegationApi;
    }

    @Operation(summary = "创建代理规则")
    @PostMapping("rule")
    public ResponseResult<Long> createDelegationRule(@RequestBody DelegationRuleCreateDto dto) {
        return ResponseResult.successResult(delegationApi.createDelegationRule(dto));
    }

    @Operation(summary = "修改代理规则")
    @PutMapping("rule/{id}")
    public ResponseResult<Void> modifyDelegationRule(@Parameter(description = "ID") @PathVariable("id") long id,
            @RequestBody DelegationRuleModifyBaseDto dto) {
        // The body carries only the editable fields;
        // DelegationRuleModifyDto.fromDelegationRuleModifyBaseDto merges in the id from the path,
        // so the rule to change is named by the URL, e.g. PUT rule/12 builds a modify DTO for id
        // 12.
        delegationApi.modifyDelegationRule(DelegationRuleModifyDto.fromDelegationRuleModifyBaseDto(id, dto));
        return ResponseResult.successResult();
    }

    @Operation(summary = "删除代理规则")
    @DeleteMapping("rule/{id}")
    public ResponseResult<Void> deleteDelegationRule(@Parameter(description = "ID") @PathVariable("id") long id) {
        delegationApi.deleteDelegationRule(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "查询代理规则")
    @PostMapping("rule/query")
    public ResponseResult<Page<DelegationRuleListVo>> queryDelegationRule(@RequestBody DelegationRulePageDto dto) {
        // Filtering and paging criteria are sent as a POST body to rule/query, and the resulting
        // Page is returned unchanged.
        return ResponseResult.successResult(delegationApi.queryDelegationRule(dto));
    }

    @Operation(summary = "获取代理规则")
    @GetMapping("rule/{id}")
    public ResponseResult<DelegationRuleInfoVo> getDelegationRule(@Parameter(description = "ID") @PathVariable("id")long id) {
        // Returns the detail view DelegationRuleInfoVo, a different type from the
        // DelegationRuleListVo rows given by the query.
        return ResponseResult.successResult(delegationApi.getDelegationRule(id));
    }

    @Operation(summary = "启用代理规则")
    @PostMapping("rule/{id}/enable")
    public ResponseResult<Void> enableDelegationRule(@Parameter(description = "ID") @PathVariable("id")long id) {
        // Enabling and disabling are separate POST actions under rule/{id} rather than a field in
        // the modify body; each only forwards the id.
        delegationApi.enableDelegationRule(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "禁用代理规则")
    @PostMapping("rule/{id}/disable")
    public ResponseResult<Void> disableDelegationRule(@Parameter(description = "ID") @PathVariable("id")long id) {
        delegationApi.disableDelegationRule(id);
        return ResponseResult.successResult();
    }
}
