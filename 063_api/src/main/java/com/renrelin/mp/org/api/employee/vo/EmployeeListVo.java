/*
 * Holds one row of an employee listing: identity and contact fields, two separate statuses, the
 * employee's units and duties both as lists and as display strings, the bound user, the leader and
 * a free-form extension map. Fields are set independently through setters, and nothing here
 * derives the name strings or main names from the lists, so whoever fills the object keeps them
 * consistent. Getters hand back the stored references, so the lists and the map are shared with
 * the caller.
 */
package com.renrelin.mp.org.api.employee.vo;

import com.renrelin.mp.org.api.BasicStatus;
import com.renrelin.mp.org.api.employee.dto.EmployeeDutySimpleInfoDto;
import com.renrelin.mp.org.api.employee.dto.EmployeeUnitSimpleInfoDto;
import com.renrelin.mp.org.api.employee.enums.EmployeeStatus;
import com.renrelin.mp.org.api.external.vo.BaseExternalVo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.List;
import java.util.Map;

@Schema(title = "员工信息")
public class EmployeeListVo extends BaseExternalVo {
    @Schema(title = "id")
    private Long id;
    @Schema(title = "姓名")
    private String name;
    @Schema(title = "英文姓名")
    private String enName;
    @Schema(title = "员工编号")
    private String code;
    @Schema(title = "联系方式")
    private String contact;
    @Schema(title = "备注")
    private String mark;
    /**
     * General record status, kept apart from employeeStatus, which tracks the employment stage of
     * incumbent, handover or resigned.
     */
    @Schema(title = "状态")
    private BasicStatus status;
    @Schema(title = "在职状态")
    private EmployeeStatus employeeStatus;
    /**
     * Boxed, so null is possible in addition to true and false; its title marks whether a handover
     * or inheritance has already been done.
     */
    @Schema(title = "已经做过转接或继承")
    private Boolean alreadyHandover;
    @Schema(title = "组织列表")
    private List<EmployeeUnitSimpleInfoDto> orgUnits;
    /**
     * A single display string for the units; its separator and order are whatever the code that
     * sets it chose.
     */
    @Schema(title = "组织列表名称")
    private String orgUnitNames;
    @Schema(title = "岗位列表")
    private List<EmployeeDutySimpleInfoDto> duties;
    @Schema(title = "岗位列表名称")
    private String dutyNames;
    /**
     * Id of the bound user account, paired with userName; both stay null unless a setter assigns
     * them.
     */
    @Schema(title = "绑定的用户")
    private Long userId;
    @Schema(title = "绑定的用户名")
    private String userName;
    /**
     * A mutable java.util.Date stored as given, so the getter returns the same instance.
     */
    @Schema(title = "创建时间")
    private Date createdTime;
    /**
     * The leader is kept both as an id and as a display name, filled independently.
     */
    @Schema(title = "上级领导")
    private Long leaderId;
    @Schema(title = "上级名称")
    private String leaderName;
    @Schema(title = "主组织名称")
    private String mainOrgUnitName;
    @Schema(title = "主岗位名称")
    private String mainDutyName;
    /**
     * Free-form extension values keyed by string; the class puts no limit on keys or value types.
     */
    @Schema(title = "员工扩展信息")
    private Map<String, Object> employeeExt;

    public Map<String, Object> getEmployeeExt() {
        return employeeExt;
    }

    public void setEmployeeExt(Map<String, Object> employeeExt) {
        this.employeeExt = employeeExt;
    }

    public Long getLeaderId() {
        return leaderId;
    }

    public void setLeaderId(Long leaderId) {
        this.leaderId = leaderId;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public void setLeaderName(String leaderName) {
        this.leaderName = leaderName;
    }

    public String getMainOrgUnitName() {
        return mainOrgUnitName;
    }

    public void setMainOrgUnitName(String mainOrgUnitName) {
        this.mainOrgUnitName = mainOrgUnitName;
    }

    public String getMainDutyName() {
        return mainDutyName;
    }

    public void setMainDutyName(String mainDutyName) {
        this.mainDutyName = mainDutyName;
    }

    public List<EmployeeUnitSimpleInfoDto> getOrgUnits() {
        return orgUnits;
    }

    public void setOrgUnits(List<EmployeeUnitSimpleInfoDto> orgUnits) {
        this.orgUnits = orgUnits;
    }

    public String getOrgUnitNames() {
        return orgUnitNames;
    }

    public void setOrgUnitNames(String orgUnitNames) {
        this.orgUnitNames = orgUnitNames;
    }

    public String getDutyNames() {
        return dutyNames;
    }

    public void setDutyNames(String dutyNames) {
        this.dutyNames = dutyNames;
    }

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

    public Boolean getAlreadyHandover() {
        return alreadyHandover;
    }

    public void setAlreadyHandover(Boolean alreadyHandover) {
        this.alreadyHandover = alreadyHandover;
    }

    public List<EmployeeDutySimpleInfoDto> getDuties() {
        return duties;
    }

    public void setDuties(List<EmployeeDutySimpleInfoDto> duties) {
        this.duties = duties;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }
}
