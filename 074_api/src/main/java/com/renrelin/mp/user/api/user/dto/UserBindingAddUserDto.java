/*
 * Request to add users to an existing binding, which is named by its required id.
 */
package com.renrelin.mp.user.api.user.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.util.List;

/**
 * 绑定关系添加用户
 */
public class UserBindingAddUserDto {

    @NotNull
    @Schema(title = "绑定关系ID")
    private Long id;

    @NotEmpty
    @Schema(title = "新增绑定的用户ID")
    private List<Long> newUserIds;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public List<Long> getNewUserIds() {
        return newUserIds;
    }

    public void setNewUserIds(List<Long> newUserIds) {
        this.newUserIds = newUserIds;
    }
}
