/*
 * Pairs a display label with the value that stands for a data type. The no-argument constructor
 * leaves both null for bean-style filling, and the two-argument one sets both at once.
 */
package com.renrelin.mp.basic.data.api.metadata.vo;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "数据类型")
public class DataTypeVo {

    @Schema(title = "名称")
    private String displayName;

    @Schema(title = "值")
    private String value;

    public DataTypeVo() {
    }

    public DataTypeVo(String displayName, String value) {
        this.displayName = displayName;
        this.value = value;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
