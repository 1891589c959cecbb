/*
 * Adds a description, and a flag for whether the model's code and name may still be changed, to
 * the list view of a model.
 */
package com.renrelin.mp.flow.api.model.vo;

import io.swagger.v3.oas.annotations.media.Schema;

public class FlowModelInfoVo extends FlowModelListVo {

    @Schema(title = "描述")
    private String description;

    /**
     * This is a Boolean wrapper, so it stays null until set.
     */
    @Schema(title = "该流程图是否处于可修改编码和名称状态")
    private Boolean allowChangeCode;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Boolean getAllowChangeCode() {
        return allowChangeCode;
    }

    public void setAllowChangeCode(Boolean allowChangeCode) {
        this.allowChangeCode = allowChangeCode;
    }

}
