/*
 * Returns one dictionary item in flat form: its own fields plus the id, code and name of its
 * category and the id, value and name of its parent. Every field has a plain getter and setter.
 */
package com.renrelin.mp.basic.data.api.dict.vo;

import com.renrelin.mp.basic.data.api.BasicStatus;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "字典项vo")
public class DictItemVo {

    @Schema(title = "id")
    private Long id;

    @Schema(title = "字典分类id")
    private Long categoryId;

    @Schema(title = "字典分类编码")
    private String categoryCode;

    /**
     * Category name, carried beside the id and code.
     */
    @Schema(title = "字典分类名称")
    private String categoryName;

    @Schema(title = "父字典项id")
    private Long parentId;

    /**
     * Parent item value and name, carried beside parentId; all three are null for an item without
     * a parent unless set.
     */
    @Schema(title = "父字典项值")
    private String parentItemValue;

    @Schema(title = "父字典项名称")
    private String parentName;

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

    /**
     * Description text, returned as stored.
     */
    @Schema(title = "描述")
    private String description;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getParentItemValue() {
        return parentItemValue;
    }

    public void setParentItemValue(String parentItemValue) {
        this.parentItemValue = parentItemValue;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
