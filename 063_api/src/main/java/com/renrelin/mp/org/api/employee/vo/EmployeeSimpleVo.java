/*
 * Minimal employee view extending BaseExternalVo: id, name, English name, code, contact, remark
 * and two status values. EmployeeLoginVo builds on this class. EmployeeVo and EmployeeFullVo
 * repeat similar fields without inheriting from it, so a field added here does not appear in those
 * two.
 */
package com.renrelin.mp.org.api.employee.vo;

import com.renrelin.mp.org.api.BasicStatus;
import com.renrelin.mp.org.api.employee.enums.EmployeeStatus;
import com.renrelin.mp.org.api.external.vo.BaseExternalVo;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 员工简要信息
 */
@Schema(title = "员工简要信息")
public class EmployeeSimpleVo extends BaseExternalVo {

    @Schema(title = "id")
    private Long id;

    @Schema(title = "姓名")
    private String name;

    /**
     * enName sits alongside name; both are independent optional strings with no constraint.
     */
    @Schema(title = "英文姓名")
    private String enName;

    @Schema(title = "员工编号")
    private String code;

    @Schema(title = "联系方式")
    private String contact;

    @Schema(title = "备注")
    private String mark;

    /**
     * status and employeeStatus use different enum types and are set independently, so any
     * combination of the two can occur.
     */
    @Schema(title = "状态")
    private BasicStatus status;

    @Schema(title = "在职状态")
    private EmployeeStatus employeeStatus;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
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
}
