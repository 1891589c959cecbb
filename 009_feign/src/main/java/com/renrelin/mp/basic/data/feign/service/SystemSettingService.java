/*
 * Implements the system setting API over two remote clients: SystemSettingClient for instance and
 * tenant settings, and PasswordSettingClient for the password policy and complexity options. Each
 * method makes one call to one of them. Getters return the payload from getData(), and the modify
 * methods forward the id and DTO without reading a result.
 */
package com.renrelin.mp.basic.data.feign.service;

import com.renrelin.mp.basic.data.api.systemsetting.PasswordComplexityVo;
import com.renrelin.mp.basic.data.api.systemsetting.SystemSettingApi;
import com.renrelin.mp.basic.data.api.systemsetting.dto.PasswordSettingModifyDto;
import com.renrelin.mp.basic.data.api.systemsetting.dto.SystemSettingModifyDto;
import com.renrelin.mp.basic.data.api.systemsetting.vo.PasswordSettingVo;
import com.renrelin.mp.basic.data.api.systemsetting.vo.SystemSettingsVo;
import com.renrelin.mp.basic.data.feign.client.PasswordSettingClient;
import com.renrelin.mp.basic.data.feign.client.SystemSettingClient;

import java.util.List;

public class SystemSettingService implements SystemSettingApi {
    /**
     * Serves the four password methods.
     */
    private final PasswordSettingClient passwordSettingClient;
    /**
     * Serves the three system setting methods.
     */
    private final SystemSettingClient systemSettingClient;

    public SystemSettingService(PasswordSettingClient passwordSettingClient, SystemSettingClient systemSettingClient) {
        this.passwordSettingClient = passwordSettingClient;
        this.systemSettingClient = systemSettingClient;
    }

    @Override
    public SystemSettingsVo getInstanceSystemSetting(Long appInstanceId) {
        // Maps onto the client's getInstanceSetting, whose name differs from this method's.
        return systemSettingClient.getInstanceSetting(appInstanceId).getData();
    }

    @Override
    public SystemSettingsVo getTenantSystemSetting(Long tenantId) {
        return systemSettingClient.getTenantSystemSetting(tenantId).getData();
    }

    @Override
    public void modifySystemSetting(Long id, SystemSettingModifyDto dto) {
        systemSettingClient.modifySystemSetting(id, dto);
    }

    @Override
    public PasswordSettingVo getPasswordPolicy(Long tenantId) {
        return passwordSettingClient.getPasswordPolicy(tenantId).getData();
    }

    @Override
    public PasswordSettingVo getDefaultPasswordPolicy() {
        // Takes no tenant, unlike getPasswordPolicy, and returns the client's payload as is.
        return passwordSettingClient.getDefaultPasswordPolicy().getData();
    }

    @Override
    public List<PasswordComplexityVo> getPasswordComplexityList() {
        return passwordSettingClient.getPasswordComplexityList().getData();
    }

    @Override
    public void modifyPasswordSettingVo(Long id, PasswordSettingModifyDto dto) {
        // Forwards to the password client, not the system setting client that modifySystemSetting
        // uses.
        passwordSettingClient.modifyPasswordSettingVo(id, dto);
    }
}
