/*
 * Holds one duty as text for export, as a plain getter/setter bean. Code, name, related units,
 * status and the external-source fields are all Strings, so values such as status and source type
 * must already be rendered as text before they are set. relateUnitList is a single String, so
 * several units have to be joined into one value by whoever fills it.
 */
package com.renrelin.mp.org.api.duty.dto;

import java.util.Map;

public class DutyExportDto {
    /**
     * 岗位编码
     */
    private String code;

    /**
     * 岗位名称
     */
    private String name;

    /**
     * 关联单元
     */
    private String relateUnitList;

    /**
     * 状态
     */
    private String status;

    /**
     * 外部源类型
     */
    private String externalSourceType;

    /**
     * 外部源id
     */
    private String externalId;

    /**
     * 外部源应用id
     */
    private String externalAppId;

    /**
     * Extra key-value data for the duty, with no fixed keys. The getter returns the map itself, so
     * a caller that changes it changes this DTO's contents, and the field is null until it is set.
     */
    private Map<String, Object> dutyExt;

    public Map<String, Object> getDutyExt() {
        return dutyExt;
    }

    public void setDutyExt(Map<String, Object> dutyExt) {
        this.dutyExt = dutyExt;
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

    public String getRelateUnitList() {
        return relateUnitList;
    }

    public void setRelateUnitList(String relateUnitList) {
        this.relateUnitList = relateUnitList;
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
