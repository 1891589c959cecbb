/*
 * Serves system settings and password settings, resolving tenant ids through
 * BaseApplicationService.getTenantId. Password policies are cached remotely: tenant policies per
 * tenant key, and the default policy in its own cache. modifyPasswordSettingVo empties both caches
 * after a change, so the next reads reload from PasswordSettingService. System settings and the
 * password complexity list are read without caching.
 */
package com.renrelin.mp.basic.data.application.service;

import com.renrelin.mp.basic.data.api.systemsetting.PasswordComplexity;
import com.renrelin.mp.basic.data.api.systemsetting.PasswordComplexityVo;
import com.renrelin.mp.basic.data.api.systemsetting.SystemSettingApi;
import com.renrelin.mp.basic.data.api.systemsetting.dto.PasswordSettingModifyDto;
import com.renrelin.mp.basic.data.api.systemsetting.dto.SystemSettingModifyDto;
import com.renrelin.mp.basic.data.api.systemsetting.vo.PasswordSettingVo;
import com.renrelin.mp.basic.data.api.systemsetting.vo.SystemSettingsVo;
import com.renrelin.mp.basic.data.domain.systemsetting.service.PasswordSettingService;
import com.renrelin.mp.basic.data.domain.systemsetting.service.SystemSettingService;
import com.renrelin.mp.basic.data.infra.support.BaseApplicationService;
import com.renrelin.mp.bc.cache.annotation.MultiLevelCacheable;
import com.renrelin.mp.bc.cache.annotation.MultiLevelEvict;
import com.renrelin.mp.bc.cache.annotation.PosType;

import java.util.ArrayList;
import java.util.List;

import org.springframework.validation.annotation.Validated;

/**
 * 系统设置应用服务
 */
@Validated
public class SystemSettingApplicationService extends BaseApplicationService implements SystemSettingApi {
    /**
     * 缓存key：租户-密码策略
     */
    private static final String CACHE_KEY_PASSWORD_FOR_TENANT = "PasswordSettingForTenant";
    /**
     * 默认-密码策略
     */
    private static final String CACHE_KEY_PASSWORD_FOR_DEFAULT = "PasswordSettingForDefault";
    private final SystemSettingService systemSettingService;
    private final PasswordSettingService passwordSettingService;

    public SystemSettingApplicationService(SystemSettingService systemSettingService, PasswordSettingService passwordSettingService) {
        this.systemSettingService = systemSettingService;
        this.passwordSettingService = passwordSettingService;
    }

    @Override
    public SystemSettingsVo getInstanceSystemSetting(Long appInstanceId) {
        // Looked up by app instance id directly, with no tenant resolution.
        return systemSettingService.getByAppInstanceId(appInstanceId);
    }

    @Override
    public SystemSettingsVo getTenantSystemSetting(Long tenantId) {
        // The tenant id is resolved by the base class before the lookup, the same way
        // getPasswordPolicy resolves it.
        return systemSettingService.getByTenant(super.getTenantId(tenantId));
    }

    @Override
    public void modifySystemSetting(Long id, SystemSettingModifyDto dto) {
        systemSettingService.modify(id, dto);
    }

    /**
     * Cached remotely per tenant that is read: the given one, else the request's (with neither the
     * call throws, so nothing is kept under "none"). Entries are cleared only by
     * modifyPasswordSettingVo.
     */
    @Override
    @MultiLevelCacheable(value = CACHE_KEY_PASSWORD_FOR_TENANT, posType = PosType.REMOTE,
            key = "#tenantId ?: T(com.renrelin.mp.bc.common.context.ServiceContext).getContext().getRequestTenantId() ?: 'none'")
    public PasswordSettingVo getPasswordPolicy(Long tenantId) {
        // Resolution happens inside the method, after the cache key is computed. The key
        // expression therefore repeats the same fallback so that the cached tenant and the loaded
        // tenant agree.
        tenantId = super.getTenantId(tenantId);
        return passwordSettingService.getByTenant(tenantId);
    }

    @Override
    @MultiLevelCacheable(value = CACHE_KEY_PASSWORD_FOR_DEFAULT, posType = PosType.REMOTE)
    public PasswordSettingVo getDefaultPasswordPolicy() {
        return passwordSettingService.getDefault();
    }

    @Override
    public List<PasswordComplexityVo> getPasswordComplexityList() {
        List<PasswordComplexityVo> list = new ArrayList<>();
        // Each PasswordComplexity constant becomes one entry in declaration order, with toString()
        // as the first value and getName() as the second.
        for (int i = 0; i < PasswordComplexity.values().length; i++) {
            PasswordComplexity passwordComplexity = PasswordComplexity.values()[i];
            list.add(new PasswordComplexityVo(passwordComplexity.toString(), passwordComplexity.getName()));
        }
        return list;
    }

    /**
     * Evicting all entries of both caches makes the change visible whichever tenant policy or
     * default policy the id belongs to. The id alone does not give the cache key, so key-based
     * eviction could not target the right entry.
     */
    @MultiLevelEvict(value = {CACHE_KEY_PASSWORD_FOR_TENANT, CACHE_KEY_PASSWORD_FOR_DEFAULT},
            allEntries = true, posType = PosType.REMOTE)
    @Override
    public void modifyPasswordSettingVo(Long id, PasswordSettingModifyDto dto) {
        passwordSettingService.modify(id, dto);
    }
}
