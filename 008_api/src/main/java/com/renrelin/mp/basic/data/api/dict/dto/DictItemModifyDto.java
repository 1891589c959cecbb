/*
 * Request body for changing a dictionary item. It holds no id or category fields, only the parent,
 * name, status, order and description. Only displayName is required.
 */
package com.renrelin.mp.basic.data.api.dict.dto;

import com.renrelin.mp.basic.data.api.BasicStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

@Schema(title = "字典项修改")
public class DictItemModifyDto {

    /**
     * Optional parent id, null when not sent.
     */
    @Schema(title = "父字典项id")
    private Long parentId;

    @Schema(title = "名称")
    @NotBlank
    private String displayName;

    @Schema(title = "状态")
    private BasicStatus status;

    /**
     * Starts at 999, so an update that omits orderNum carries 999 rather than null.
     */
    @Schema(title = "排序号")
    private Integer orderNum = 999;

    @Schema(title = "描述")
    private String description;

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
    }

    public Integer getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(Integer orderNum) {
        this.orderNum = orderNum;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
