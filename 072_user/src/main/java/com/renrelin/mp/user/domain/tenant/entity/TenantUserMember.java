/*
 * Persisted membership row linking a user account to the tenant given by the inherited tenant id;
 * users themselves carry no tenant.
 */
package com.renrelin.mp.user.domain.tenant.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;

/**
 * 租户用户成员
 */
@Table(name = "user_tenant_user_member")
public class TenantUserMember extends BusinessEntityWithTenant {

    private Long userId;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
