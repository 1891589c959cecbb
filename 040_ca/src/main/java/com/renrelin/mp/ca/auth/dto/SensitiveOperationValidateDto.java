/*
 * Request to confirm a sensitive operation by giving the user's password again and naming which
 * type of operation it is.
 */
package com.renrelin.mp.ca.auth.dto;

import com.renrelin.mp.ca.auth.enums.SensitiveOperationType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

@Schema(title = "敏感操作验证参数")
public class SensitiveOperationValidateDto {

    @Schema(title = "用户密码")
    @NotBlank
    private String password;

    @Schema(title = "敏感操作类型")
    @NotNull
    private SensitiveOperationType sensitiveOperationType;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public SensitiveOperationType getSensitiveOperationType() {
        return sensitiveOperationType;
    }

    public void setSensitiveOperationType(SensitiveOperationType sensitiveOperationType) {
        this.sensitiveOperationType = sensitiveOperationType;
    }
}
