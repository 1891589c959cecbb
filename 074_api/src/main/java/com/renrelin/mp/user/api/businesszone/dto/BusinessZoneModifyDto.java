/*
 * Full business space update: the base name plus a required id.
 */
package com.renrelin.mp.user.api.businesszone.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

/**
 * 修改业务空间(含ID)
 */
public class BusinessZoneModifyDto extends BusinessZoneModifyBaseDto {

    @NotNull
    @Schema(title = "ID")
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Combines a separately supplied id with a base body; only name is copied, so new base fields
     * need copying here too, and a null base throws NullPointerException.
     */
    public static BusinessZoneModifyDto fromBusinessZoneModifyBaseDto(long id, BusinessZoneModifyBaseDto businessZoneModifyBaseDto) {
        BusinessZoneModifyDto businessZoneModifyDto = new BusinessZoneModifyDto();
        businessZoneModifyDto.setId(id);
        businessZoneModifyDto.setName(businessZoneModifyBaseDto.getName());
        return businessZoneModifyDto;
    }
}
