/*
 * Holds filters for a paged dictionary category search, with paging fields inherited from
 * PageParam. Both filters may be null.
 */
package com.renrelin.mp.basic.data.api.dict.dto;

import com.renrelin.mp.bc.common.api.PageParam;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "字典分类查询")
public class DictCategoryQueryDto extends PageParam {

    /**
     * Code and displayName are marked as fuzzy matches, so partial text is meant to match.
     */
    @Schema(title = "编码，模糊查询")
    private String code;

    @Schema(title = "名称，模糊查询")
    private String displayName;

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
}
