/*
 * Holds one parsed row of an organisation unit import and inherits whatever ImportCommonDto
 * declares. Two columns appear twice: statusStr and functionTypeStr keep the raw cell text, while
 * status and functionTypeList hold the converted forms. The setters don't keep these pairs in
 * step, so the code that parses a row must set both. entityProperty and entityPropertyName
 * likewise hold a code and its display name side by side. The code, name, parentCode and other
 * basic columns match those of OrgUnitExportDto.
 */
package com.renrelin.mp.org.api.organization.dto;

import com.renrelin.mp.bc.common.api.dto.ImportCommonDto;
import com.renrelin.mp.org.api.BasicStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务单元导入行数据
 */
public class OrgUnitImportDto extends ImportCommonDto {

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
     * 业务单元属性名称
     */
    private String entityPropertyName;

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
     * 状态字符串
     */
    private String statusStr;

    /**
     * 状态
     */
    private BasicStatus status;

    /**
     * 组织职能字符串，用英文逗号分隔
     */
    private String functionTypeStr;

    /**
     * 组织职能编码列表
     */
    private List<String> functionTypeList = new ArrayList<>();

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

    public String getEntityPropertyName() {
        return entityPropertyName;
    }

    public void setEntityPropertyName(String entityPropertyName) {
        this.entityPropertyName = entityPropertyName;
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

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    /**
     * Null until set; there is no default here, unlike the ENABLED default in
     * VirtualUnitCreateDto.
     */
    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
    }

    public String getFunctionTypeStr() {
        return functionTypeStr;
    }

    public void setFunctionTypeStr(String functionTypeStr) {
        this.functionTypeStr = functionTypeStr;
    }

    /**
     * Starts as an empty ArrayList, so a row with no function column still gives a list that can
     * be iterated or added to without a null check. The getter returns that same list, so
     * additions made through it change this row.
     */
    public List<String> getFunctionTypeList() {
        return functionTypeList;
    }

    /**
     * Stores the given reference as is, so passing null brings back the null case that the field
     * initializer avoids.
     */
    public void setFunctionTypeList(List<String> functionTypeList) {
        this.functionTypeList = functionTypeList;
    }
}
