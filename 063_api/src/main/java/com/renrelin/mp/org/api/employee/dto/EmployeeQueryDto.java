/*
 * Employee filters on top of BaseExternalQueryDto: text fields, a BasicStatus, an employment
 * status, a unit or a duty, and ID lists to include or exclude. Every field is optional,
 * unvalidated and may be null, and the setters store lists as given rather than copying them.
 */
package com.renrelin.mp.org.api.employee.dto;

import com.renrelin.mp.org.api.BasicStatus;
import com.renrelin.mp.org.api.employee.enums.EmployeeStatus;
import com.renrelin.mp.org.api.external.dto.BaseExternalQueryDto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 员工查询参数
 */
@Schema(title = "员工查询")
public class EmployeeQueryDto extends BaseExternalQueryDto {

    @Schema(title = "员工编号")
    private String code;

    @Schema(title = "姓名")
    private String name;

    @Schema(title = "联系方式")
    private String contact;

    /**
     * BasicStatus is enabled or disabled; employeeStatus below is a separate EmployeeStatus enum,
     * so both can be set at once.
     */
    @Schema(title = "状态")
    private BasicStatus status;

    @Schema(title = "在职状态")
    private EmployeeStatus employeeStatus;

    /**
     * A single unit ID and, below, a single duty ID, not lists.
     */
    @Schema(title = "所属组织单元id")
    private Long unitId;

    @Schema(title = "所属岗位id")
    private Long dutyId;

    /**
     * idIn lists the IDs to include and excludeIds the IDs to leave out; the class does not check
     * that the two lists are disjoint.
     */
    @Schema(title = "员工id列表")
    private List<Long> idIn;

    @Schema(title = "排除的员工id列表")
    private List<Long> excludeIds;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
    }

    public EmployeeStatus getEmployeeStatus() {
        return employeeStatus;
    }

    public void setEmployeeStatus(EmployeeStatus employeeStatus) {
        this.employeeStatus = employeeStatus;
    }

    public Long getUnitId() {
        return unitId;
    }

    public void setUnitId(Long unitId) {
        this.unitId = unitId;
    }

    public Long getDutyId() {
        return dutyId;
    }

    public void setDutyId(Long dutyId) {
        this.dutyId = dutyId;
    }

    public List<Long> getIdIn() {
        return idIn;
    }

    public void setIdIn(List<Long> idIn) {
        this.idIn = idIn;
    }

    public List<Long> getExcludeIds() {
        return excludeIds;
    }

    public void setExcludeIds(List<Long> excludeIds) {
        this.excludeIds = excludeIds;
    }
}
