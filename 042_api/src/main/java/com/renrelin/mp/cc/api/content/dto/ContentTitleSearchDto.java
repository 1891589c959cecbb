/*
 * Holds a paged title search, with paging from PageParam and an optional category code.
 */
package com.renrelin.mp.cc.api.content.dto;

import com.renrelin.mp.bc.common.api.PageParam;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

@Schema(title = "标题查询参数")
public class ContentTitleSearchDto extends PageParam {

    @NotBlank
    @Schema(title = "关键字")
    private String keyword;

    @Schema(title = "分类编码，为空时查询全部分类")
    private String categoryCode;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }
}
