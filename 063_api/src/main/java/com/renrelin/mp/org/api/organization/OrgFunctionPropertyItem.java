/*
 * One selectable option for a function property: a value string and the label shown for it.
 */
package com.renrelin.mp.org.api.organization;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 职能属性值选项
 */
@Schema(title = "职能属性值选项")
public class OrgFunctionPropertyItem {

    /**
     * value and displayName are independent strings. Neither is checked for null, and duplicate
     * values across a list of options are not detected here.
     */
    @Schema(title = "值")
    private String value;

    @Schema(title = "显示名称")
    private String displayName;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
