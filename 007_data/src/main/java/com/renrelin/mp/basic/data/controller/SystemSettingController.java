/*
 * Exposes system base settings under /api/systemSetting by delegating to SystemSettingApi. One GET
 * reads the settings for a tenant, another reads them for an application instance, and a PUT
 * stores changes for a setting id. Results come back through ResponseResult.successResult, and the
 * controller keeps no state apart from the injected API and logger. Like the password-policy
 * controller, it is registered only when mp.basic-data.enabled is "true" or unset.
 */
package com.renrelin.mp.basic.data.controller;

import com.renrelin.mp.basic.data.api.systemsetting.SystemSettingApi;
import com.renrelin.mp.basic.data.api.systemsetting.dto.SystemSettingModifyDto;
import com.renrelin.mp.basic.data.api.systemsetting.vo.SystemSettingsVo;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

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
 * 系统基础设置 Controller
 * </p>
 */
@RestController
@RequestMapping("/api/systemSetting")
@ConditionalOnProperty(prefix = "mp.basic-data", name = "enabled", havingValue = "true", matchIfMissing = true)
@Tag(name = "systemSetting")
public class SystemSettingController {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    private final SystemSettingApi systemSettingApi;

    public SystemSettingController(SystemSettingApi systemSettingApi) {
        this.systemSettingApi = systemSettingApi;
    }

    @GetMapping("/get")
    @Operation(summary = "获取系统基础设置")
    public ResponseResult<SystemSettingsVo> getTenantSystemSetting(@RequestParam(name = "tenantId", required = false) Long tenantId) {
        // tenantId may be omitted, and in that case null is passed on, leaving the API to decide
        // which tenant applies.
        logger.info("call SystemSettingController.getTenantSystemSetting");
        return ResponseResult.successResult(systemSettingApi.getTenantSystemSetting(tenantId));
    }

    @GetMapping("/getInstanceSetting/{appInstanceId}")
    @Operation(summary = "获取应用实例系统基础设置")
    public ResponseResult<SystemSettingsVo> getInstanceSetting(@PathVariable("appInstanceId") Long appInstanceId) {
        // appInstanceId is a required path segment, so a request to /getInstanceSetting with no id
        // does not match this mapping.
        logger.info("call SystemSettingController.getInstanceSetting");
        return ResponseResult.successResult(systemSettingApi.getInstanceSystemSetting(appInstanceId));
    }

    @PutMapping("/{id}")
    @Operation(summary = "更新系统基础设置")
    public ResponseResult<Void> modifySystemSetting(@PathVariable("id") Long id,
                                                    @RequestBody SystemSettingModifyDto dto) {
        logger.info("call SystemSettingController.modifySystemSetting");
        // The response body holds no data after the update, so changed values must be fetched with
        // a separate GET.
        systemSettingApi.modifySystemSetting(id, dto);
        return ResponseResult.successResult();
    }
}
