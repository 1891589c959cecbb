/*
 * Serves a tenant's password policy and creates it lazily. getByTenant returns the tenant's first
 * stored row, or initializes a setting from the system-default row (or a new PasswordSetting when
 * no default exists) for the tenant, saves it and returns it. getDefault exposes that default
 * without saving anything. modify loads a row by id, applies the DTO and writes it back through
 * updateByIdWithNullValue.
 */
package com.renrelin.mp.basic.data.domain.systemsetting.service;

import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.systemsetting.dto.PasswordSettingModifyDto;
import com.renrelin.mp.basic.data.api.systemsetting.vo.PasswordSettingVo;
import com.renrelin.mp.basic.data.domain.systemsetting.entity.PasswordSetting;
import com.renrelin.mp.basic.data.domain.systemsetting.repository.PasswordSettingRepository;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;

import java.util.List;

/**
 * 密码设置服务
 */
public class PasswordSettingService {

    private final PasswordSettingRepository passwordSettingRepository;

    public PasswordSettingService(PasswordSettingRepository passwordSettingRepository) {
        this.passwordSettingRepository = passwordSettingRepository;
    }

    /**
     * 租户的密码策略; a tenant without one gets a copy of the default, saved on first read.
     */
    public PasswordSettingVo getByTenant(Long tenantId) {
        List<PasswordSetting> list = passwordSettingRepository.findByTenantId(tenantId);
        if (!list.isEmpty()) {
            // Only the first row is used when a tenant has several.
            return list.get(0).toVo();
        }
        // Example: with no row for the tenant and no default row, a new PasswordSetting is
        // initialized for tenantId and saved, so the next call finds it and returns it directly.
        PasswordSetting setting = getDefaultSetting().init(tenantId);
        passwordSettingRepository.save(setting);
        return setting.toVo();
    }

    /**
     * 默认密码策略; the field defaults of PasswordSetting when no default row exists.
     */
    public PasswordSettingVo getDefault() {
        return getDefaultSetting().toVo();
    }

    public void modify(Long id, PasswordSettingModifyDto dto) {
        PasswordSetting setting = passwordSettingRepository.findOne(id);
        if (setting == null) {
            // An unknown id raises OBJECT_NOT_FOUND with the id as its argument instead of
            // silently doing nothing.
            throw new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_FOUND, id);
        }
        setting.updateByDto(dto);
        passwordSettingRepository.updateByIdWithNullValue(setting, id);
    }

    private PasswordSetting getDefaultSetting() {
        List<PasswordSetting> list = passwordSettingRepository.findBySystemDefault(true);
        // Takes the first default row if several exist; an empty result gives a new
        // PasswordSetting.
        return list.isEmpty() ? new PasswordSetting() : list.get(0);
    }
}
