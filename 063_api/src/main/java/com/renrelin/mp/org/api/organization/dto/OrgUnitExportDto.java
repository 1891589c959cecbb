/*
 * Holds one row of an organisation unit export with every column as plain text. Status and the
 * function list are Strings too, so any enum or list values must be turned into text before they
 * are set here. A row points to its parent by parentCode, not by id. The class has no constructor
 * logic or defaults, so every field starts null and each getter returns whatever was last set.
 */
package com.renrelin.mp.org.api.organization.dto;

/**
 * 业务单元导出行数据
 */
public class OrgUnitExportDto {

    /**
     * 业务单元编码
     */
    private String code;

    /**
     * 业务单元名称
     */
    private String name;

    /**
     * 上级业务单元编码
     */
    private String parentCode;

    /**
     * 业务单元属性
     */
    private String entityProperty;

    /**
     * 手机号
     */
    private String phone;

    /**
     * 地址
     */
    private String address;

    /**
     * 负责人
     */
    private String adminName;

    /**
     * 状态
     */
    private String status;

    /**
     * 组织职能，用英文逗号分隔
     */
    private String functionType;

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

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public String getEntityProperty() {
        return entityProperty;
    }

    public void setEntityProperty(String entityProperty) {
        this.entityProperty = entityProperty;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAdminName() {
        return adminName;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    /**
     * status is text here, unlike the BasicStatus enum used by the import and query DTOs, so the
     * caller filling the row picks the text written out.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * One comma-joined string: for example, two function codes A and B are stored as "A,B", so
     * anything reading the column must split on the English comma.
     */
    public String getFunctionType() {
        return functionType;
    }

    public void setFunctionType(String functionType) {
        this.functionType = functionType;
    }

    /**
     * externalSourceType, externalId and externalAppId are three independent strings that describe
     * an external source. Nothing here requires them, so they can stay null for a unit with no
     * such source.
     */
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
