/*
 * Pairs an enum constant's name with its display text for API responses, for example new
 * CommonEnumVo("NEW_WINDOW", "新窗口") for LinkType.NEW_WINDOW. The no-argument constructor and the
 * setters allow filling it field by field.
 */
package com.renrelin.mp.cc.api.commons.vo;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * One enum constant as name and display name, e.g. for listing ContentType.
 */
@Schema(title = "枚举项")
public class CommonEnumVo {

    @Schema(title = "枚举名")
    private String name;

    @Schema(title = "显示名称")
    private String displayName;

    public CommonEnumVo() {
    }

    public CommonEnumVo(String name, String displayName) {
        this.name = name;
        this.displayName = displayName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
