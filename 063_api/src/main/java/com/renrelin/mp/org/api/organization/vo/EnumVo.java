/*
 * Pairs a name with its display text to form one selectable option.
 */
package com.renrelin.mp.org.api.organization.vo;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 枚举选项
 */
@Schema(title = "枚举选项")
public class EnumVo {

    @Schema(title = "枚举名称")
    private String name;

    @Schema(title = "显示名称")
    private String displayName;

    public EnumVo() {
    }

    /**
     * Sets both fields at once; the no-arg constructor leaves both null so setters can fill them.
     */
    public EnumVo(String name, String displayName) {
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
