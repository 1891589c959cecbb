/*
 * Pairs a code with a display name as two unvalidated strings; either may be null.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "编码名称")
public class CodeNameDto {

    @Schema(title = "编码")
    private String code;

    @Schema(title = "名称")
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
