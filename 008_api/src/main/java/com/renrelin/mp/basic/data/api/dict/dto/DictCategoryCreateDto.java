/*
 * Request body for a new dictionary category; code and displayName are required, while orderNum
 * falls back to 999.
 */
package com.renrelin.mp.basic.data.api.dict.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

@Schema(title = "字典分类新增")
public class DictCategoryCreateDto {

    @Schema(title = "编码")
    @NotBlank
    private String code;

    @Schema(title = "名称")
    @NotBlank
    private String displayName;

    /**
     * Starts at 999 on construction, so a request that omits it keeps 999; an explicit null passed
     * to setOrderNum replaces it with null.
     */
    @Schema(title = "排序号")
    private Integer orderNum = 999;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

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
