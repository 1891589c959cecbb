/*
 * Full request for AppInstanceApi.modifyAppInstance: the inherited editable fields plus the
 * @NotNull id of the instance to change. The static factory assembles one from a separate id and a
 * base DTO.
 */
package com.renrelin.mp.user.api.appinstance.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

public class AppInstanceModifyDto extends AppInstanceModifyBaseDto {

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
     * Sets the id and copies each of the nine base fields through its getter and setter. A field
     * added to AppInstanceModifyBaseDto is dropped here unless a copy line is added for it. A null
     * base DTO throws NullPointerException on the first getter.
     */
    public static AppInstanceModifyDto fromAppInstanceModifyBaseDto(long appInstanceId, AppInstanceModifyBaseDto appInstanceModifyBaseDto) {
        AppInstanceModifyDto appInstanceModifyDto = new AppInstanceModifyDto();
        appInstanceModifyDto.setId(appInstanceId);
        appInstanceModifyDto.setName(appInstanceModifyBaseDto.getName());
        appInstanceModifyDto.setAccessUrl(appInstanceModifyBaseDto.getAccessUrl());
        appInstanceModifyDto.setStatus(appInstanceModifyBaseDto.getStatus());
        appInstanceModifyDto.setLogo(appInstanceModifyBaseDto.getLogo());
        appInstanceModifyDto.setRemark(appInstanceModifyBaseDto.getRemark());
        appInstanceModifyDto.setAppType(appInstanceModifyBaseDto.getAppType());
        appInstanceModifyDto.setQrCode(appInstanceModifyBaseDto.getQrCode());
        appInstanceModifyDto.setMaximumLogo(appInstanceModifyBaseDto.getMaximumLogo());
        appInstanceModifyDto.setMinimumLogo(appInstanceModifyBaseDto.getMinimumLogo());
        return appInstanceModifyDto;
    }
}
