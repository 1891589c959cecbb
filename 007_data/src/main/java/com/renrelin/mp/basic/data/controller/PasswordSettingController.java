/*
 * Exposes the password policy settings over HTTP under /api/passwordSetting, passing each request
 * straight to SystemSettingApi and returning its result through ResponseResult.successResult.
 * Three GET endpoints read the tenant policy, the default policy and the list of complexity
 * options, and one PUT endpoint writes a policy by id. The controller holds no state beyond the
 * injected API and a logger. Spring registers it only when mp.basic-data.enabled is "true" or the
 * property is absent, so any other value removes all four endpoints.
 */
package com.renrelin.mp.basic.data.controller;

import com.renrelin.mp.basic.data.api.systemsetting.PasswordComplexityVo;
import com.renrelin.mp.basic.data.api.systemsetting.SystemSettingApi;
import com.renrelin.mp.basic.data.api.systemsetting.dto.PasswordSettingModifyDto;
import com.renrelin.mp.basic.data.api.systemsetting.vo.PasswordSettingVo;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 密码策略设置 Controller
 * </p>
 */
@RestController
@RequestMapping("/api/passwordSetting")
@ConditionalOnProperty(prefix = "mp.basic-data", name = "enabled", havingValue = "true", matchIfMissing = true)
@Tag(name = "passwordSetting")
public class PasswordSettingController {

    /**
     * Only fixed "call ..." messages are logged at info level; request values such as tenantId, id
     * or the DTO are never written out.
     */
    private final Logger logger = LoggerFactory.getLogger(getClass());

    private final SystemSettingApi systemSettingApi;

    public PasswordSettingController(SystemSettingApi systemSettingApi) {
        this.systemSettingApi = systemSettingApi;
    }

    @GetMapping("/get")
    @Operation(summary = "获取密码策略")
    public ResponseResult<PasswordSettingVo> getPasswordPolicy(@RequestParam(name = "tenantId", required = false) Long tenantId) {
        // tenantId is optional, so a request to /get without it reaches the API with null, and
        // SystemSettingApi.getPasswordPolicy decides what a null tenant means.
        logger.info("call PasswordSettingController.getPasswordPolicy");
        return ResponseResult.successResult(systemSettingApi.getPasswordPolicy(tenantId));
    }

    @GetMapping("/getDefault")
    @Operation(summary = "获取默认密码策略")
    public ResponseResult<PasswordSettingVo> getDefaultPasswordPolicy() {
        // Unlike the other endpoints here, this one writes no log line and takes no tenant
        // parameter.
        return ResponseResult.successResult(systemSettingApi.getDefaultPasswordPolicy());
    }

    @GetMapping("/getPasswordComplexityList")
    @Operation(summary = "获取密码复杂度列表")
    public ResponseResult<List<PasswordComplexityVo>> getPasswordComplexityList() {
        logger.info("call PasswordSettingController.getPasswordComplexityList");
        return ResponseResult.successResult(systemSettingApi.getPasswordComplexityList());
    }

    @PutMapping("/{id}")
    @Operation(summary = "更新密码策略")
    public ResponseResult<Void> modifyPasswordSettingVo(@PathVariable("id") Long id,
                                                        @RequestBody PasswordSettingModifyDto dto) {
        logger.info("call PasswordSettingController.modifyPasswordSettingVo");
        // The id comes from the path and the changes from the JSON body; the response carries no
        // data, so a caller must call /get again to see the stored policy.
        systemSettingApi.modifyPasswordSettingVo(id, dto);
        return ResponseResult.successResult();
    }
}
