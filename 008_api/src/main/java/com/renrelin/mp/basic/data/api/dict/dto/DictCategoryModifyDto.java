/*
 * Carries the new display name and sort number for a dictionary category update;
 * DictApi.modifyDictCategory receives it together with the category id.
 */
package com.renrelin.mp.basic.data.api.dict.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

/**
 * <p>
 * 字典分类修改
 * </p >
 *
 */
@Schema(title = "字典分类修改")
public class DictCategoryModifyDto {


    @Schema(title = "名称")
    @NotBlank
    private String displayName;

    /**
     * Starts at 999 when the caller never sets it, but setOrderNum(null) can still clear it to
     * null.
     */
    @Schema(title = "排序号")
    private Integer orderNum = 999;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Integer getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(Integer orderNum) {
        this.orderNum = orderNum;
    }
}
