/*
 * Code and name pair for one enum item of an api entity field, with no logic beyond its accessors.
 */
package com.renrelin.mp.bbc.api.api.vo;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * One enum item of an api entity field.
 */
public class ApiEntityFieldEnumDto {
    /**
     * Both fields are plain strings with no validation, so either may be null.
     */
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
