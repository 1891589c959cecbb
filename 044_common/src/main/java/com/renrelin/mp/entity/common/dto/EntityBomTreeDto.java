/*
 * Node of a BOM tree that nests through children of the same type, so one object can describe a
 * whole tree. Each node records the entity instance id, its version, its DataStatus, its entity
 * code, a display name and an optional BOM entity code. There is no logic beyond getters and
 * setters, so building the tree and keeping it free of cycles are up to the code that fills it.
 */
package com.renrelin.mp.entity.common.dto;

import com.renrelin.mp.entity.common.enums.DataStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

@Schema(title = "bom树")
public class EntityBomTreeDto {

    @Schema(title = "当前节点实体实例ID")
    private Long itemId;
    @Schema(title = "当前节点实体版本")
    private String itemVersion;

    @Schema(title = "当前节点数据状态")
    private DataStatus dataStatus;

    @Schema(title = "当前节点实体编码")
    private String entityCode;

    @Schema(title = "作为主件时，所在的BOM实体编码（作为主件才有值）")
    private String bomEntityCode;


    @Schema(title = "显示名称")
    private String displayName;

    /**
     * Nothing here initializes this list, so code that walks the tree must handle null as well as
     * an empty list at each node.
     */
    @Schema(title = "子件")
    private List<EntityBomTreeDto> children;

    public String getItemVersion() {
        return itemVersion;
    }

    public void setItemVersion(String itemVersion) {
        this.itemVersion = itemVersion;
    }

    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public DataStatus getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(DataStatus dataStatus) {
        this.dataStatus = dataStatus;
    }

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public String getBomEntityCode() {
        return bomEntityCode;
    }

    public void setBomEntityCode(String bomEntityCode) {
        this.bomEntityCode = bomEntityCode;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public List<EntityBomTreeDto> getChildren() {
        return children;
    }

    public void setChildren(List<EntityBomTreeDto> children) {
        this.children = children;
    }
}
