/*
 * Models one employee's assignment to one duty, keeping the duty and employee names alongside
 * their ids in the org_duty_employee table. One constructor builds the row from an employee id and
 * name plus a duty summary dto, the other from an Employee and an id-name pair.
 * toEmployeeDutySimpleInfoDto turns a row back into the duty summary dto.
 */
package com.renrelin.mp.org.domain.employee.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntity;
import com.renrelin.mp.org.api.common.vo.IdNameVo;
import com.renrelin.mp.org.api.employee.dto.EmployeeDutySimpleInfoDto;

/**
 * (DutyEmployee)实体类
 **/
@Table(name = "org_duty_employee")
public class DutyEmployee extends BusinessEntity {

    /**
     * 职务id
     */
    private Long dutyId;

    /**
     * 职务名称
     */
    private String dutyName;

    /**
     * 人员id
     */
    private Long employeeId;

    /**
     * 人员姓名
     */
    private String employeeName;


    /**
     * 主职务标识
     */
    private Boolean primaryFlag;

    /**
     * 默认构造
     */
    public DutyEmployee() {
    }

    /**
     * 根据入参生成{@link com.renrelin.mp.org.domain.employee.entity.DutyEmployee}
     *
     * @param employeeId   人员id
     * @param employeeName 人员名称
     * @param simpleInfoDto 人员职务基本信息
     */
    public DutyEmployee(Long employeeId, String employeeName, EmployeeDutySimpleInfoDto simpleInfoDto) {
        // Duty id and name come from the dto's id and name. A null primary flag is stored as
        // FALSE, so a dto with flag null later maps back with flag false rather than null.
        this.setDutyId(simpleInfoDto.getId());
        this.setDutyName(simpleInfoDto.getName());
        this.setEmployeeId(employeeId);
        this.setEmployeeName(employeeName);
        this.setPrimaryFlag(simpleInfoDto.getPrimaryFlag() == null ? Boolean.FALSE : simpleInfoDto.getPrimaryFlag());
    }

    /**
     * 根据入参构造{@link com.renrelin.mp.org.domain.employee.entity.DutyEmployee}
     *
     * @param employee 人员
     * @param duty     人员职务
     */
    public DutyEmployee(Employee employee, IdNameVo duty) {
        // Rows built this way are never primary: the flag is always false, whatever duties the
        // employee already holds.
        this.setDutyId(duty.getId());
        this.setDutyName(duty.getName());
        this.setEmployeeId(employee.getId());
        this.setEmployeeName(employee.getName());
        this.setPrimaryFlag(false);
    }


    /**
     * Only the duty side goes out (id from dutyId, name from dutyName, plus the flag). The
     * employee id and name are dropped, so the caller must already know which employee the dto
     * belongs to.
     */
    public EmployeeDutySimpleInfoDto toEmployeeDutySimpleInfoDto() {
        EmployeeDutySimpleInfoDto employeeDutySimpleInfoDto = new EmployeeDutySimpleInfoDto();
        employeeDutySimpleInfoDto.setPrimaryFlag(this.getPrimaryFlag());
        employeeDutySimpleInfoDto.setId(this.getDutyId());
        employeeDutySimpleInfoDto.setName(this.getDutyName());
        return employeeDutySimpleInfoDto;
    }

    public Long getDutyId() {
        return dutyId;
    }

    public void setDutyId(Long dutyId) {
        this.dutyId = dutyId;
    }

    public String getDutyName() {
        return dutyName;
    }

    public void setDutyName(String dutyName) {
        this.dutyName = dutyName;
    }

    public Long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public Boolean getPrimaryFlag() {
        return primaryFlag;
    }

    public void setPrimaryFlag(Boolean primaryFlag) {
        this.primaryFlag = primaryFlag;
    }
}
