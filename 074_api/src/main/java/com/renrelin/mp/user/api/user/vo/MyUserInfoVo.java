/*
 * Profile view returned to the current user: identity and display data, language, previous login
 * time and the user's tenant. It is a plain carrier with getters and setters and no logic, so
 * every field may be null until filled. The sex value comes with a separate display name, and the
 * tenant appears as id, code, name and short name together.
 */
package com.renrelin.mp.user.api.user.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.Map;

/**
 * 我的个人信息
 */
public class MyUserInfoVo {

    @Schema(title = "用户ID")
    private Long userId;

    /**
     * Kept apart from name; the class does not derive one from the other, so each must be filled
     * on its own.
     */
    @Schema(title = "显示名称")
    private String displayName;

    @Schema(title = "姓名")
    private String name;

    @Schema(title = "头像地址")
    private String avatarUrl;

    /**
     * Raw value; sexualDisplayName holds its readable form. The two are set independently, so they
     * can disagree if only one is updated.
     */
    @Schema(title = "性别")
    private String sexual;

    @Schema(title = "性别显示名称")
    private String sexualDisplayName;

    /**
     * Open-ended map of extra properties with untyped Object values. The getter returns the stored
     * map itself, so changes made through it affect this object.
     */
    @Schema(title = "扩展属性")
    private Map<String, Object> extendProperties;

    @Schema(title = "语言")
    private String lang;

    /**
     * java.util.Date is mutable, and this class stores and returns it without copying.
     */
    @Schema(title = "上次登录时间")
    private Date prevLoginTime;

    @Schema(title = "租户ID")
    private Long tenantId;

    @Schema(title = "租户编码")
    private String tenantCode;

    @Schema(title = "租户名称")
    private String tenantName;

    @Schema(title = "租户简称")
    private String tenantShortName;

    /**
     * Held as a String, not a Date; this class sets no format for it.
     */
    @Schema(title = "日期")
    private String day;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getSexual() {
        return sexual;
    }

    public void setSexual(String sexual) {
        this.sexual = sexual;
    }

    public String getSexualDisplayName() {
        return sexualDisplayName;
    }

    public void setSexualDisplayName(String sexualDisplayName) {
        this.sexualDisplayName = sexualDisplayName;
    }

    public Map<String, Object> getExtendProperties() {
        return extendProperties;
    }

    public void setExtendProperties(Map<String, Object> extendProperties) {
        this.extendProperties = extendProperties;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public Date getPrevLoginTime() {
        return prevLoginTime;
    }

    public void setPrevLoginTime(Date prevLoginTime) {
        this.prevLoginTime = prevLoginTime;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public String getTenantShortName() {
        return tenantShortName;
    }

    public void setTenantShortName(String tenantShortName) {
        this.tenantShortName = tenantShortName;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
