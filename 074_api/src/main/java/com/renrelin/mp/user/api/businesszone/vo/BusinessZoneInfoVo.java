/*
 * Business space as returned to clients: id, codeName, name and the id of its tenant.
 */
package com.renrelin.mp.user.api.businesszone.vo;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 业务空间信息
 */
public class BusinessZoneInfoVo {

    @Schema(title = "ID")
    private Long id;

    @Schema(title = "编号")
    private String codeName;

    @Schema(title = "名称")
    private String name;

    /**
     * The create and modify requests carry no tenant, so this value is set by whoever builds the
     * response.
     */
    @Schema(title = "租户ID")
    private Long tenantId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }
}
