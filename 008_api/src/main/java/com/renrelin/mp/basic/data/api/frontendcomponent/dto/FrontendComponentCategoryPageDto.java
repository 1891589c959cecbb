/*
 * Paged query for frontend component categories: it extends OrderPageParam and adds optional
 * filters on code, name and enabled state.
 */
package com.renrelin.mp.basic.data.api.frontendcomponent.dto;

import com.renrelin.mp.bc.common.api.OrderPageParam;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "前端组件分类分页查询参数")
public class FrontendComponentCategoryPageDto extends OrderPageParam {

    /**
     * The schema titles mark codeName and name as fuzzy matches.
     */
    @Schema(title = "编码，模糊查询")
    private String codeName;

    @Schema(title = "名称，模糊查询")
    private String name;

    /**
     * A Boolean wrapper, so a request can leave it null, which is distinct from false.
     */
    @Schema(title = "是否启用")
    private Boolean enabled;

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
}
