/*
 * Returns the stored password policy together with its id. It mirrors the fields and defaults of
 * the password update DTO but declares no validation constraints, so any field, including the id,
 * may be null.
 */
package com.renrelin.mp.basic.data.api.systemsetting.vo;

import com.renrelin.mp.basic.data.api.systemsetting.PasswordComplexity;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

@Schema(title = "密码策略")
public class PasswordSettingVo {

    @Schema(title = "主键")
    private Long id;

    @Schema(title = "用户密码有效期（天）0代表永久有效")
    private Integer inDate = 90;

    @Schema(title = "系统记录密码历史数量")
    private Integer history = 3;

    @Schema(title = "密码最小长度: 5-10")
    private Integer minLength = 8;

    @Schema(title = "密码复杂性要求")
    private List<PasswordComplexity> passwordComplexities;

    @Schema(title = "最大无效登录尝试次数，0不设限")
    private Integer maxTry = 3;

    /**
     * Defaults to 10 minutes. Per its title, 0 means no limit, as 0 does for maxTry.
     */
    @Schema(title = "锁定有效期间（分钟）0不设限")
    private Integer timeOfLock = 10;

    @Schema(title = "首次登录需修改密码")
    private Boolean mustChangeFirstPassword = false;

    @Schema(title = "不允许新旧密码一致")
    private Boolean notAllowUsedOldPassword = true;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public List<PasswordComplexity> getPasswordComplexities() {
        return passwordComplexities;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through the
     * getter.
     */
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
