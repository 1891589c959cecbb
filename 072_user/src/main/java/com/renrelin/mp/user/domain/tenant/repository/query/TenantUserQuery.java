/*
 * Filter object for searches over the join of tenant membership rows to their tenants. Each
 * field's @Alias names the column it filters: member user id, tenant id, tenant code, tenant
 * status and tenant deleted flag. deleted starts at 0 in both constructors, so a query built
 * either way carries tenant.deleted = 0 until setDeleted changes it.
 */
package com.renrelin.mp.user.domain.tenant.repository.query;

import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Join;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.user.api.tenant.enums.TenantStatus;

@Predicate(dynamic = true)
@Join(script = "user_tenant_user_member tenant_user_member join user_tenant tenant on tenant.id = tenant_user_member.tenant_id")
public class TenantUserQuery {

    @Alias(name = "tenant_user_member.user_id")
    private Long userId;
    @Alias(name = "tenant.id")
    private Long tenantId;
    @Alias(name = "tenant.code_name")
    private String tenantCode;
    @Alias(name = "tenant.status")
    private TenantStatus tenantStatus;
    /**
     * Set here rather than in a constructor, so both constructors start with 0 and only
     * setDeleted, with null or another value, alters it.
     */
    @Alias(name = "tenant.deleted")
    private Integer deleted = 0;

    public TenantUserQuery() {

    }

    /**
     * Takes four of the five filters. deleted keeps its default of 0, and any argument passed as
     * null leaves that field unset.
     */
    public TenantUserQuery(Long userId, Long tenantId, String tenantCode , TenantStatus tenantStatus) {
        this.userId = userId;
        this.tenantId = tenantId;
        this.tenantCode = tenantCode;
        this.tenantStatus = tenantStatus;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public TenantStatus getTenantStatus() {
        return tenantStatus;
    }

    public void setTenantStatus(TenantStatus tenantStatus) {
        this.tenantStatus = tenantStatus;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }
}
