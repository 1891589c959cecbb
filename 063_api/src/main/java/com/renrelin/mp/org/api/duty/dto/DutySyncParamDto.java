package com.renrelin.mp.org.api.duty.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

@Schema(title = "岗位同步参数")
public class DutySyncParamDto {
    /**
     * The root is given by its external id, not by its internal primary key.
     */
    @Schema(title = "根组织单元外部Id")
    private String rootOrgUnitExternalId;
    @Schema(title = "租户Id")
    private Long tenantId;
    /**
     * The element type is left open; the getter returns the list typed as the caller expects, so
     * callers must know the actual element type.
     */
    @Schema(title = "所有的外部组织单元，同步岗位时如果传入，则不再从数据库中获取")
    private List<?> allExternalOrgUnits;
    @Schema(title = "所有输入员工")
    private List<?> allInputEmployees;

    @SuppressWarnings("unchecked")
    public <T> List<T> getAllExternalOrgUnits() {
        return (List<T>) allExternalOrgUnits;
    }

    public void setAllExternalOrgUnits(List<?> allExternalOrgUnits) {
        this.allExternalOrgUnits = allExternalOrgUnits;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getAllInputEmployees() {
        return (List<T>) allInputEmployees;
    }

    public void setAllInputEmployees(List<?> allInputEmployees) {
        this.allInputEmployees = allInputEmployees;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public String getRootOrgUnitExternalId() {
        return rootOrgUnitExternalId;
    }

    public void setRootOrgUnitExternalId(String rootOrgUnitExternalId) {
        this.rootOrgUnitExternalId = rootOrgUnitExternalId;
    }
}
