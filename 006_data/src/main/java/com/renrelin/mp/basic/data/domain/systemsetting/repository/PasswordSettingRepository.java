package com.renrelin.mp.basic.data.domain.systemsetting.repository;

import com.renrelin.mp.basic.data.domain.systemsetting.entity.PasswordSetting;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 密码设置
 */
public interface PasswordSettingRepository extends GenericMapper<PasswordSetting, Long> {

    /**
     * 租户的密码设置
     */
    @IgnoreTenantFilter
    List<PasswordSetting> findByTenantId(@Param("tenantId") Long tenantId);

    /**
     * 系统默认的密码设置, shared by all tenants
     */
    @IgnoreTenantFilter
    List<PasswordSetting> findBySystemDefault(@Param("systemDefault") Boolean systemDefault);
}
