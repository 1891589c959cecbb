/*
 * Models one employee's membership in one org unit in org_org_unit_employee, keeping the unit and
 * employee names next to their ids. It mirrors DutyEmployee: one constructor takes an employee id
 * and name plus a unit summary dto, the other an Employee and an id-name pair.
 * toEmployeeUnitSimpleInfoDto maps a row back to the unit summary.
 */
package com.renrelin.mp.org.domain.employee.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntity;
import com.renrelin.mp.org.api.common.vo.IdNameVo;
import com.renrelin.mp.org.api.employee.dto.EmployeeUnitSimpleInfoDto;

/**
 * (OrgUnitEmployee)实体类
 **/
@Table(name = "org_org_unit_employee")
public class OrgUnitEmployee extends BusinessEntity {

    /**
     * 部门id
     */
    private Long unitId;

    /**
     * 人员id
     */
    private Long employeeId;

    /**
     * 主部门标识
     */
    private Boolean primaryFlag;


    /**
     * 部门名称
     */
    private String unitName;

    /**
     * 人员名称
     */
    private String employeeName;

    /**
     * 默认构造
     */
    public OrgUnitEmployee() {
    }

    /**
     * 根据入参构造{@link com.renrelin.mp.org.domain.employee.entity.OrgUnitEmployee}
     *
     * @param employeeId    人员id
     * @param employeeName  人员姓名
     * @param simpleInfoDto 人员部门基本入参
     */
    public OrgUnitEmployee(Long employeeId, String employeeName, EmployeeUnitSimpleInfoDto simpleInfoDto) {
        // Unit id and name come from the dto's id and name. A null primary flag becomes FALSE, so
        // converting this row back yields false where the input had null.
        this.setUnitId(simpleInfoDto.getId());
        this.setEmployeeId(employeeId);
        this.setPrimaryFlag(simpleInfoDto.getPrimaryFlag() == null ? Boolean.FALSE : simpleInfoDto.getPrimaryFlag());
        this.setUnitName(simpleInfoDto.getName());
        this.setEmployeeName(employeeName);
    }

    /**
     * 构造{@link com.renrelin.mp.org.domain.employee.entity.OrgUnitEmployee}
     *
     * @param employee 人员
     * @param orgUnit  部门
     */
    public OrgUnitEmployee(Employee employee, IdNameVo orgUnit) {
        // Rows made from an Employee and an id-name pair are always non-primary. The employee must
        // already have an id, since getId is copied as it is.
        this.setEmployeeId(employee.getId());
        this.setEmployeeName(employee.getName());
        this.setUnitId(orgUnit.getId());
        this.setUnitName(orgUnit.getName());
        this.setPrimaryFlag(false);
    }

    /**
     * Only the unit side is returned: unitId as id, unitName as name, plus the primary flag. The
     * employee id and name are not carried over, so the caller keeps track of which employee owns
     * the resulting dto.
     */
    public EmployeeUnitSimpleInfoDto toEmployeeUnitSimpleInfoDto() {
        EmployeeUnitSimpleInfoDto employeeUnitSimpleInfoDto = new EmployeeUnitSimpleInfoDto();
        employeeUnitSimpleInfoDto.setPrimaryFlag(this.getPrimaryFlag());
        employeeUnitSimpleInfoDto.setId(this.getUnitId());
        employeeUnitSimpleInfoDto.setName(this.getUnitName());
        return employeeUnitSimpleInfoDto;
    }

    public Long getUnitId() {
        return unitId;
    }

    public void setUnitId(Long unitId) {
        this.unitId = unitId;
    }

    public Long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
    }

    public Boolean getPrimaryFlag() {
        return primaryFlag;
    }

    public void setPrimaryFlag(Boolean primaryFlag) {
        this.primaryFlag = primaryFlag;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }
}
