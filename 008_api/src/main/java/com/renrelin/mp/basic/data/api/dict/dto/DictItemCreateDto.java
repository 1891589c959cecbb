/*
 * Request body for a new dictionary item. It names its category by both id and code, and may point
 * to a parent item by id. The item's name and value are required, while status, order and
 * description are optional. orderNum starts at 999 when left out.
 */
package com.renrelin.mp.basic.data.api.dict.dto;

import com.renrelin.mp.basic.data.api.BasicStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

@Schema(title = "字典项新增")
public class DictItemCreateDto {

    @Schema(title = "字典分类id")
    @NotNull
    private Long categoryId;

    @Schema(title = "字典分类编码")
    @NotBlank
    private String categoryCode;

    /**
     * Category name is optional and unchecked.
     */
    @Schema(title = "字典分类名称")
    private String categoryName;

    /**
     * Optional parent item id; null when the request gives none.
     */
    @Schema(title = "父字典项id")
    private Long parentId;

    @Schema(title = "名称")
    @NotBlank
    private String displayName;

    /**
     * Item value is required and must contain a non-whitespace character.
     */
    @Schema(title = "字典项值")
    @NotBlank
    private String itemValue;

    /**
     * Status has no constraint, so it may be null.
     */
    @Schema(title = "状态")
    private BasicStatus status;

    /**
     * Defaults to 999 on construction, e.g. an item created without orderNum carries 999.
     */
    @Schema(title = "排序号")
    private Integer orderNum = 999;

    @Schema(title = "描述")
    private String description;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
