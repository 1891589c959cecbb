/*
 * Returns the core fields of one dictionary item, with no category or description. DictItemTreeVo
 * extends it to build trees.
 */
package com.renrelin.mp.basic.data.api.dict.vo;

import com.renrelin.mp.basic.data.api.BasicStatus;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "字典项简要vo")
public class DictItemMinVo {

    @Schema(title = "id")
    private Long id;

    /**
     * Parent item id, null when none was set.
     */
    @Schema(title = "父字典项id")
    private Long parentId;

    @Schema(title = "名称")
    private String displayName;

    @Schema(title = "字典项值")
    private String itemValue;

    /**
     * Status as a BasicStatus value.
     */
    @Schema(title = "状态")
    private BasicStatus status;

    @Schema(title = "排序号")
    private Integer orderNum;

    /**
     * Boxed Boolean preset flag; null is possible.
     */
    @Schema(title = "是否系统预置")
    private Boolean systemDefault;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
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

    public Boolean getSystemDefault() {
        return systemDefault;
    }

    public void setSystemDefault(Boolean systemDefault) {
        this.systemDefault = systemDefault;
    }
}
