/*
 * Persisted link row recording that one hierarchical administrator manages one organization,
 * scoped to a tenant through the inherited tenant id.
 */
package com.renrelin.mp.user.domain.hierarchical.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;

/**
 * 分级管理员管理的组织
 */
@Table(name = "user_hierarchical_org")
public class HierarchicalOrg extends BusinessEntityWithTenant {

    /**
     * Both sides are plain ids with no object references, so the row carries no admin or
     * organization details.
     */
    private Long adminId;
    private Long orgId;

    public Long getAdminId() {
        return adminId;
    }

    public void setAdminId(Long adminId) {
        this.adminId = adminId;
    }

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }
}
