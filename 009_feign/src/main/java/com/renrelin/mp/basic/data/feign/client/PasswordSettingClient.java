/*
 * Declares an OpenFeign client for password-policy settings under /api/passwordSetting. It reads
 * the policy for a tenant or the default one, lists the complexity options and updates a setting
 * by id.
 */
package com.renrelin.mp.basic.data.feign.client;

import com.renrelin.mp.basic.data.api.systemsetting.PasswordComplexityVo;
import com.renrelin.mp.basic.data.api.systemsetting.dto.PasswordSettingModifyDto;
import com.renrelin.mp.basic.data.api.systemsetting.vo.PasswordSettingVo;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 定义口令策略Client
 *
 */
@FeignClient(contextId = "PasswordSettingClient", value = "${mp.basic-data-feign.server-name:bdc-server}", path = "/api/passwordSetting")
public interface PasswordSettingClient {
    /**
     * tenantId is optional; when it is null, Feign omits it and the request goes to /get with no
     * query string.
     */
    @GetMapping(value="/get")
    ResponseResult<PasswordSettingVo> getPasswordPolicy(@RequestParam(name =  "tenantId", required = false) Long tenantId);

    @GetMapping(value="/getDefault")
    ResponseResult<PasswordSettingVo> getDefaultPasswordPolicy();

    @GetMapping(value="/getPasswordComplexityList")
    ResponseResult<List<PasswordComplexityVo>> getPasswordComplexityList();

    /**
     * Sends PUT /api/passwordSetting/{id}, where the id fills the path and the modify DTO becomes
     * the body.
     */
    @PutMapping(value="/{id}")
    ResponseResult<Void> modifyPasswordSettingVo(@PathVariable(value = "id") Long id, @RequestBody PasswordSettingModifyDto modifyDto);
}
