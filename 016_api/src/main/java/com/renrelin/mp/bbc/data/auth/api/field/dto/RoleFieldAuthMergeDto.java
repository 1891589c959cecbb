/*
 * Describes a merge of several field rules into one entity's configuration. Bean validation
 * requires a non-empty entity code and a non-null item list, though the list itself may be empty.
 * Each item is a RoleFieldAuthMergeItemDto naming a field or group with its restriction.
 */
package com.renrelin.mp.bbc.data.auth.api.field.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.util.List;

public class RoleFieldAuthMergeDto {

    @Schema(title = "实体编码")
    @NotEmpty
    private String entityCode;

    /**
     * This is a primitive with an initializer, so it is true unless a client explicitly sends
     * false, and it can never be null.
     */
    @Schema(title = "用于合并的数据是否忽略字段是否受控配置")
    private boolean mergeItemIgnorePermissionFlag = true;

    @Schema(title = "要合并的配置明细")
    @NotNull
    private List<RoleFieldAuthMergeItemDto> items;

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public boolean isMergeItemIgnorePermissionFlag() {
        return mergeItemIgnorePermissionFlag;
    }

    public void setMergeItemIgnorePermissionFlag(boolean mergeItemIgnorePermissionFlag) {
        this.mergeItemIgnorePermissionFlag = mergeItemIgnorePermissionFlag;
    }

    public List<RoleFieldAuthMergeItemDto> getItems() {
        return items;
    }

    public void setItems(List<RoleFieldAuthMergeItemDto> items) {
        this.items = items;
    }
}
