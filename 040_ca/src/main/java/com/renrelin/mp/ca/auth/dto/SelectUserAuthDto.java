/*
 * Login request in which one of several users is chosen: it sends back the select-user ticket and
 * the chosen user id, along with the common AuthDto fields.
 */
package com.renrelin.mp.ca.auth.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

public class SelectUserAuthDto extends AuthDto {

    @NotBlank
    @Schema(title = "选择用户ticket")
    private String selectUserTicket;

    @NotNull
    @Schema(title = "选择的用户ID")
    private Long selectUserId;

    public String getSelectUserTicket() {
        return selectUserTicket;
    }

    public void setSelectUserTicket(String selectUserTicket) {
        this.selectUserTicket = selectUserTicket;
    }

    public Long getSelectUserId() {
        return selectUserId;
    }

    public void setSelectUserId(Long selectUserId) {
        this.selectUserId = selectUserId;
    }
}
