/*
 * Search filter for third-party systems by code and name. Per the schema titles, both fields match
 * fuzzily.
 */
package com.renrelin.mp.basic.data.api.thirdpart.dto;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "第三方系统查询")
public class ThirdPartQueryDto {

    @Schema(title = "编码，模糊查询")
    private String code;

    @Schema(title = "名称，模糊查询")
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
