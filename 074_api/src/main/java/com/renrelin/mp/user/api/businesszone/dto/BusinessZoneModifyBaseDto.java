package com.renrelin.mp.user.api.businesszone.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.Size;

/**
 * 修改业务空间
 */
public class BusinessZoneModifyBaseDto {

    @NotBlank
    @Size(max = 50)
    @Schema(title = "名称")
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
