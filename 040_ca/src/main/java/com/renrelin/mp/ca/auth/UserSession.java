/*
 * Extends the session with setters that write the need-password, need-tenant and need-role flags
 * into the inherited extra-info map. It also adds two more ExtraInfoMap instances, one
 * tenant-scoped and one global, each with its own change log. The getters hand out the live maps
 * rather than copies.
 */
package com.renrelin.mp.ca.auth;

/**
 * 登陆用户信息:jwt中需要存放的用户信息 扩展信息可保存在扩展map中 注:扩展map长度不能过多,会影响整体jwt长度
 */
public class UserSession extends SimpleUserSession {

    /**
     * 租户自有扩展信息
     */
    public static final String TENANT_EXTRA_INFO_KEY_PREFIX = "tExtraInfo_";

    /**
     * 与租户隔离的扩展信息
     */
    public static final String GLOBAL_EXTRA_INFO_KEY_PREFIX = "gExtraInfo_";

    /**
     * Separate from extraInfo and left empty by every constructor here; its changes are logged
     * independently.
     */
    private final ExtraInfoMap tenantExtraInfo = new ExtraInfoMap();

    private final ExtraInfoMap globalExtraInfo = new ExtraInfoMap();

    public UserSession() {
        super();
    }

    public UserSession(Long userId, String token, Long tenantId) {
        super(userId, token, tenantId);
    }

    public UserSession(Long userId, String username, String token, Long tenantId) {
        super(userId, username, token, tenantId);
    }

    /**
     * Writes through put, so the flag is logged as changed even when the value is the same. false
     * is stored as the string "false", which the getter reads back as false.
     */
    public void setNeedModifyPasswordKey(boolean isNeedModifyPassword) {
        extraInfo.put(NEED_MODIFY_PASSWORD_KEY, String.valueOf(isNeedModifyPassword));
    }

    public void setNeedSelectTenant(boolean isNeedSelectTenant) {
        extraInfo.put(NEED_SELECT_TENANT_KEY, String.valueOf(isNeedSelectTenant));
    }

    public void setNeedSelectRole(boolean isNeedSelectRole) {
        extraInfo.put(NEED_SELECT_ROLE_KEY, String.valueOf(isNeedSelectRole));
    }

    /**
     * 获取jwt 扩展map
     *
     * @return 扩展map
     */
    public ExtraInfoMap getExtraInfo() {
        return extraInfo;
    }

    public ExtraInfoMap getTenantExtraInfo() {
        return tenantExtraInfo;
    }

    public ExtraInfoMap getGlobalExtraInfo() {
        return globalExtraInfo;
    }
}
