/*
 * Paged query filter for tenants. Paging and ordering come from OrderPageParam, and the three
 * fields here narrow the result.
 */
package com.renrelin.mp.user.api.tenant.dto;

import com.renrelin.mp.bc.common.api.OrderPageParam;
import com.renrelin.mp.user.api.tenant.enums.TenantStatus;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 租户分页查询条件
 */
public class TenantPageDto extends OrderPageParam {

    /**
     * The schema title marks this as a fuzzy match, as with name, while status has no such mark.
     */
    @Schema(title = "编号, 模糊查询")
    private String codeName;

    @Schema(title = "名称, 模糊查询")
    private String name;

    /**
     * Status filter as a TenantStatus value; there is no validation annotation, so null is
     * accepted.
     */
    @Schema(title = "状态")
    private TenantStatus status;

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public TenantStatus getStatus() {
        return status;
    }

    public void setStatus(TenantStatus status) {
        this.status = status;
    }
}
