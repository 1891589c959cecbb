/*
 * Holds one row of a script list: id, code, name and description as plain properties with getters
 * and setters, with no validation or defaults, so any of them may be null. It is also the base of
 * the detail view, which adds type and content.
 */
package com.renrelin.mp.flow.api.script.vo;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 流程脚本列表行.
 */
public class FlowScriptListVo {

    @Schema(title = "ID")
    private Long id;

    @Schema(title = "编码")
    private String codeName;

    @Schema(title = "名称")
    private String name;

    @Schema(title = "描述")
    private String description;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
