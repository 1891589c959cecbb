package com.renrelin.mp.basic.data.api.systemsetting;

import com.renrelin.mp.basic.data.api.systemsetting.dto.PasswordSettingModifyDto;
import com.renrelin.mp.basic.data.api.systemsetting.dto.SystemSettingModifyDto;
import com.renrelin.mp.basic.data.api.systemsetting.vo.PasswordSettingVo;
import com.renrelin.mp.basic.data.api.systemsetting.vo.SystemSettingsVo;

import jakarta.validation.Valid;

import java.util.List;

/**
 * 系统设置
 *
 */
public interface SystemSettingApi {

    /**
     * 查询指定实例租户系统设置
     *
     * @param instanceId 实例id
     * @return 系统设置详情
     */
    SystemSettingsVo getInstanceSystemSetting(Long instanceId);

    /**
     * Deprecated, and the only method here keyed by tenant id; every other method takes an
     * instance id, so prefer getInstanceSystemSetting.
     */
    @Deprecated
    SystemSettingsVo getTenantSystemSetting(Long tenantId);

    /**
     * 修改指定实例租户系统设置
     *
     * @param instanceId 实例id
     * @param modifyDto 修改dto
     */
    void modifySystemSetting(Long instanceId, @Valid SystemSettingModifyDto modifyDto);

    /**
     * 获取指定实例租户密码策略
     *
     * @param instanceId 实例id
     * @return 密码策略
     */
    PasswordSettingVo getPasswordPolicy(Long instanceId);

    /**
     * 获取默认密码策略
     *
     * @return 默认密码策略
     */
    PasswordSettingVo getDefaultPasswordPolicy();

    /**
     * 密码复杂度list
     *
     * @return 密码复杂度
     */
    List<PasswordComplexityVo> getPasswordComplexityList();

    /**
     * 修改指定实例的密码策略
     *
     * @param instanceId 实例id
     * @param modifyDto 修改dto
     */
    void modifyPasswordSettingVo(Long instanceId, @Valid PasswordSettingModifyDto modifyDto);
}
