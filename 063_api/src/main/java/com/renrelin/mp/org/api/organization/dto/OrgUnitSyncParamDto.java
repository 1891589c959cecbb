/*
 * Carries the parameters for an organisation unit sync run: the tenant, the sync mode, an address,
 * and an entity property code and name. No field has a validation annotation, so any of them can
 * arrive null.
 */
package com.renrelin.mp.org.api.organization.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 组织单元同步参数
 */
@Schema(title = "组织单元同步参数")
public class OrgUnitSyncParamDto {

    @Schema(title = "租户Id")
    private Long tenantId;

    /**
     * A String that, per its schema title, is "0" for a full sync and "1" for an incremental one.
     * The class itself accepts any value, including null.
     */
    @Schema(title = "同步模式：0全量更新，1增量更新")
    private String mode;

    @Schema(title = "地址")
    private String address;

    @Schema(title = "实体属性")
    private String entityProperty;

    @Schema(title = "实体属性名称")
    private String entityPropertyName;

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEntityProperty() {
        return entityProperty;
    }

    public void setEntityProperty(String entityProperty) {
        this.entityProperty = entityProperty;
    }

    public String getEntityPropertyName() {
        return entityPropertyName;
    }

    public void setEntityPropertyName(String entityPropertyName) {
        this.entityPropertyName = entityPropertyName;
    }
}
