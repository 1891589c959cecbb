/*
 * Adds a required target user id to the inherited profile fields, so one user's base info can be
 * changed by id.
 */
package com.renrelin.mp.user.api.user.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

/**
 * 修改用户基础信息
 */
public class UserBaseInfoModifyDto extends MyUserInfoModifyDto {

    @NotNull
    @Schema(title = "用户ID")
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
