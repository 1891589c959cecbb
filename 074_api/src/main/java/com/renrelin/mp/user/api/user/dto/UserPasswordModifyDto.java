/*
 * Password change that includes the target user id. fromUserPasswordModifyBaseDto builds one from
 * a base DTO plus an id.
 */
package com.renrelin.mp.user.api.user.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

/**
 * 修改用户密码(含ID)
 */
public class UserPasswordModifyDto extends UserPasswordModifyBaseDto {

    @NotNull
    @Schema(title = "用户ID")
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Copies only newPassword from the base DTO and sets the id. The primitive long cannot be
     * null, so the result always has a non-null id. A null base DTO throws NullPointerException.
     */
    public static UserPasswordModifyDto fromUserPasswordModifyBaseDto(long id, UserPasswordModifyBaseDto userPasswordModifyBaseDto) {
        UserPasswordModifyDto userPasswordModifyDto = new UserPasswordModifyDto();
        userPasswordModifyDto.setId(id);
        userPasswordModifyDto.setNewPassword(userPasswordModifyBaseDto.getNewPassword());
        return userPasswordModifyDto;
    }
}
