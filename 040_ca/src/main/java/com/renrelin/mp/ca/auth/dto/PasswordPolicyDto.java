/*
 * Password policy settings: a first-login change, expiry, a history count, minimum length, lockout
 * after failed tries, lock duration, required character classes and reuse of old passwords. Each
 * field starts with a default, so a new instance describes a complete policy before any setter
 * runs. The class holds values only and applies none of them.
 */
package com.renrelin.mp.ca.auth.dto;

import com.renrelin.mp.ca.auth.PasswordComplexity;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;

import jakarta.validation.constraints.NotNull;

public class PasswordPolicyDto {

    /**
     * Defaults to false, so a first login does not force a password change unless this is set.
     */
    @Schema(title = "首次登录是否需要修改密码， true:需要， false：不需要")
    @NotNull
    private boolean mustChangeFirstPassword = false;

    /**
     * Default 90: with it, a password set on day 0 expires after day 90.
     */
    @Schema(title = "密码有效期，以天为单位，0为无限期")
    @NotNull
    private Integer inDate = 90;

    @Schema(title = "系统记录密码数量, 待定")
    @NotNull
    private Integer history = 3;

    /**
     * Default 8, so a seven-character password falls below the lower bound.
     */
    @Schema(title = "密码最小长度, 密码字符数下限")
    @NotNull
    private Integer minLength = 8;

    /**
     * With this default of 3 and timeOfLock at 10, the third failed password check freezes the
     * username for 10 minutes.
     */
    @Schema(title = "无效登录次数上限：密码校验超过x次（包含x），则该用户名冻结不可再提交登录请求，0 表示不限制")
    @NotNull
    private Integer maxTry = 3;

    @Schema(title = "登录次数达到上限后解锁时长：用户名的冻结时长，以分钟为单位，0 表示不限制")
    @NotNull
    private Integer timeOfLock = 10;

    @Schema(title = "密码复杂度,可取值:UN_LIMIT:无限制,NUMBER:数字,UPPERCASE:大写字母,LOWERCASE:小写字母,SPECIAL_CHARACTERS:特殊字符")
    private List<PasswordComplexity> passwordComplexity = new ArrayList<>();

    /**
     * Defaults to true, so unless this is turned off the new password may not repeat an old one.
     * The history field sets how many old passwords are recorded.
     */
    @Schema(title = "新旧密码是否允许重复， true:不可以重复， false：可以重复")
    @NotNull
    private boolean notAllowUsedOldPassword = true;

    public boolean isMustChangeFirstPassword() {
        return mustChangeFirstPassword;
    }

    public void setMustChangeFirstPassword(boolean mustChangeFirstPassword) {
        this.mustChangeFirstPassword = mustChangeFirstPassword;
    }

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

    public List<PasswordComplexity> getPasswordComplexity() {
        return passwordComplexity;
    }

    public void setPasswordComplexity(List<PasswordComplexity> passwordComplexity) {
        this.passwordComplexity = passwordComplexity;
    }

    public boolean isNotAllowUsedOldPassword() {
        return notAllowUsedOldPassword;
    }

    public void setNotAllowUsedOldPassword(boolean notAllowUsedOldPassword) {
        this.notAllowUsedOldPassword = notAllowUsedOldPassword;
    }
}
