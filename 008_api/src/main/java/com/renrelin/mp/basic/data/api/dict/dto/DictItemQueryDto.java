/*
 * Holds filters for a paged dictionary item search, with paging fields inherited from PageParam.
 * The category can be given by id, by a single code or by a list of codes. Name and item value are
 * fuzzy filters. Every filter is optional.
 */
package com.renrelin.mp.basic.data.api.dict.dto;

import com.renrelin.mp.bc.common.api.PageParam;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

@Schema(title = "字典项查询")
public class DictItemQueryDto extends PageParam {

    @Schema(title = "字典分类id")
    private Long categoryId;

    @Schema(title = "字典分类编码")
    private String categoryCode;

    /**
     * Several category codes in one list, beside the single categoryCode; either may be null or
     * empty.
     */
    @Schema(title = "字典分类编码列表")
    private List<String> categoryCodeIn;

    /**
     * Parent item id filter; null when not sent.
     */
    @Schema(title = "父字典项id")
    private Long parentId;

    @Schema(title = "名称，模糊查询")
    private String displayName;

    /**
     * Marked as a fuzzy match on the item value, like displayName.
     */
    @Schema(title = "字典项值，模糊查询")
    private String itemValue;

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

    public List<String> getCategoryCodeIn() {
        return categoryCodeIn;
    }

    public void setCategoryCodeIn(List<String> categoryCodeIn) {
        this.categoryCodeIn = categoryCodeIn;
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
}
