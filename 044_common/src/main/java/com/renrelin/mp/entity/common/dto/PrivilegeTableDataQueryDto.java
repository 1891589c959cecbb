/*
 * Holds the settings for querying entity data in a privilege table: the table name, the column
 * holding the entity key, the column holding the permission holder, and the holder type. The
 * jakarta.validation annotations on the fields are checked only when a Bean Validation validator
 * runs on the object, for example on a parameter marked @Valid; the setters themselves accept null
 * or blank values.
 */
package com.renrelin.mp.entity.common.dto;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

/**
 * 查询权限表中实体数据的条件
 */
public class PrivilegeTableDataQueryDto {

    /**
     * 权限数据表表名
     */
    @NotBlank
    private String privilegeTable;

    /**
     * 实体主键字段
     */
    @NotBlank
    private String resourceField;

    /**
     * 权限持有者字段
     */
    @NotBlank
    private String resourceHolderField;

    /**
     * 权限持有者类型
     */
    @NotNull
    private Integer resourceHolderType;

    public String getPrivilegeTable() {
        return privilegeTable;
    }

    public void setPrivilegeTable(String privilegeTable) {
        this.privilegeTable = privilegeTable;
    }

    public String getResourceField() {
        return resourceField;
    }

    public void setResourceField(String resourceField) {
        this.resourceField = resourceField;
    }

    public String getResourceHolderField() {
        return resourceHolderField;
    }

    public void setResourceHolderField(String resourceHolderField) {
        this.resourceHolderField = resourceHolderField;
    }

    public Integer getResourceHolderType() {
        return resourceHolderType;
    }

    public void setResourceHolderType(Integer resourceHolderType) {
        this.resourceHolderType = resourceHolderType;
    }
}
