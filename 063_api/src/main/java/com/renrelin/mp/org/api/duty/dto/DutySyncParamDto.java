package com.renrelin.mp.org.api.duty.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

@Schema(title = "岗位同步参数")
public class DutySyncParamDto {
    /**
     * Roots are given by their external ids, not by internal primary keys.
     */
    @Schema(title = "根组织单元外部Id列表")
    private List<String> rootOrgUnitExternalIds;
    @Schema(title = "租户Id")
    private Long tenantId;
    /**
     * List<?> leaves the element type open, so callers must know and cast the actual type;
     * elements can be read, but nothing except null can be added.
     */
    @Schema(title = "所有的外部组织单元，同步岗位时如果传入，则不再从数据库中获取")
    private List<?> allExternalOrgUnits;
    @Schema(title = "所有输入员工")
    private List<?> allInputEmployees;

    public List<?> getAllExternalOrgUnits() {
        return allExternalOrgUnits;
    }

    public void setAllExternalOrgUnits(List<?> allExternalOrgUnits) {
        this.allExternalOrgUnits = allExternalOrgUnits;
    }

    public List<?> getAllInputEmployees() {
        return allInputEmployees;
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

    public List<String> getRootOrgUnitExternalIds() {
        return rootOrgUnitExternalIds;
    }

    public void setRootOrgUnitExternalIds(List<String> rootOrgUnitExternalIds) {
        this.rootOrgUnitExternalIds = rootOrgUnitExternalIds;
    }
}
