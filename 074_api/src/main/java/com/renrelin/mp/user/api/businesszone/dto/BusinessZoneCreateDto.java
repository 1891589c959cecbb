/*
 * Create request for a business space, with a required codeName and name, each rejected by
 * @NotBlank when null, empty or whitespace-only.
 */
package com.renrelin.mp.user.api.businesszone.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

/**
 * 创建业务空间
 */
public class BusinessZoneCreateDto {

    @NotBlank
    @Schema(title = "编号")
    private String codeName;

    @NotBlank
    @Schema(title = "名称")
    private String name;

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
}
