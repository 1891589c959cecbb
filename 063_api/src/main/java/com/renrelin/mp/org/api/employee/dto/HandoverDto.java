/*
 * Describes a handover request for a leaving employee: either everything at once, signalled by
 * handoverAllItem, or selected roles and organisational units listed as HandoverItemDto entries.
 * Only employeeId and handoverAllItem carry @NotNull, and nothing in this class ties the other
 * fields to the value of the flag.
 */
package com.renrelin.mp.org.api.employee.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import java.util.List;

public class HandoverDto {
    @NotNull
    @Schema(title = "离职员工ID")
    private Long employeeId;
    /**
     * Its schema title places it in the hand-everything-over case, so it may be null otherwise; no
     * constraint enforces either way.
     */
    @Schema(title = "交接员工ID, 全部交接时使用")
    private Long handoverEmployeeId;
    @NotNull
    @Schema(title = "是否全部交接")
    private Boolean handoverAllItem;
    @Schema(title = "交接角色")
    private List<HandoverItemDto> roles;
    @Schema(title = "交接组织单元")
    private List<HandoverItemDto> orgUnits;


    public Long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
    }

    public Long getHandoverEmployeeId() {
        return handoverEmployeeId;
    }

    public void setHandoverEmployeeId(Long handoverEmployeeId) {
        this.handoverEmployeeId = handoverEmployeeId;
    }

    public Boolean getHandoverAllItem() {
        return handoverAllItem;
    }

    public void setHandoverAllItem(Boolean handoverAllItem) {
        this.handoverAllItem = handoverAllItem;
    }

    public List<HandoverItemDto> getRoles() {
        return roles;
    }

    public void setRoles(List<HandoverItemDto> roles) {
        this.roles = roles;
    }

    public List<HandoverItemDto> getOrgUnits() {
        return orgUnits;
    }

    public void setOrgUnits(List<HandoverItemDto> orgUnits) {
        this.orgUnits = orgUnits;
    }
}
