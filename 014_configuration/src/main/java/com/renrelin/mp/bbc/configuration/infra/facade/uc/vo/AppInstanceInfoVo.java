/*
 * Part of a user-center app instance record that the configuration center reads: the instance id
 * and the owning tenant id, both nullable.
 */
package com.renrelin.mp.bbc.configuration.infra.facade.uc.vo;

/**
 * 用户中心应用实例信息（配置中心所需部分）
 */
public class AppInstanceInfoVo {

    /**
     * 应用实例ID
     */
    private Long id;

    /**
     * 所属租户ID
     */
    private Long tenantId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }
}
