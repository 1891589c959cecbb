/*
 * Holds a tenant's password policy, with defaults set in the field initializers: validity days,
 * remembered history, minimum length, complexity rules, retry limit, lock time, and the
 * first-login and reuse flags. Complexity is kept twice, as a list and as its JSON text, and each
 * setter rebuilds the other so the two stay in step. init copies this object as a template for a
 * new tenant, toVo maps it for output, and updateByDto overwrites the policy from a modify
 * request.
 */
package com.renrelin.mp.basic.data.domain.systemsetting.entity;

import com.renrelin.mp.basic.data.api.systemsetting.PasswordComplexity;
import com.renrelin.mp.basic.data.api.systemsetting.dto.PasswordSettingModifyDto;
import com.renrelin.mp.basic.data.api.systemsetting.vo.PasswordSettingVo;
import com.renrelin.mp.bc.common.utils.JsonUtils;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.annotation.query.IgnoreField;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;

import java.util.List;

import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * The complexities initializer reads passwordComplexities. It depends on Java running field
 * initializers in declaration order, since moving it above the list would serialize null. A new
 * instance therefore starts with a list holding only UN_LIMIT, plus the JSON of that list.
 */
@Table(name = "bd_password_setting")
public class PasswordSetting extends BusinessEntityWithTenant {

    /**
     * 多少天有效期
     */
    private Integer inDate = 90;

    /**
     * 记住历史几个密码
     */
    private Integer history = 3;

    /**
     * 密码最小长度
     */
    private Integer minLength = 8;

    /**
     * 密码复杂度
     */
    @IgnoreField
    private List<PasswordComplexity> passwordComplexities = List.of(PasswordComplexity.UN_LIMIT);

    /**
     * 密码复杂度
     */
    private String complexities = JsonUtils.toJson(passwordComplexities);

    /**
     * 尝试允许最大次数
     */
    private Integer maxTry = 3;

    /**
     * 锁定时间
     */
    private Integer timeOfLock = 10;

    /**
     * 首次登录是否需要修改密码
     */
    private Boolean mustChangeFirstPassword = false;

    /**
     * 禁止使用旧密码
     */
    private Boolean notAllowUsedOldPassword = true;

    /**
     * 是否默认
     */
    private Boolean systemDefault;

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

    /**
     * Returns the stored list itself. The default is an immutable List.of, so adding to it throws
     * UnsupportedOperationException.
     */
    public List<PasswordComplexity> getPasswordComplexities() {
        return passwordComplexities;
    }

    /**
     * A null or empty list sets the JSON to null rather than to an empty array; any other list
     * regenerates the JSON. The list reference is stored as given.
     */
    public void setPasswordComplexities(List<PasswordComplexity> passwordComplexities) {
        this.passwordComplexities = passwordComplexities;
        if (CollectionUtils.isEmpty(passwordComplexities)) {
            this.complexities = null;
        } else {
            this.complexities = JsonUtils.toJson(passwordComplexities);
        }
    }

    public String getComplexities() {
        return complexities;
    }

    /**
     * This is the reverse of setPasswordComplexities. Null or empty text clears the list; any
     * other text is parsed into a new list.
     */
    public void setComplexities(String complexities) {
        this.complexities = complexities;
        if (StringUtils.hasLength(complexities)) {
            this.passwordComplexities = JsonUtils.toListObject(complexities, PasswordComplexity.class);
        } else {
            this.passwordComplexities = null;
        }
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

    public Boolean getSystemDefault() {
        return systemDefault;
    }

    public void setSystemDefault(Boolean systemDefault) {
        this.systemDefault = systemDefault;
    }

    /**
     * 初始化密码设置table
     */
    public PasswordSetting init(Long tenantId){
        // Builds a fresh row from this instance's values for the given tenant. The id is not
        // copied and systemDefault is forced to false. Complexity goes through setComplexities, so
        // the new object parses its own list from the JSON text instead of sharing this instance's
        // list.
        PasswordSetting passwordSetting = new PasswordSetting();
        passwordSetting.setInDate(this.getInDate());
        passwordSetting.setHistory(this.getHistory());
        passwordSetting.setMinLength(this.getMinLength());
        passwordSetting.setComplexities(this.getComplexities());
        passwordSetting.setMaxTry(this.getMaxTry());
        passwordSetting.setTimeOfLock(this.getTimeOfLock());
        passwordSetting.setMustChangeFirstPassword(this.getMustChangeFirstPassword());
        passwordSetting.setNotAllowUsedOldPassword(this.getNotAllowUsedOldPassword());
        passwordSetting.setSystemDefault(false);
        passwordSetting.setTenantId(tenantId);
        return passwordSetting;
    }

    /**
     * Carries the id and the policy fields, but not tenantId, systemDefault or the JSON text.
     * Complexity is exposed as the list.
     */
    public PasswordSettingVo toVo() {
        PasswordSettingVo passwordSettingVo = new PasswordSettingVo();
        passwordSettingVo.setId(this.getId());
        passwordSettingVo.setInDate(this.getInDate());
        passwordSettingVo.setHistory(this.getHistory());
        passwordSettingVo.setMinLength(this.getMinLength());
        passwordSettingVo.setPasswordComplexities(this.getPasswordComplexities());
        passwordSettingVo.setMaxTry(this.getMaxTry());
        passwordSettingVo.setTimeOfLock(this.getTimeOfLock());
        passwordSettingVo.setMustChangeFirstPassword(this.getMustChangeFirstPassword());
        passwordSettingVo.setNotAllowUsedOldPassword(this.getNotAllowUsedOldPassword());
        return passwordSettingVo;
    }

    /**
     * Every policy field is overwritten, so a null in the DTO becomes null here. A null or empty
     * complexity list also sets the JSON to null. The id, tenant and systemDefault are left
     * unchanged.
     */
    public void updateByDto(PasswordSettingModifyDto dto) {
        this.setInDate(dto.getInDate());
        this.setHistory(dto.getHistory());
        this.setMinLength(dto.getMinLength());
        this.setPasswordComplexities(dto.getPasswordComplexities());
        this.setMaxTry(dto.getMaxTry());
        this.setTimeOfLock(dto.getTimeOfLock());
        this.setMustChangeFirstPassword(dto.getMustChangeFirstPassword());
        this.setNotAllowUsedOldPassword(dto.getNotAllowUsedOldPassword());
    }
}
