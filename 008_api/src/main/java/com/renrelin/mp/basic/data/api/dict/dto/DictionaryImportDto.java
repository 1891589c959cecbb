/*
 * Holds the values of one row from a dictionary import, on top of the common import fields
 * inherited from ImportCommonDto. The category is named by name and code, and the parent item by
 * value and name rather than by id. Status is held twice: as the raw cell text and as a
 * BasicStatus once resolved.
 */
package com.renrelin.mp.basic.data.api.dict.dto;

import com.renrelin.mp.basic.data.api.BasicStatus;
import com.renrelin.mp.bc.common.api.dto.ImportCommonDto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 字典导入文件的一行：字典名称、字典编码、父字典项值、父字典项名称、字典项名称、字典项值、状态、描述。
 */
@Schema(title = "字典导入行")
public class DictionaryImportDto extends ImportCommonDto {

    /**
     * Category name and code as written in the file.
     */
    @Schema(title = "字典名称")
    private String categoryName;

    @Schema(title = "字典编码")
    private String code;

    /**
     * The parent item is referenced by its value and name, since a file row has no database id.
     */
    @Schema(title = "父字典项值")
    private String parentItemValue;

    @Schema(title = "父字典项名称")
    private String parentItemName;

    /**
     * Item name and value for the row.
     */
    @Schema(title = "字典项名称")
    private String displayName;

    @Schema(title = "字典项值")
    private String itemValue;

    /**
     * Raw status text from the file, kept separately so the original cell survives whether or not
     * it maps to a BasicStatus.
     */
    @Schema(title = "状态（导入原文）")
    private String statusStr;

    /**
     * Resolved status; null until something sets it, independent of statusStr.
     */
    @Schema(title = "状态")
    private BasicStatus status;

    /**
     * Description text from the row, unchecked.
     */
    @Schema(title = "描述")
    private String description;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getParentItemValue() {
        return parentItemValue;
    }

    public void setParentItemValue(String parentItemValue) {
        this.parentItemValue = parentItemValue;
    }

    public String getParentItemName() {
        return parentItemName;
    }

    public void setParentItemName(String parentItemName) {
        this.parentItemName = parentItemName;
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

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
