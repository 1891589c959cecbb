/*
 * Request body pairing a user id with a user name; only the id carries a validation constraint.
 */
package com.renrelin.mp.org.api.employee.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

/**
 * 员工绑定用户参数
 */
@Schema(title = "员工绑定用户")
public class EmployeeUserBindDto {

    @Schema(title = "用户id")
    @NotNull
    private Long userId;

    @Schema(title = "用户名")
    private String userName;

    public EmployeeUserBindDto() {
    }

    /**
     * Stores both arguments directly, with no validation.
     */
    public EmployeeUserBindDto(Long userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
