package com.renrelin.mp.basic.data.domain.systemsetting.repository;

import com.renrelin.mp.basic.data.domain.systemsetting.entity.SystemSetting;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 系统设置
 */
public interface SystemSettingRepository extends GenericMapper<SystemSetting, Long> {

    /**
     * 租户的系统设置（不属于应用实例的）
     */
    @IgnoreTenantFilter
    List<SystemSetting> findByTenantIdAndAppInstanceIdIsNull(@Param("tenantId") Long tenantId);

    /**
     * 应用实例的系统设置
     */
    @IgnoreTenantFilter
    List<SystemSetting> findByAppInstanceId(@Param("appInstanceId") Long appInstanceId);

    /**
     * 系统默认的系统设置
     */
    @IgnoreTenantFilter
    List<SystemSetting> findBySystemDefault(@Param("systemDefault") Boolean systemDefault);
}
