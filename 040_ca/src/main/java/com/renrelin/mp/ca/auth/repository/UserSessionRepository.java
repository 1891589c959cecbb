/*
 * Declares the contract for reading and writing user sessions: full and simplified lookups by
 * token, string extra-info values stored under a token, a tenant-and-user pair or a user alone, a
 * per-thread session slot, and tenant or role selection and switching for the current user. Each
 * scoped extra-info method has a token form and an id form, so callers that hold only ids have a
 * matching call.
 */
package com.renrelin.mp.ca.auth.repository;

import com.renrelin.mp.ca.auth.SimpleUserSession;
import com.renrelin.mp.ca.auth.UserSession;
import com.renrelin.mp.ca.auth.dto.UserSessionTokenAddDto;

import java.util.Date;

/**
 * 用户会话仓储
 */
public interface UserSessionRepository {
    /**
     * Takes only the session object, so any key it is stored under must come from the session
     * itself.
     */
    void save(UserSession userSession);

    /**
     * 根据token取SimpleUserSession
     */
    SimpleUserSession findSimpleUserSessionByToken(String token);

    UserSession findByToken(String token);


    /**
     * Plain extra info bound to one token, with no tenant or user scope.
     */
    void putExtraInfo(String token, String key, String value);

    String getExtraInfo(String token, String key);

    /**
     * Tenant-scoped extra info; the overload below takes tenant and user ids in place of the
     * token.
     */
    void putTenantExtraInfo(String token, String key, String value);

    void putTenantExtraInfo(long tenantId, long userId, String key, String value);

    /**
     * Clears every tenant-scoped value for one tenant and user pair; there is no key argument and
     * no token-keyed form.
     */
    void clearTenantExtraInfo(long tenantId, long userId);

    String getTenantExtraInfo(String token, String key);

    String getTenantExtraInfo(long tenantId, long userId, String key);

    void putGlobalExtraInfo(String token, String key, String value);

    /**
     * Global values are keyed by user id alone, without a tenant.
     */
    void putGlobalExtraInfo(long userId, String key, String value);

    String getGlobalExtraInfo(String token, String key);

    String getGlobalExtraInfo(long userId, String key);

    /**
     * Takes no argument, so the current session has to come from surrounding context rather than a
     * passed token.
     */
    UserSession currentUserSession();

    SimpleUserSession currentSimpleUserSession();

    /**
     * 保存会话信息到当前线程上下文中
     */
    void saveInThreadLocal(UserSession userSession);

    /**
     * 获取当前线程上下文中的会话信息
     */
    UserSession currentUserSessionInThreadLocal();

    /**
     * 清除当前线程上下文中的会话信息
     */
    void clearThreadLocal();

    /**
     * 添加token
     */
    Date addUserSessionToken(UserSessionTokenAddDto dto);

    /**
     * 选择当前用户租户
     */
    void selectCurrentUserTenant(long tenantId, boolean needSelectRole);

    /**
     * 切换当前用户租户
     */
    Date switchCurrentUserTenant(String token, long tenantId, long perssistKey, boolean needSelectRole);

    /**
     * 选择当前登录用户用哪个角色（用户一个租户内有多个角色时）
     */
    void selectCurrentUserRole(long roleId);

    /**
     * 切换当前登录用户的角色（用户一个租户内有多个角色时）
     */
    void switchCurrentUserRole(long roleId);

    /**
     * 清除当前登录用户的缓存信息
     */
    void clearCurrentUserSession();
}
