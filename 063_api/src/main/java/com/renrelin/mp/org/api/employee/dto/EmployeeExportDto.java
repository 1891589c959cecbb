/*
 * Flat record of one employee's data for export: every field is a plain value, with the leader,
 * organization and duty referred to by code and the bound user by login name rather than by id.
 * Each instance holds a single organization code and a single duty code, each with a Boolean
 * marking whether it is the primary one, so it carries one unit and duty pairing rather than an
 * employee's full lists. There is no constructor and no field default, so every field starts null.
 */
package com.renrelin.mp.org.api.employee.dto;

import java.util.Map;

public class EmployeeExportDto {
    private String code;
    private String name;
    private String contact;
    private String leaderCode;
    private String enName;
    private String orgCode;
    /**
     * A Boolean object rather than boolean, so null means the flag was not set, which is distinct
     * from false.
     */
    private Boolean primaryOrg;
    private String dutyCode;
    private Boolean primaryDuty;
    private String userLoginName;
    /**
     * Kept as text rather than BasicStatus, so any string is accepted without being mapped to an
     * enum constant.
     */
    private String status;
    private String externalSourceType;
    private String externalId;
    private String externalAppId;
    /**
     * Extra attributes keyed by name; the values are left as Object, so their type is up to
     * whoever fills the map.
     */
    private Map<String, Object> employeeExt;

    public Map<String, Object> getEmployeeExt() {
        return employeeExt;
    }

    public void setEmployeeExt(Map<String, Object> employeeExt) {
        this.employeeExt = employeeExt;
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

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public Boolean getPrimaryOrg() {
        return primaryOrg;
    }

    public void setPrimaryOrg(Boolean primaryOrg) {
        this.primaryOrg = primaryOrg;
    }

    public String getDutyCode() {
        return dutyCode;
    }

    public void setDutyCode(String dutyCode) {
        this.dutyCode = dutyCode;
    }

    public Boolean getPrimaryDuty() {
        return primaryDuty;
    }

    public void setPrimaryDuty(Boolean primaryDuty) {
        this.primaryDuty = primaryDuty;
    }

    public String getUserLoginName() {
        return userLoginName;
    }

    public void setUserLoginName(String userLoginName) {
        this.userLoginName = userLoginName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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
}
