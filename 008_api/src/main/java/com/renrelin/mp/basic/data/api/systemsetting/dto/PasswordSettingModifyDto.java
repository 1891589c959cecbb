/*
 * Carries an update to the password policy: expiry days, remembered history count, minimum length,
 * complexity rules, lockout after failed logins and two boolean switches. Each field starts with a
 * default and carries a Bean Validation constraint. A request that omits a field keeps its
 * default, while an explicit null fails validation once the object is validated.
 */
package com.renrelin.mp.basic.data.api.systemsetting.dto;

import com.renrelin.mp.basic.data.api.systemsetting.PasswordComplexity;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.util.Collections;
import java.util.List;

@Schema(title = "密码策略更新")
public class PasswordSettingModifyDto {

    @Schema(title = "用户密码有效期（天）0代表永久有效")
    @NotNull
    private Integer inDate = 90;

    @Schema(title = "系统记录密码历史数量")
    @NotNull
    private Integer history = 3;

    @Schema(title = "密码最小长度: 5-10")
    @NotNull
    private Integer minLength = 8;

    @Schema(title = "密码复杂性要求")
    @NotEmpty
    private List<PasswordComplexity> passwordComplexities = Collections.singletonList(PasswordComplexity.UN_LIMIT);

    @Schema(title = "最大无效登录尝试次数，0不设限")
    @NotNull
    private Integer maxTry = 3;

    @Schema(title = "锁定有效期间（分钟）0不设限")
    @NotNull
    private Integer timeOfLock = 10;

    @Schema(title = "首次登录需修改密码")
    @NotNull
    private Boolean mustChangeFirstPassword = false;

    @NotNull
    @Schema(title = "不允许新旧密码一致")
    private Boolean notAllowUsedOldPassword = true;

    public Integer getInDate() {
        return inDate;
    }

    public void setInDate(Integer inDate) {
        this.inDate = inDate;
    }

    public Integer getHistory() {
        return history;
    }

    public void setHistory(Integer history) {
        this.history = history;
    }

    public Integer getMinLength() {
        return minLength;
    }

    public void setMinLength(Integer minLength) {
        this.minLength = minLength;
    }

    public List<PasswordComplexity> getPasswordComplexities() {
        return passwordComplexities;
    }

    public void setPasswordComplexities(List<PasswordComplexity> passwordComplexities) {
        this.passwordComplexities = passwordComplexities;
    }

    public Integer getMaxTry() {
        return maxTry;
    }

    public void setMaxTry(Integer maxTry) {
        this.maxTry = maxTry;
    }

    public Integer getTimeOfLock() {
        return timeOfLock;
    }

    public void setTimeOfLock(Integer timeOfLock) {
        this.timeOfLock = timeOfLock;
    }

    public Boolean getMustChangeFirstPassword() {
        return mustChangeFirstPassword;
    }

    public void setMustChangeFirstPassword(Boolean mustChangeFirstPassword) {
        this.mustChangeFirstPassword = mustChangeFirstPassword;
    }

    public Boolean getNotAllowUsedOldPassword() {
        return notAllowUsedOldPassword;
    }

    public void setNotAllowUsedOldPassword(Boolean notAllowUsedOldPassword) {
        this.notAllowUsedOldPassword = notAllowUsedOldPassword;
    }
}
