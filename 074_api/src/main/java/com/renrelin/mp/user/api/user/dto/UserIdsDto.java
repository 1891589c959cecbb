/*
 * Wraps a list of user ids for batch requests.
 */
package com.renrelin.mp.user.api.user.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;

import java.util.List;

/**
 * 用户ID集合
 */
public class UserIdsDto {

    @NotEmpty
    @Schema(title = "用户ID")
    private List<Long> userIds;

    public List<Long> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<Long> userIds) {
        this.userIds = userIds;
    }
}
