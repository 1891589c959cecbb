/*
 * Tree node for pickers that passes its own type as TreeNodeVo's type parameter, so whatever
 * TreeNodeVo types by that parameter is typed as this class. Each node adds a code, a selectable
 * flag and two resource enums.
 */
package com.renrelin.mp.user.api.common.vo;

import com.renrelin.mp.user.api.resource.enums.PageType;
import com.renrelin.mp.user.api.resource.enums.ResourceType;

import io.swagger.v3.oas.annotations.media.Schema;

public class SelectTreeNodeVo extends TreeNodeVo<SelectTreeNodeVo> {
    @Schema(title = "编码")
    private String codeName;

    /**
     * Boxed Boolean, so it has three states: true, false, and null when never set; unboxing into a
     * boolean throws on null.
     */
    @Schema(title = "是否可选择")
    private Boolean selectable;

    /**
     * Both enum fields stay null until set, and nothing here requires them to agree.
     */
    @Schema(title = "资源类型")
    private ResourceType type;

    @Schema(title = "页面类型")
    private PageType pageType;

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public Boolean getSelectable() {
        return selectable;
    }

    public void setSelectable(Boolean selectable) {
        this.selectable = selectable;
    }

    public ResourceType getType() {
        return type;
    }

    public void setType(ResourceType type) {
        this.type = type;
    }

    public PageType getPageType() {
        return pageType;
    }

    public void setPageType(PageType pageType) {
        this.pageType = pageType;
    }
}
