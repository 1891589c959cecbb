/*
 * Adds a tenant id to the audited business entity; the repository test expects it filled from the
 * context on save and used to hide other tenants' rows.
 */
package com.renrelin.mp.bc.dal.model;

/**
 * 带租户的业务实体基类; 新增时 tenantId 取自当前请求上下文, 查询、修改、删除时 dal 自动加租户过滤
 */
public class BusinessEntityWithTenant extends BusinessEntity {

    private static final long serialVersionUID = -4862015839027416358L;

    /**
     * 租户id
     */
    private Long tenantId;

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }
}
