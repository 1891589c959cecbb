package com.renrelin.mp.basic.data.feign.client;

import com.renrelin.mp.basic.data.api.systemsetting.dto.SystemSettingModifyDto;
import com.renrelin.mp.basic.data.api.systemsetting.vo.SystemSettingsVo;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 系统设置Client
 *
 */
@FeignClient(contextId = "SystemSettingClient", value = "${mp.basic-data-feign.server-name:bdc-server}", path = "/api/systemSetting")
public interface SystemSettingClient {

    /**
     * 获取租户的系统设置
     * @param tenantId : 租户id
     */
    @GetMapping(value="/get")
    ResponseResult<SystemSettingsVo> getTenantSystemSetting(@RequestParam(name =  "tenantId", required = false) Long tenantId);

    /**
     * 获取应用实例的系统设置
     * @param appInstanceId : 应用实例id
     */
    @GetMapping(value="/getInstanceSetting/{appInstanceId}")
    ResponseResult<SystemSettingsVo> getInstanceSetting(@PathVariable(value = "appInstanceId") Long appInstanceId);

    /**
     * 修改系统设置
     * @param id 系统设置id
     * @param modifyDto 修改数据传输对象
     */
    @PutMapping(value="/{id}")
    ResponseResult<Void> modifySystemSetting(@PathVariable(value = "id") Long id, @RequestBody SystemSettingModifyDto modifyDto);
}
