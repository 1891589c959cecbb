/*
 * Collects what a login writes into the user's session. This covers the user's id and names, the
 * new token and how long it stays valid, and the tenant, app and device it belongs to. It also
 * holds the follow-up step flags and the multi-tenant, multi-app and multi-device login rules. The
 * nested builder fills a single instance through the setters and returns that same instance from
 * build(). Fields that are never set therefore keep their Java defaults: null for the objects and
 * Booleans, and zero for tokenValidMs.
 */
package com.renrelin.mp.ca.auth.dto;

import com.renrelin.mp.ca.auth.enums.MultiLoginAppAction;

import java.util.Collection;

/**
 * 登录时写入用户会话的令牌信息。
 * A null allow-multi flag allows multiple logins; only FALSE restricts (see RedisUserSessionRepository).
 */
public class UserSessionTokenAddDto {

    private Long userId;

    private String username;

    private String name;

    /**
     * The username, name and loginName are three separate strings, and nothing here derives one
     * from another.
     */
    private String loginName;

    private String token;

    /**
     * Token validity in milliseconds. It is a primitive long, so an unset value is 0 rather than
     * null; for example, 30 minutes is 30 * 60 * 1000 = 1800000.
     */
    private long tokenValidMs;

    private Long tenantId;

    /**
     * The three need-flags are nullable Booleans, so a reader has to handle null separately from
     * TRUE and FALSE.
     */
    private Boolean needModifyPassword;

    private Boolean needSelectTenant;

    private Boolean needSelectRole;

    private Boolean allowMultiTenantLogin;

    /**
     * The app id and device id identify which app and which device this token was issued for.
     */
    private String appId;

    private String deviceId;

    private Boolean allowMultiAppLogin;

    /**
     * The action chosen for the multi-app rule. It stays null when the builder never sets it.
     */
    private MultiLoginAppAction multiLoginAppAction;

    /**
     * The app ids for the multi-app rule, held by reference. The builder and the setter store the
     * caller's collection without copying it, so later changes to that collection show through
     * here.
     */
    private Collection<String> allowMultiLoginAppIds;

    private Boolean allowMultiDeviceLogin;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getTokenValidMs() {
        return tokenValidMs;
    }

