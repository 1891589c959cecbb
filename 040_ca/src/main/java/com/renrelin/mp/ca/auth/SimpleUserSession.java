/*
 * Holds the identity fields of a logged-in user plus an ExtraInfoMap of string flags. The boolean
 * accessors read fixed keys from that map and fall back to false when a key is absent, while
 * getSelectedRoleId parses its key as a long. The full constructor seeds the map with
 * putAllWithoutChange, so initial entries are not counted in the map's change log.
 */
package com.renrelin.mp.ca.auth;

import java.util.Map;

/**
 * 登陆用户信息:jwt中需要存放的用户信息 扩展信息可保存在扩展map中 注:扩展map长度不能过多,会影响整体jwt长度
 */
public class SimpleUserSession {
    /**
     * 需要登陆人修改密码
     */
    public final static String NEED_MODIFY_PASSWORD_KEY = "extraInfo_isNeedModifyPassword";

    /**
     * 需要登陆人选择租户
     */
    public final static String NEED_SELECT_TENANT_KEY = "extraInfo_isNeedSelectTenant";
    /**
     * 需要登陆人选择角色
     */
    public final static String NEED_SELECT_ROLE_KEY = "extraInfo_isNeedSelectRole";
    /**
     * 选择的角色id
     */
    public final static String SELECTED_ROLE_ID_KEY = "extraInfo_selectedRoleId";


    /**
     * 扩展信息key前缀
     */
    public final static String EXTRA_INFO_KEY_PREFIX = "extraInfo_";

    /**
     * 用户id
     */
    private Long userId;
    /**
     * 用户标识, token和token的revoke版本号
     */
    private String token;

    /**
     * 用户名
     */
    private String username;
    /**
     * 租户id
     */
    private Long tenantId;
    /**
     * 登录设备id
     */
    private String deviceId;

    /**
     * 登录名
     */
    private String loginName;
    /**
     * 用户姓名
     */
    private String name;

    /**
     * Protected and final: the subclass writes flags into it but cannot replace it, so one map and
     * its change log last for the life of the session.
     */
    protected final ExtraInfoMap extraInfo = new ExtraInfoMap();


    public SimpleUserSession() {
    }

    public SimpleUserSession(Long userId, String token, Long tenantId) {
        this.userId = userId;
        this.token = token;
        this.tenantId = tenantId;
    }

    public SimpleUserSession(Long userId, String username, String token, Long tenantId) {
        this.userId = userId;
        this.username = username;
        this.token = token;
        this.tenantId = tenantId;
    }

    /**
     * A null initExtraInfo makes HashMap.putAll throw NullPointerException. The seeded entries
     * leave hasChange false.
     */
    public SimpleUserSession(Long userId, String username, String token, Long tenantId, String deviceId, Map<String, String> initExtraInfo) {
        this.userId = userId;
        this.username = username;
        this.token = token;
        this.tenantId = tenantId;
        this.deviceId = deviceId;
        extraInfo.putAllWithoutChange(initExtraInfo);
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isNeedModifyPassword() {
        // A missing key means false. Otherwise Boolean.parseBoolean gives true only for "true" in
        // any case, so "1" or "yes" read as false.
        if (extraInfo.get(NEED_MODIFY_PASSWORD_KEY) == null) {
            return false;
        }
        return Boolean.parseBoolean(extraInfo.get(NEED_MODIFY_PASSWORD_KEY));
    }

    public boolean isNeedSelectTenant() {
        // Same rule as isNeedModifyPassword: an absent key, or any value other than "true"
        // ignoring case, gives false.
        if (extraInfo.get(NEED_SELECT_TENANT_KEY) == null) {
            return false;
        }
        return Boolean.parseBoolean(extraInfo.get(NEED_SELECT_TENANT_KEY));
    }

    public boolean isNeedSelectRole() {
        // Same rule again: only a stored "true", ignoring case, yields true.
        if (extraInfo.get(NEED_SELECT_ROLE_KEY) == null) {
            return false;
        }
        return Boolean.parseBoolean(extraInfo.get(NEED_SELECT_ROLE_KEY));
    }

    public Long getSelectedRoleId() {
        // An absent key gives null, unlike the flag getters. A present but non-numeric value such
        // as "abc", or a key mapped to null, makes parseLong throw NumberFormatException.
        if (!extraInfo.containsKey(SELECTED_ROLE_ID_KEY)) {
            return null;
        }
        return Long.parseLong(extraInfo.get(SELECTED_ROLE_ID_KEY));
    }


}
