/*
 * Serves system settings at two levels, per app instance and per tenant, and creates both lazily.
 * Each getter returns the first stored row for its scope. Otherwise it initializes a setting from
 * the system-default row, or a new SystemSetting when none exists, through initInstanceSetting or
 * init, saves it and returns it. Tenant-level rows are the ones whose app instance id is null, so
 * instance rows never answer a tenant lookup. modify loads a row by id, applies the DTO and writes
 * it back through updateByIdWithNullValue.
 */
package com.renrelin.mp.basic.data.domain.systemsetting.service;

import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.systemsetting.dto.SystemSettingModifyDto;
import com.renrelin.mp.basic.data.api.systemsetting.vo.SystemSettingsVo;
import com.renrelin.mp.basic.data.domain.systemsetting.entity.SystemSetting;
import com.renrelin.mp.basic.data.domain.systemsetting.repository.SystemSettingRepository;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;

import java.util.List;

/**
 * 系统设置服务
 */
public class SystemSettingService {

    private final SystemSettingRepository systemSettingRepository;

    public SystemSettingService(SystemSettingRepository systemSettingRepository) {
        this.systemSettingRepository = systemSettingRepository;
    }

    /**
     * 应用实例的系统设置; an instance without one gets a copy of the default, saved on first read.
     */
    public SystemSettingsVo getByAppInstanceId(Long appInstanceId) {
        List<SystemSetting> list = systemSettingRepository.findByAppInstanceId(appInstanceId);
        if (!list.isEmpty()) {
            return list.get(0).toVo();
        }
        // Instance settings start from the same default as tenant settings, not from the tenant's
        // own row.
        SystemSetting setting = getDefaultSetting().initInstanceSetting(appInstanceId);
        systemSettingRepository.save(setting);
        return setting.toVo();
    }

    /**
     * 租户的系统设置; a tenant without one gets a copy of the default, saved on first read.
     */
    public SystemSettingsVo getByTenant(Long tenantId) {
        // Restricting to a null app instance id keeps instance-level rows from being returned as
        // the tenant's settings.
        List<SystemSetting> list = systemSettingRepository.findByTenantIdAndAppInstanceIdIsNull(tenantId);
        if (!list.isEmpty()) {
            return list.get(0).toVo();
        }
        SystemSetting setting = getDefaultSetting().init(tenantId);
        systemSettingRepository.save(setting);
        return setting.toVo();
    }

    public void modify(Long id, SystemSettingModifyDto dto) {
        SystemSetting setting = systemSettingRepository.findOne(id);
        if (setting == null) {
            // An unknown id raises OBJECT_NOT_FOUND with the id as its argument.
            throw new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_FOUND, id);
        }
        setting.updateByDto(dto);
        systemSettingRepository.updateByIdWithNullValue(setting, id);
    }

    private SystemSetting getDefaultSetting() {
        List<SystemSetting> list = systemSettingRepository.findBySystemDefault(true);
        // Takes the first default row if several exist; an empty result gives a new SystemSetting.
        return list.isEmpty() ? new SystemSetting() : list.get(0);
    }
}
