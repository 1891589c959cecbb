/*
 * Holds the one field a business space update changes, its required name; the id is added by the
 * subclass.
 */
package com.renrelin.mp.user.api.businesszone.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

/**
 * 修改业务空间
 */
public class BusinessZoneModifyBaseDto {

    @NotBlank
    @Schema(title = "名称")
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
