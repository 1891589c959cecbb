/*
 * Adds an optional tenant-name filter to the paging criteria inherited from AppInstancePageDto;
 * every inherited field and rule stays as the parent defines it.
 */
package com.renrelin.mp.user.api.appinstance.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 应用实例分页查询条件(含租户名称)
 */
public class AppInstanceTenantPageDto extends AppInstancePageDto {

    @Schema(title = "租户名称, 模糊查询")
    private String tenantName;

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }
}