    public void setTokenValidMs(long tokenValidMs) {
        this.tokenValidMs = tokenValidMs;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public Boolean getNeedModifyPassword() {
        return needModifyPassword;
    }

    public void setNeedModifyPassword(Boolean needModifyPassword) {
        this.needModifyPassword = needModifyPassword;
    }

    public Boolean getNeedSelectTenant() {
        return needSelectTenant;
    }

    public void setNeedSelectTenant(Boolean needSelectTenant) {
        this.needSelectTenant = needSelectTenant;
    }

    public Boolean getNeedSelectRole() {
        return needSelectRole;
    }

    public void setNeedSelectRole(Boolean needSelectRole) {
        this.needSelectRole = needSelectRole;
    }

    public Boolean getAllowMultiTenantLogin() {
        return allowMultiTenantLogin;
    }

    public void setAllowMultiTenantLogin(Boolean allowMultiTenantLogin) {
        this.allowMultiTenantLogin = allowMultiTenantLogin;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Boolean getAllowMultiAppLogin() {
        return allowMultiAppLogin;
    }

    public void setAllowMultiAppLogin(Boolean allowMultiAppLogin) {
        this.allowMultiAppLogin = allowMultiAppLogin;
    }

    public MultiLoginAppAction getMultiLoginAppAction() {
        return multiLoginAppAction;
    }

    public void setMultiLoginAppAction(MultiLoginAppAction multiLoginAppAction) {
        this.multiLoginAppAction = multiLoginAppAction;
    }

    public Collection<String> getAllowMultiLoginAppIds() {
        return allowMultiLoginAppIds;
    }

    public void setAllowMultiLoginAppIds(Collection<String> allowMultiLoginAppIds) {
        this.allowMultiLoginAppIds = allowMultiLoginAppIds;
    }

    public Boolean getAllowMultiDeviceLogin() {
        return allowMultiDeviceLogin;
    }

    public void setAllowMultiDeviceLogin(Boolean allowMultiDeviceLogin) {
        this.allowMultiDeviceLogin = allowMultiDeviceLogin;
    }

    /**
     * UserSessionTokenAddDto 构造器
     */
    public static final class UserSessionTokenAddDtoBuilder {

        /**
         * The one instance that every setter call writes into. build() returns it without copying,
         * so a setter call after build() still changes the object already returned, and reusing a
         * builder yields that same object again.
         */
        private final UserSessionTokenAddDto dto = new UserSessionTokenAddDto();

        /**
         * The constructor is private, so newBuilder() is the only way to obtain a builder.
         */
        private UserSessionTokenAddDtoBuilder() {
        }

        /**
         * Each call creates a fresh builder with its own empty DTO.
         */
        public static UserSessionTokenAddDtoBuilder newBuilder() {
            return new UserSessionTokenAddDtoBuilder();
        }

        /**
         * Each builder method writes one field and returns this builder so calls can chain, for
         * example newBuilder().userId(1L).token(t).build(). A field set twice keeps the last
         * value.
         */
        public UserSessionTokenAddDtoBuilder userId(Long userId) {
            dto.setUserId(userId);
            return this;
        }

        public UserSessionTokenAddDtoBuilder username(String username) {
            dto.setUsername(username);
            return this;
        }

        public UserSessionTokenAddDtoBuilder name(String name) {
            dto.setName(name);
            return this;
        }

        public UserSessionTokenAddDtoBuilder loginName(String loginName) {
            dto.setLoginName(loginName);
            return this;
        }

        public UserSessionTokenAddDtoBuilder token(String token) {
            dto.setToken(token);
            return this;
        }

        /**
         * Takes milliseconds; leaving this call out keeps the value at 0.
         */
        public UserSessionTokenAddDtoBuilder tokenValidMs(long tokenValidMs) {
            dto.setTokenValidMs(tokenValidMs);
            return this;
        }

        public UserSessionTokenAddDtoBuilder tenantId(Long tenantId) {
            dto.setTenantId(tenantId);
            return this;
        }

        public UserSessionTokenAddDtoBuilder needModifyPassword(Boolean needModifyPassword) {
            dto.setNeedModifyPassword(needModifyPassword);
            return this;
        }

        public UserSessionTokenAddDtoBuilder needSelectTenant(Boolean needSelectTenant) {
            dto.setNeedSelectTenant(needSelectTenant);
            return this;
        }

        public UserSessionTokenAddDtoBuilder needSelectRole(Boolean needSelectRole) {
            dto.setNeedSelectRole(needSelectRole);
            return this;
        }

        public UserSessionTokenAddDtoBuilder allowMultiTenantLogin(Boolean allowMultiTenantLogin) {
            dto.setAllowMultiTenantLogin(allowMultiTenantLogin);
            return this;
        }

        public UserSessionTokenAddDtoBuilder appId(String appId) {
            dto.setAppId(appId);
            return this;
        }

        public UserSessionTokenAddDtoBuilder deviceId(String deviceId) {
            dto.setDeviceId(deviceId);
            return this;
        }

        public UserSessionTokenAddDtoBuilder allowMultiAppLogin(Boolean allowMultiAppLogin) {
            dto.setAllowMultiAppLogin(allowMultiAppLogin);
            return this;
        }

        public UserSessionTokenAddDtoBuilder multiLoginAppAction(MultiLoginAppAction multiLoginAppAction) {
            dto.setMultiLoginAppAction(multiLoginAppAction);
            return this;
        }

        /**
         * Stores the collection exactly as given, with no copy and no null check.
         */
        public UserSessionTokenAddDtoBuilder allowMultiLoginAppIds(Collection<String> allowMultiLoginAppIds) {
            dto.setAllowMultiLoginAppIds(allowMultiLoginAppIds);
            return this;
        }

        public UserSessionTokenAddDtoBuilder allowMultiDeviceLogin(Boolean allowMultiDeviceLogin) {
            dto.setAllowMultiDeviceLogin(allowMultiDeviceLogin);
            return this;
        }

        /**
         * Returns the builder's own instance rather than a copy, so two build() calls on one
         * builder return the same object.
         */
        public UserSessionTokenAddDto build() {
            return dto;
        }
    }
}
