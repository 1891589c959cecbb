/*
 * Groups the inputs for an employee sync run: the tenant, the external id of the root organization
 * unit, and two untyped lists of external units and input employees.
 */
package com.renrelin.mp.org.api.employee.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 员工同步参数类
 */
@Schema(title = "员工同步参数")
public class EmployeeSyncParamDto {

    @Schema(title = "根组织单元外部Id")
    private String rootOrgUnitExternalId;

    @Schema(title = "租户Id")
    private Long tenantId;

    @Schema(title = "所有的外部组织单元，同步员工时如果传入，则不再从数据库中获取")
    private List<?> allExternalOrgUnits;

    @Schema(title = "所有输入员工")
    private List<?> allInputEmployees;

    /**
     * The cast is unchecked and the caller picks the element type, so a wrong type fails with
     * ClassCastException only when an element is read, not here; an unset list comes back as null.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getAllInputEmployees() {
        return (List<T>) allInputEmployees;
    }

    public void setAllInputEmployees(List<?> allInputEmployees) {
        this.allInputEmployees = allInputEmployees;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getAllExternalOrgUnits() {
        return (List<T>) allExternalOrgUnits;
    }

    public void setAllExternalOrgUnits(List<?> allExternalOrgUnits) {
        this.allExternalOrgUnits = allExternalOrgUnits;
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
