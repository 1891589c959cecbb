/*
 * Holds one imported employee row, extending ImportCommonDto. Organization units, duties and
 * status each appear twice: as raw text (orgUnitCodeStr with mainOrgUnitCode, dutyCodeStr with
 * mainDutyCode, statusStr) and as resolved values (orgUnits, duties, status). Nothing in this
 * class parses the text into the resolved fields, so the code handling the import fills both sides
 * and keeps them consistent. The leader is named by employee code and the bound user by name, not
 * by id.
 */
package com.renrelin.mp.org.api.employee.dto;

import com.renrelin.mp.bc.common.api.dto.ImportCommonDto;
import com.renrelin.mp.org.api.BasicStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EmployeeImportDto extends ImportCommonDto {

    private String code;

    private String name;

    private String contact;

    private String leaderCode;

    private String enName;

    /** 组织列表 */
    private List<EmployeeUnitSimpleInfoDto> orgUnits = new ArrayList<>();

    /** 组织单元编码字符串 **/
    private String orgUnitCodeStr;

    /** 主组织单元编码 **/
    private String mainOrgUnitCode;

    /**
     * Starts as an empty ArrayList, like orgUnits, so getDuties returns a list that can be added
     * to without a null check unless setDuties was given null.
     */
    private List<EmployeeDutySimpleInfoDto> duties = new ArrayList<>();

    /** 岗位编码字符串 **/
    private String dutyCodeStr;

    /** 主岗位编码字符串 **/
    private String mainDutyCode;

    /** 用户名称 **/
    private String userName;

    /**
     * Resolved status; unlike the create and modify requests it has no default, so it stays null
     * until set, while statusStr holds the text as read.
     */
    private BasicStatus status;
    private String statusStr;
    /**
     * The three external fields and the extension map have no default and stay null when a row
     * does not supply them.
     */
    private String externalSourceType;

    private String externalId;
    private String externalAppId;
    private Map<String, Object> employeeExt;

    public Map<String, Object> getEmployeeExt() {
        return employeeExt;
    }

    public void setEmployeeExt(Map<String, Object> employeeExt) {
        this.employeeExt = employeeExt;
    }

    public String getExternalSourceType() {
        return externalSourceType;
    }

    public void setExternalSourceType(String externalSourceType) {
        this.externalSourceType = externalSourceType;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getExternalAppId() {
        return externalAppId;
    }

    public void setExternalAppId(String externalAppId) {
        this.externalAppId = externalAppId;
    }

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

    public String getLeaderCode() {
        return leaderCode;
    }

    public void setLeaderCode(String leaderCode) {
        this.leaderCode = leaderCode;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public List<EmployeeUnitSimpleInfoDto> getOrgUnits() {
        // Returns the live list, so entries added through it are stored in this object.
        return orgUnits;
    }

    /**
     * Replaces the list reference, so passing null undoes the empty-list default and getOrgUnits
     * then returns null.
     */
    public void setOrgUnits(List<EmployeeUnitSimpleInfoDto> orgUnits) {
        this.orgUnits = orgUnits;
    }

    public String getOrgUnitCodeStr() {
        return orgUnitCodeStr;
    }

    public void setOrgUnitCodeStr(String orgUnitCodeStr) {
        this.orgUnitCodeStr = orgUnitCodeStr;
    }

    public String getMainOrgUnitCode() {
        return mainOrgUnitCode;
    }

    public void setMainOrgUnitCode(String mainOrgUnitCode) {
        this.mainOrgUnitCode = mainOrgUnitCode;
    }

    public List<EmployeeDutySimpleInfoDto> getDuties() {
        return duties;
    }

    public void setDuties(List<EmployeeDutySimpleInfoDto> duties) {
        this.duties = duties;
    }

    public String getDutyCodeStr() {
        return dutyCodeStr;
    }

    public void setDutyCodeStr(String dutyCodeStr) {
        this.dutyCodeStr = dutyCodeStr;
    }

    public String getMainDutyCode() {
        return mainDutyCode;
    }

    public void setMainDutyCode(String mainDutyCode) {
        this.mainDutyCode = mainDutyCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }
}
