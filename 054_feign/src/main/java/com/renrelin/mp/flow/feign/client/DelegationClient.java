/*
 * Declares the HTTP contract for delegation rules on the flow server in resource style under
 * /api/delegation/rule. A single URL per rule id serves read, modify and delete, distinguished by
 * HTTP method, and enabling or disabling a rule is a POST to a sub-path of that URL. Creating a
 * rule and the paged query post their DTOs to fixed paths.
 */
package com.renrelin.mp.flow.feign.client;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.flow.api.delegation.dto.DelegationRuleCreateDto;
import com.renrelin.mp.flow.api.delegation.dto.DelegationRuleModifyBaseDto;
import com.renrelin.mp.flow.api.delegation.dto.DelegationRulePageDto;
import com.renrelin.mp.flow.api.delegation.vo.DelegationRuleInfoVo;
import com.renrelin.mp.flow.api.delegation.vo.DelegationRuleListVo;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Uses the same server-name property and fc-server default as the other flow clients, with its own
 * contextId. For example, modifyDelegationRule(12, dto) sends PUT /api/delegation/rule/12 with dto
 * as the body. disableDelegationRule(12) sends POST /api/delegation/rule/12/disable with no body.
 */
@FeignClient(contextId = "DelegationClient", value = "${mp.flow-feign.server-name:fc-server}", path = "/api/delegation")
public interface DelegationClient {

    /**
     * 创建委托规则
     */
    @PostMapping(value = "rule")
    ResponseResult<Long> createDelegationRule(@RequestBody DelegationRuleCreateDto createDto);

    /**
     * 修改委托规则
     */
    @PutMapping(value = "rule/{id}")
    ResponseResult<Void> modifyDelegationRule(@PathVariable(value = "id") long id,
                                              @RequestBody DelegationRuleModifyBaseDto modifyDto);

    /**
     * 删除委托规则
     */
    @DeleteMapping(value = "rule/{id}")
    ResponseResult<Void> deleteDelegationRule(@PathVariable(value = "id") long id);

    /**
     * 分页查询委托规则
     */
    @PostMapping(value = "rule/query")
    ResponseResult<Page<DelegationRuleListVo>> queryDelegationRule(@RequestBody DelegationRulePageDto pageDto);

    /**
     * 获取委托规则详情
     */
    @GetMapping(value = "rule/{id}")
    ResponseResult<DelegationRuleInfoVo> getDelegationRule(@PathVariable(value = "id") long id);

    /**
     * 启用委托规则
     */
    @PostMapping(value = "rule/{id}/enable")
    ResponseResult<Void> enableDelegationRule(@PathVariable(value = "id") long id);

    /**
     * 停用委托规则
     */
    @PostMapping(value = "rule/{id}/disable")
    ResponseResult<Void> disableDelegationRule(@PathVariable(value = "id") long id);
}
