/*
 * Paged, orderable query for the app instances of one required tenant, inheriting its paging and
 * ordering fields from OrderPageParam. The optional code and name filters are documented as fuzzy
 * matches.
 */
package com.renrelin.mp.user.api.tenant.dto;

import com.renrelin.mp.bc.common.api.OrderPageParam;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

/**
 * 租户应用实例分页查询条件
 */
public class TenantAppInstancePageDto extends OrderPageParam {

    @NotNull
    @Schema(title = "租户ID")
    private Long tenantId;

    /**
     * Unvalidated, so null or empty text passes.
     */
    @Schema(title = "编号, 模糊查询")
    private String codeName;

    @Schema(title = "名称, 模糊查询")
    private String name;

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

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
}
