/*
 * Keeps login sessions in Redis as two kinds of hash: one per token, holding the user id, tenant,
 * app, device and token-scoped extra info, and one per user, holding names, a JSON record for each
 * token, per-tenant and global extra info and the latest token expiry. Login and tenant switching
 * first prune expired or conflicting tokens from the user hash, then write the new entries and
 * expiries through saveTokenCache. Readers rebuild a UserSession or SimpleUserSession from the two
 * hashes. The current token comes from the service context or the current servlet request, with a
 * thread-local session as the fallback when neither has one. The Redis template is only assigned
 * in setApplicationContext, so every Redis call depends on that having run first.
 */
package com.renrelin.mp.ca.infra.repository.redis;

import com.alibaba.fastjson.JSON;
import com.alibaba.ttl.TransmittableThreadLocal;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.bc.sso.SsoUtil;
import com.renrelin.mp.ca.CaErrorCode;
import com.renrelin.mp.ca.auth.ExtraInfoMap;
import com.renrelin.mp.ca.auth.SimpleUserSession;
import com.renrelin.mp.ca.auth.UserSession;
import com.renrelin.mp.ca.auth.dto.TokenInfoDto;
import com.renrelin.mp.ca.auth.dto.UserSessionTokenAddDto;
import com.renrelin.mp.ca.auth.enums.MultiLoginAppAction;
import com.renrelin.mp.ca.auth.repository.UserSessionRepository;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import jakarta.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class RedisUserSessionRepository implements UserSessionRepository, ApplicationContextAware {
    /**
     * Name of the request header read by getCurrentToken when the SSO helper gives no token.
     */
    private static final String TOKEN_KEY = "token";
    /**
     * Prefix of user-hash fields, one per token: for token "abc" the field is "token_abc", and its
     * value is the JSON of a TokenInfoDto with that token's tenantId, appId and deviceId.
     */
    private static final String TOKEN_KEY_PREFIX = "token_";
    private static final String TENANT_ID_KEY = "tenantId";
    private static final String USERNAME_KEY = "username";
    private static final String LOGIN_NAME_KEY = "loginName";
    private static final String NAME_KEY = "name";
    private static final String USER_ID_KEY = "userId";
    private static final String APP_ID_KEY = "appId";
    private static final String DEVICE_ID_KEY = "deviceId";
    /**
     * User-hash field holding the epoch milliseconds of the latest token expiry written so far;
     * saveTokenCache compares against it to decide whether the user hash's TTL must be pushed out.
     */
    private static final String MAX_EXPIRE_TIME_KEY = "maxExpireTime";

    /**
     * The order is load-bearing: findSimpleUserSessionByToken reads the HMGET result by position
     * (0 userId, 1 tenantId, 2 to 3 flags, 4 deviceId, 5 to 6 role fields), so reordering this
     * list silently shifts every value.
     */
    private static final Collection<Object> SIMPLE_USER_SESSION_TOKEN_KEYS = Arrays.asList(
            USER_ID_KEY, TENANT_ID_KEY, "extraInfo_isNeedModifyPassword",
            "extraInfo_isNeedSelectTenant", DEVICE_ID_KEY,
            "extraInfo_isNeedSelectRole", "extraInfo_selectedRoleId");

    /**
     * Read by position: index 0 is the user id, index 1 the tenant id.
     */
    private static final Collection<Object> USER_TENANT_INFO_TOKEN_KEYS = Arrays.asList(
            USER_ID_KEY, TENANT_ID_KEY);

    public static final String REDIS_TOKEN_PREFIX = "mp:auth:token:";
    public static final String REDIS_USERINFO_PREFIX = "mp:auth:userinfo:";

    /**
     * Fallback session for threads with no resolvable token; the TransmittableThreadLocal type
     * lets the value follow tasks that the library hands to other threads.
     */
    private static final ThreadLocal<UserSession> HOLDER = new TransmittableThreadLocal<>();

    /**
     * Null until setApplicationContext runs; in that method it is set to the context's
     * StringRedisTemplate, so hash fields and values are plain strings.
     */
    private RedisTemplate<String, String> template;

    /**
     * Token "abc" maps to "mp:auth:token:abc"; every token-hash access goes through here.
     */
    protected String buildTokenKey(String token) {
        return REDIS_TOKEN_PREFIX + token;
    }

    //用户信息
    protected String buildUserKey(Long userId) {
        // User 42 maps to "mp:auth:userinfo:42", shared by all tokens of that user.
        return REDIS_USERINFO_PREFIX + userId;
    }

    /**
     * Persists only the entries that the three ExtraInfoMap change logs report, not the whole
     * session. Token extra info goes to the token hash under "extraInfo_". Tenant extra info goes
     * to the user hash under "tExtraInfo_<tenantId>_", and global extra info under "gExtraInfo_".
     * Deletes are issued before puts, so a field named in both sets ends up written.
     */
    @Override
    public void save(UserSession userSession) {
        String userKey = buildUserKey(userSession.getUserId());
        String tokenKey = buildTokenKey(userSession.getToken());
        Set<String> removeTokenInfoKeys = new HashSet<>();
        Map<String, String> tokenInfoMap = new HashMap<>();
        Set<String> removeUserInfoKeys = new HashSet<>();
        Map<String, String> userInfoMap = new HashMap<>();

        // 令牌相关信息
        ExtraInfoMap extraInfo = userSession.getExtraInfo();
        // Token-scoped extra info lives in the token hash, so it disappears when that token's hash
        // expires or is deleted.
        calUserSessionChange(extraInfo, "extraInfo_", removeTokenInfoKeys, tokenInfoMap);
        // 当前租户相关
        ExtraInfoMap tenantExtraInfo = userSession.getTenantExtraInfo();
        // With tenant 7 the prefix is "tExtraInfo_7_"; convertUserExtraInfo strips the same prefix
        // when reading back.
        String tenantExtraInfoPrefix = "tExtraInfo_" + userSession.getTenantId() + "_";
        calUserSessionChange(tenantExtraInfo, tenantExtraInfoPrefix, removeUserInfoKeys, userInfoMap);
        // 全局相关
        ExtraInfoMap globalExtraInfo = userSession.getGlobalExtraInfo();
        calUserSessionChange(globalExtraInfo, "gExtraInfo_", removeUserInfoKeys, userInfoMap);

        // Each batch is sent only when non-empty, because Redis rejects HDEL and HMSET calls that
        // carry no fields.
        if (!removeTokenInfoKeys.isEmpty()) {
            template.opsForHash().delete(tokenKey, removeTokenInfoKeys.toArray(new Object[0]));
        }
        if (!tokenInfoMap.isEmpty()) {
            template.opsForHash().putAll(tokenKey, tokenInfoMap);
        }
        if (!removeUserInfoKeys.isEmpty()) {
            template.opsForHash().delete(userKey, removeUserInfoKeys.toArray(new Object[0]));
        }
        if (!userInfoMap.isEmpty()) {
            template.opsForHash().putAll(userKey, userInfoMap);
        }
        // The change logs are reset only after every write has been issued, so if a Redis call
        // throws, the logs still hold the pending changes.
        userSession.getExtraInfo().resetLog();
        userSession.getTenantExtraInfo().resetLog();
        userSession.getGlobalExtraInfo().resetLog();
    }

    /**
     * Turns one map's change log into prefixed field names. With prefix "gExtraInfo_", removed key
     * "a" and changed key "b"="1", it adds "gExtraInfo_a" to removeKeys and puts
     * "gExtraInfo_b"→"1". Tenant and global changes share the same output set and map, so they go
     * out in one HDEL and one HMSET on the user hash.
     */
    private void calUserSessionChange(ExtraInfoMap extraInfo, String prefix,
                                      Set<String> removeKeys, Map<String, String> changeInfoMap) {
        if (extraInfo.hasChange()) {
            if (!extraInfo.getRemovedKey().isEmpty()) {
                removeKeys.addAll(extraInfo.getRemovedKey().stream().map(k -> prefix + k).collect(Collectors.toList()));
            }
            if (!extraInfo.getChangedKey().isEmpty()) {
                for (String key : extraInfo.getChangedKey()) {
                    changeInfoMap.put(prefix + key, extraInfo.get(key));
                }
            }
        }
    }

    /**
     * Builds a full session from both hashes already fetched: username defaults to "", and the
     * tenant comes only from the token hash. Token extra info is then loaded, followed by tenant
     * and global info filtered by that tenant.
     */
    private UserSession convertSession(Map<Object, Object> tokenEntries, Map<Object, Object> userEntries,
                                       Long userId, String token) {
        String username = userEntries.get(USERNAME_KEY) == null ? "" : userEntries.get(USERNAME_KEY).toString();
        Long tenantId = null;
        if (tokenEntries.containsKey(TENANT_ID_KEY)) {
            // A non-numeric stored tenantId makes parseLong throw NumberFormatException here.
            tenantId = Long.parseLong(tokenEntries.get(TENANT_ID_KEY).toString());
        }
        UserSession userSession = new UserSession(userId, username, token, tenantId);

        // 令牌相关信息
        if (tokenEntries.containsKey(DEVICE_ID_KEY)) {
            String deviceId = tokenEntries.get(DEVICE_ID_KEY).toString();
            userSession.setDeviceId(deviceId);
        }
        convertTokenExtraInfo(userSession, tokenEntries);
        // 租户相关与全局相关信息
        convertUserExtraInfo(userSession, userEntries, tenantId);
        return userSession;
    }

    /**
     * Only fields starting with "extraInfo_" are loaded, with the prefix stripped
     * ("extraInfo_isNeedSelectRole" becomes "isNeedSelectRole"); userId, tenantId, appId and
     * deviceId are skipped.
     */
    private void convertTokenExtraInfo(UserSession userSession, Map<Object, Object> tokenEntries) {
        tokenEntries.forEach((k, v) -> {
            String key = k.toString();
            if (key.startsWith("extraInfo_")) {
                userSession.getExtraInfo().put(key.substring("extraInfo_".length()), v == null ? null : v.toString());
            }
        });
    }

    private void convertUserExtraInfo(UserSession userSession, Map<Object, Object> userEntries, Long tenantId) {
        // A null tenant leaves the prefix null, so only global info is loaded. For tenant 7,
        // "tExtraInfo_7_x" loads as "x", while "tExtraInfo_70_x" is skipped because the trailing
        // underscore is part of the prefix.
        String tenantExtraInfoPrefix = tenantId == null ? null : "tExtraInfo_" + userSession.getTenantId() + "_";
        userEntries.forEach((k, v) -> {
            String key = k.toString();
            if (key.startsWith("gExtraInfo_")) {
                userSession.getGlobalExtraInfo().put(key.substring("gExtraInfo_".length()), v == null ? null : v.toString());
            } else if (tenantExtraInfoPrefix != null && key.startsWith(tenantExtraInfoPrefix)) {
                userSession.getTenantExtraInfo().put(key.substring(tenantExtraInfoPrefix.length()), v == null ? null : v.toString());
            }
        });
    }

    @Override
    public SimpleUserSession findSimpleUserSessionByToken(String token) {
        String tokenKey = buildTokenKey(token);
        List<Object> tokenValues = template.opsForHash().multiGet(tokenKey, SIMPLE_USER_SESSION_TOKEN_KEYS);
        // No userId field means the token hash is missing or expired, so there is no session.
        if (tokenValues.get(0) == null) {
            return null;
        }

        long userId = Long.parseLong(tokenValues.get(0).toString());
        String userKey = buildUserKey(userId);
        // Positions 0, 1 and 2 of the result are username, loginName and name; a missing field
        // comes back as null and is turned into "" below.
        List<Object> objects = template.opsForHash().multiGet(userKey, List.of(USERNAME_KEY, LOGIN_NAME_KEY, NAME_KEY));
        Object userName = objects.get(0);
        Object loginName = objects.get(1);
        Object name = objects.get(2);
        // Position 1 is tenantId, which stays null until a tenant is selected.
        Long tenantId = tokenValues.get(1) == null ? null : Long.valueOf(Long.parseLong(tokenValues.get(1).toString()));
        // Unlike convertTokenExtraInfo, these keys keep their "extraInfo_" prefix when handed to
        // SimpleUserSession.
        Map<String, String> initExtraInfo = new HashMap<>();
        if (tokenValues.get(2) != null) {
            initExtraInfo.put("extraInfo_isNeedModifyPassword", tokenValues.get(2).toString());
        }
        if (tokenValues.get(3) != null) {
            initExtraInfo.put("extraInfo_isNeedSelectTenant", tokenValues.get(3).toString());
        }
        // Position 4 is deviceId; positions 5 and 6 are the role flag and selected role id.
        String deviceId = tokenValues.get(4) == null ? null : tokenValues.get(4).toString();
        if (tokenValues.get(5) != null) {
            initExtraInfo.put("extraInfo_isNeedSelectRole", tokenValues.get(5).toString());
        }
        if (tokenValues.get(6) != null) {
            initExtraInfo.put("extraInfo_selectedRoleId", tokenValues.get(6).toString());
        }
        SimpleUserSession simpleUserSession = new SimpleUserSession(userId, userName == null ? "" : userName.toString(),
                token, tenantId, deviceId, initExtraInfo);
        simpleUserSession.setLoginName(null == loginName ? "" : loginName.toString());
        simpleUserSession.setName(null == name ? "" : name.toString());
        return simpleUserSession;
    }

    /**
     * Loads every field of the token hash and then of the user hash. An empty token-hash result,
     * which HGETALL returns for a missing key, yields null. The userId field is read
     * unconditionally, relying on login and tenant switch always writing it.
     */
    @Override
    public UserSession findByToken(String token) {
        Map<Object, Object> tokenEntries = template.opsForHash().entries(buildTokenKey(token));
        if (tokenEntries.isEmpty()) {
            return null;
        }

        long userId = Long.parseLong(tokenEntries.get(USER_ID_KEY).toString());
        Map<Object, Object> userEntries = template.opsForHash().entries(buildUserKey(userId));
        return convertSession(tokenEntries, userEntries, userId, token);
    }

    /**
     * The token hash is checked first so an HSET does not recreate an expired token hash without a
     * TTL. A key passed with or without the "extraInfo_" prefix is stored under the same field:
     * "x" and "extraInfo_x" both become "extraInfo_x".
     */
    @Override
    public void putExtraInfo(String token, String key, String value) {
        String tokenKey = buildTokenKey(token);
        if (Boolean.TRUE.equals(template.hasKey(tokenKey))) {
            if (key.startsWith("extraInfo_")) {
                template.opsForHash().put(tokenKey, key, value);
            } else {
                template.opsForHash().put(tokenKey, "extraInfo_" + key, value);
            }
        }
    }

    @Override
    public String getExtraInfo(String token, String key) {
        String tokenKey = buildTokenKey(token);
        Object value = template.opsForHash().get(tokenKey, "extraInfo_" + key);
        if (value != null) {
            return value.toString();
        }
        return null;
    }

    /**
     * Resolves the user and tenant from the token hash and writes to the user hash under
     * "tExtraInfo_<tenantId>_<key>". Nothing is written when the token is unknown or no tenant has
     * been selected yet.
     */
    @Override
    public void putTenantExtraInfo(String token, String key, String value) {
        String tokenKey = buildTokenKey(token);
        List<Object> tokenValues = template.opsForHash().multiGet(tokenKey, USER_TENANT_INFO_TOKEN_KEYS);
        if (tokenValues.get(0) == null || tokenValues.get(1) == null) {
            return;
        }
        template.opsForHash().put(buildUserKey(Long.parseLong(tokenValues.get(0).toString())),
                "tExtraInfo_" + tokenValues.get(1).toString() + "_" + key, value);
    }

    /**
     * Writes only when the user hash already exists, so it never creates one without a TTL.
     */
    @Override
    public void putTenantExtraInfo(long userId, long tenantId, String key, String value) {
        String userKey = buildUserKey(userId);
        if (Boolean.TRUE.equals(template.hasKey(userKey))) {
            template.opsForHash().put(userKey, "tExtraInfo_" + tenantId + "_" + key, value);
        }
    }

    /**
     * Reads all field names of the user hash and deletes those starting with
     * "tExtraInfo_<tenantId>_". A missing hash gives an empty key set, so nothing is deleted.
     */
    @Override
    public void clearTenantExtraInfo(long userId, long tenantId) {
        String tenantExtraInfoPrefix = "tExtraInfo_" + tenantId + "_";
        String userKey = buildUserKey(userId);
        // defaultIfNull covers a null result from the keys call, so the stream below always has a
        // collection.
        Set<Object> keys = ObjectUtils.defaultIfNull(template.opsForHash().keys(userKey), Collections.emptySet())
                .stream().filter(k -> k.toString().startsWith(tenantExtraInfoPrefix)).collect(Collectors.toSet());
        if (!keys.isEmpty()) {
            template.opsForHash().delete(userKey, keys.toArray());
        }
    }

    /**
     * Same lookup path as putTenantExtraInfo(token, ...): user and tenant come from the token
     * hash, and null is returned if either is missing.
     */
    @Override
    public String getTenantExtraInfo(String token, String key) {
        String tokenKey = buildTokenKey(token);
        List<Object> tokenValues = template.opsForHash().multiGet(tokenKey, USER_TENANT_INFO_TOKEN_KEYS);
        if (tokenValues.get(0) == null || tokenValues.get(1) == null) {
            return null;
        }
        Object value = template.opsForHash().get(buildUserKey(Long.parseLong(tokenValues.get(0).toString())),
                "tExtraInfo_" + tokenValues.get(1).toString() + "_" + key);
        if (value != null) {
            return value.toString();
        }
        return null;
    }

    /**
     * Reads the tenant field directly by user id, without going through any token.
     */
    @Override
    public String getTenantExtraInfo(long userId, long tenantId, String key) {
        Object value = template.opsForHash().get(buildUserKey(userId), "tExtraInfo_" + tenantId + "_" + key);
        if (value != null) {
            return value.toString();
        }
        return null;
    }

    /**
     * The user id is looked up from the token; an unknown token is a no-op. Unlike the user-id
     * overload, this one does not check that the user hash exists.
     */
    @Override
    public void putGlobalExtraInfo(String token, String key, String value) {
        String tokenKey = buildTokenKey(token);
        Object userId = template.opsForHash().get(tokenKey, USER_ID_KEY);
        if (userId == null) {
            return;
        }
        template.opsForHash().put(buildUserKey(Long.parseLong(userId.toString())), "gExtraInfo_" + key, value);
    }

    /**
     * Writes only when the user hash already exists.
     */
    @Override
    public void putGlobalExtraInfo(long userId, String key, String value) {
        String userKey = buildUserKey(userId);
        if (Boolean.TRUE.equals(template.hasKey(userKey))) {
            template.opsForHash().put(userKey, "gExtraInfo_" + key, value);
        }
    }

    /**
     * Resolves the user from the token and then delegates to the user-id overload, so both read
     * the same "gExtraInfo_" field.
     */
    @Override
    public String getGlobalExtraInfo(String token, String key) {
        String tokenKey = buildTokenKey(token);
        Object userId = template.opsForHash().get(tokenKey, USER_ID_KEY);
        if (userId == null) {
            return null;
        }
        return getGlobalExtraInfo(Long.parseLong(userId.toString()), key);
    }

    @Override
    public String getGlobalExtraInfo(long userId, String key) {
        Object value = template.opsForHash().get(buildUserKey(userId), "gExtraInfo_" + key);
        if (value != null) {
            return value.toString();
        }
        return null;
    }

    /**
     * Tries three token sources in order: the service context's request token, then the SSO token
     * of the current servlet request, then its "token" header. Blank values count as absent.
     * Outside a request-bound thread the request attributes are null, so only the context token
     * can be found.
     */
    private String getCurrentToken() {
        String requestToken = ServiceContext.getContext().getRequestToken();
        if (StringUtils.isNotBlank(requestToken)) {
            return requestToken;
        }
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        if (null != attributes) {
            HttpServletRequest request = attributes.getRequest();
            String token = SsoUtil.getSsoToken(request);
            if (StringUtils.isBlank(token)) {
                // 从请求头读取令牌
                token = request.getHeader(TOKEN_KEY);
            }
            if (StringUtils.isNotBlank(token)) {
                return token;
            }
        }
        return null;
    }

    /**
     * The thread-local session is used only when no token is found at all; a token that is present
     * but expired yields null from findByToken rather than the thread-local value.
     */
    @Override
    public UserSession currentUserSession() {
        String token = getCurrentToken();
        if (token != null) {
            return findByToken(token);
        }
        return currentUserSessionInThreadLocal();
    }

    /**
     * The thread-local UserSession is returned as a SimpleUserSession, which the compiler accepts
     * only because UserSession is assignable to it.
     */
    @Override
    public SimpleUserSession currentSimpleUserSession() {
        String token = getCurrentToken();
        if (token != null) {
            return findSimpleUserSessionByToken(token);
        }
        return currentUserSessionInThreadLocal();
    }

    /**
     * The session stays bound to this thread until clearThreadLocal runs, so a pooled thread that
     * is not cleared hands it to the next task it runs.
     */
    @Override
    public void saveInThreadLocal(UserSession userSession) {
        HOLDER.set(userSession);
    }

    @Override
    public UserSession currentUserSessionInThreadLocal() {
        return HOLDER.get();
    }

    @Override
    public void clearThreadLocal() {
        HOLDER.remove();
    }

    /**
     * 添加用户登录时的令牌信息
     *
     * @param dto 令牌添加参数
     */
    @Override
    public Date addUserSessionToken(UserSessionTokenAddDto dto) {
        // 构建用户Key
        String userKey = buildUserKey(dto.getUserId());
        // 构建令牌Key
        String tokenKey = buildTokenKey(dto.getToken());
        // One snapshot of the user hash is taken before any write. It feeds both the pruning of
        // old tokens and the maxExpireTime check in saveTokenCache.
        Map<Object, Object> oldEntries = template.opsForHash().entries(userKey);

        Map<String, String> userInfoMap = new HashMap<>();
        Map<String, String> tokenMap = new HashMap<>();
        TokenInfoDto tokenInfoDto = new TokenInfoDto();

        // 当前租户相关
        String tenantIdString = dto.getTenantId() == null ? null : dto.getTenantId().toString();
        // Without a tenant the token hash gets no tenantId field; that absence is what
        // selectCurrentUserTenant later requires.
        if (tenantIdString != null) {
            tokenMap.put(TENANT_ID_KEY, tenantIdString);
            tokenInfoDto.setTenantId(tenantIdString);
        }
        // 应用相关
        tokenInfoDto.setAppId(StringUtils.defaultString(dto.getAppId()));
        // 设备相关
        tokenInfoDto.setDeviceId(StringUtils.defaultString(dto.getDeviceId()));
        // 令牌相关信息
        tokenMap.put(APP_ID_KEY, tokenInfoDto.getAppId());
        // App and device are stored as "" when null, so the equals checks in checkCleanKey compare
        // strings and never null.
        tokenMap.put(DEVICE_ID_KEY, tokenInfoDto.getDeviceId());
        // Record of this token in the user hash; pruning later reads its tenantId, appId and
        // deviceId to decide whether the token must be revoked.
        userInfoMap.put(TOKEN_KEY_PREFIX + dto.getToken(), JSON.toJSONString(tokenInfoDto));
        // 用户相关信息
        userInfoMap.put(USERNAME_KEY, StringUtils.defaultString(dto.getUsername()));
        userInfoMap.put(LOGIN_NAME_KEY, StringUtils.defaultString(dto.getLoginName()));
        userInfoMap.put(NAME_KEY, StringUtils.defaultString(dto.getName()));
        // Null DTO flags are stored as "false"; only Boolean.TRUE gives "true".
        tokenMap.put("extraInfo_isNeedModifyPassword", String.valueOf(Boolean.TRUE.equals(dto.getNeedModifyPassword())));
        tokenMap.put("extraInfo_isNeedSelectTenant", String.valueOf(Boolean.TRUE.equals(dto.getNeedSelectTenant())));
        tokenMap.put("extraInfo_isNeedSelectRole", String.valueOf(Boolean.TRUE.equals(dto.getNeedSelectRole())));
        tokenMap.put(USER_ID_KEY, String.valueOf(dto.getUserId()));

        // Pruning runs before saving, so any field deleted in the cleanup that the save also
        // writes ends up present. The multi-app check may throw before any Redis write, which
        // leaves both hashes unchanged.
        cleanCacheAndCurrentToken(userKey, oldEntries, dto);
        return saveTokenCache(userKey, tokenKey, dto.getTokenValidMs(), oldEntries, userInfoMap, tokenMap);
    }

    /**
     * The returned expiry is now plus tokenValidMs. With now=1,000,000 and validMs=3,600,000 it is
     * 4,600,000. A stored maxExpireTime of 5,000,000 leaves the user hash TTL alone. A stored
     * 4,000,000 is replaced by 4,600,000, and the user hash TTL is reset to 3,600,000 ms, so the
     * user hash lasts as long as its longest-lived token.
     */
    private Date saveTokenCache(String userKey, String newTokenKey, long tokenValidMs, Map<Object, Object> oldUserEntries,
                                Map<String, String> userInfoMap, Map<String, String> tokenMap) {
        boolean needRefreshUserExpire = false;
        Object maxExpireTime = oldUserEntries.get(MAX_EXPIRE_TIME_KEY);
        Date tokenExpireTime = new Date(System.currentTimeMillis() + tokenValidMs);
        if (maxExpireTime == null || Long.parseLong(maxExpireTime.toString()) < tokenExpireTime.getTime()) {
            userInfoMap.put(MAX_EXPIRE_TIME_KEY, String.valueOf(tokenExpireTime.getTime()));
            needRefreshUserExpire = true;
        }
        // 新增当前Token信息
        template.opsForHash().putAll(newTokenKey, tokenMap);
        template.opsForHash().putAll(userKey, userInfoMap);
        // 令牌有效期
        template.expire(newTokenKey, tokenValidMs, TimeUnit.MILLISECONDS);
        // 用户信息存储时间大于等于要设置的登录有效期则不再次清空
        if (needRefreshUserExpire) {
            template.expire(userKey, tokenValidMs, TimeUnit.MILLISECONDS);
        }
        return tokenExpireTime;
    }

    // 清理多余key（用户实体&和令牌相关的）
    private void cleanCacheAndCurrentToken(String userKey, Map<Object, Object> oldUserEntries, UserSessionTokenAddDto dto) {
        Set<String> deleteUserTokenKeys = new HashSet<>();
        Set<String> deleteTokenKeys = new HashSet<>();
        checkCleanKey(oldUserEntries, dto, deleteUserTokenKeys, deleteTokenKeys);

        if (!deleteUserTokenKeys.isEmpty()) {
            template.opsForHash().delete(userKey, deleteUserTokenKeys.toArray(new Object[0]));
        }
        if (!deleteTokenKeys.isEmpty()) {
            template.delete(deleteTokenKeys);
        }
    }

    /**
     * Tenant-switch cleanup: the current token's hash and its user-hash record are always deleted,
     * since the switch replaces that token. Because both sets start non-empty, the deletes need no
     * emptiness check.
     */
    private void cleanCacheAndCurrentToken(String userKey, Map<Object, Object> oldUserEntries,
                                           boolean allowMultiTenantLogin, Long tenantId) {
        Set<String> deleteUserTokenKeys = new HashSet<>();
        Set<String> deleteTokenKeys = new HashSet<>();
        String currentToken = getCurrentToken();
        String currentTokenKey = buildTokenKey(currentToken);
        String userTokenEntryKey = TOKEN_KEY_PREFIX + currentToken;
        deleteUserTokenKeys.add(userTokenEntryKey);
        deleteTokenKeys.add(currentTokenKey);

        // Without a tenant only expired token records are pruned; with one, the tenant rules in
        // the five-argument overload apply.
        if (tenantId == null) {
            checkCleanKey(oldUserEntries, deleteUserTokenKeys);
        } else {
            checkCleanKey(oldUserEntries, allowMultiTenantLogin, tenantId, deleteUserTokenKeys, deleteTokenKeys);
        }
        template.opsForHash().delete(userKey, deleteUserTokenKeys.toArray(new Object[0]));
        template.delete(deleteTokenKeys);
    }

    // 清理多余的没有与Token关联的token-keys
    private void checkCleanKey(Map<Object, Object> oldUserEntries, Set<String> deleteUserTokenKeys) {
        oldUserEntries.forEach((key, value) -> {
            String stringKey = key.toString();
            if (stringKey.startsWith(TOKEN_KEY_PREFIX)) {
                String entryToken = stringKey.substring(TOKEN_KEY_PREFIX.length());
                String entryTokenKey = buildTokenKey(entryToken);
                if (Boolean.FALSE.equals(template.hasKey(entryTokenKey))) {
                    deleteUserTokenKeys.add(stringKey);
                }
            }
        });
    }

    /**
     * Prunes expired token records and all extra info of the target tenant. When multi-tenant
     * login is off, live tokens of any other tenant are also revoked: tenant 7 revokes a token
     * recorded for tenant 8, and also one recorded with no tenant, since "7".equals(null) is
     * false.
     */
    private void checkCleanKey(Map<Object, Object> oldUserEntries, boolean allowMultiTenantLogin, Long tenantId,
                               Set<String> deleteUserTokenKeys, Set<String> deleteTokenKeys) {
        String tenantIdString = tenantId.toString();
        String tenantExtraInfoPrefix = "tExtraInfo_" + tenantIdString + "_";
        oldUserEntries.forEach((key, value) -> {
            String stringKey = key.toString();
            if (stringKey.startsWith(TOKEN_KEY_PREFIX)) {
                String entryToken = stringKey.substring(TOKEN_KEY_PREFIX.length());
                String entryTokenKey = buildTokenKey(entryToken);
                if (Boolean.FALSE.equals(template.hasKey(entryTokenKey))) {
                    deleteUserTokenKeys.add(stringKey);
                } else if (!allowMultiTenantLogin) {
                    TokenInfoDto tokenInfo = JSON.parseObject(value.toString(), TokenInfoDto.class);
                    if (!tenantIdString.equals(tokenInfo.getTenantId())) {
                        deleteUserTokenKeys.add(stringKey);
                        deleteTokenKeys.add(entryTokenKey);
                    }
                }
            } else if (stringKey.startsWith(tenantExtraInfoPrefix)) {
                deleteUserTokenKeys.add(stringKey);
            }
        });
    }

    // 清理已过期的token-keys及按多租户、多设备、多应用登录限制需要失效的令牌
    private void checkCleanKey(Map<Object, Object> oldUserEntries, UserSessionTokenAddDto dto,
                               Set<String> deleteUserTokenKeys, Set<String> deleteTokenKeys) {
        String appId = StringUtils.defaultString(dto.getAppId());
        String deviceId = StringUtils.defaultString(dto.getDeviceId());
        Collection<String> allowMultiLoginAppIds = ObjectUtils.defaultIfNull(dto.getAllowMultiLoginAppIds(), Collections.emptySet());
        boolean allowMultiAppLogin = !Boolean.FALSE.equals(dto.getAllowMultiAppLogin());
        boolean allowMultiAppLoginApp = allowMultiLoginAppIds.contains(appId);
        boolean keepAllowApps = MultiLoginAppAction.KEEP_ALLOW_APPS.equals(dto.getMultiLoginAppAction());
        boolean hasTenant = dto.getTenantId() != null;
        boolean allowMultiTenantLogin = !Boolean.FALSE.equals(dto.getAllowMultiTenantLogin());
        boolean allowMultiDeviceLogin = !Boolean.FALSE.equals(dto.getAllowMultiDeviceLogin());

        // Without a tenant the prefix becomes "tExtraInfo__", but the hasTenant guard below keeps
        // any tenant extra info from being cleared in that case.
        String tenantIdString = ObjectUtils.defaultIfNull(dto.getTenantId(), "").toString();
        String tenantExtraInfoPrefix = "tExtraInfo_" + tenantIdString + "_";
        oldUserEntries.forEach((key, value) -> {
            String stringKey = key.toString();
            if (stringKey.startsWith(TOKEN_KEY_PREFIX)) {
                String entryToken = stringKey.substring(TOKEN_KEY_PREFIX.length());
                String entryTokenKey = buildTokenKey(entryToken);
                if (Boolean.FALSE.equals(template.hasKey(entryTokenKey))) {
                    // token过期
                    deleteUserTokenKeys.add(stringKey);
                } else {
                    // The record's value is the JSON written at login or tenant switch, parsed
                    // back into the same DTO type.
                    TokenInfoDto tokenInfo = JSON.parseObject(value.toString(), TokenInfoDto.class);
                    boolean needClean = (hasTenant && !allowMultiTenantLogin && !tenantIdString.equals(tokenInfo.getTenantId()))
                            || (!allowMultiDeviceLogin && !deviceId.equals(tokenInfo.getDeviceId()))
                            || checkMultiAppLoginNeedClean(tokenInfo, appId, allowMultiAppLogin, keepAllowApps,
                            allowMultiAppLoginApp, allowMultiLoginAppIds);
                    if (needClean) {
                        deleteUserTokenKeys.add(stringKey);
                        deleteTokenKeys.add(entryTokenKey);
                    }
                }
            } else if (hasTenant && stringKey.startsWith(tenantExtraInfoPrefix)) {
                deleteUserTokenKeys.add(stringKey);
            }
        });
    }

    /**
     * Returns whether an existing token must be revoked for app reasons. Nothing is revoked if
     * multi-app login is allowed or the token is for the same app. If the new app is outside the
     * allow list but the existing token's app is inside, the login is rejected under
     * KEEP_ALLOW_APPS and the token revoked otherwise. In every other case a token is revoked only
     * when its app is outside the list. With list {A,B}: a login to C with an existing A throws or
     * revokes; a login to A keeps B and revokes C.
     */
    private boolean checkMultiAppLoginNeedClean(TokenInfoDto tokenInfo, String loginAppId, boolean allowMultiAppLogin,
                                                boolean keepAllowApps, boolean allowMultiAppLoginApp, Collection<String> allowMultiLoginAppIds) {
        if (allowMultiAppLogin || loginAppId.equals(tokenInfo.getAppId())) {
            return false;
        }
        boolean tokenIsAllowMultiApp = allowMultiLoginAppIds.contains(StringUtils.defaultString(tokenInfo.getAppId()));
        if (!allowMultiAppLoginApp && tokenIsAllowMultiApp) {
            if (keepAllowApps) {
                throw new BaseI18nException(CaErrorCode.ALREADY_LOGIN_OTHER_APP);
            } else {
                return true;
            }
        } else {
            return !tokenIsAllowMultiApp;
        }
    }

    /**
     * Binds a tenant to a token that has none yet and clears that tenant's extra info. When
     * multi-tenant login is off it also revokes the user's tokens recorded for other tenants. It
     * fails with PARAM_ERROR if there is no current token or its hash is gone, and with
     * ALREADY_SELECT_TENANT if a tenant is already set.
     */
    @Override
    public void selectCurrentUserTenant(long tenantId, boolean allowMultiTenantLogin) {
        String token = getCurrentToken();
        if (token == null) {
            throw new BaseI18nException(CaErrorCode.PARAM_ERROR);
        }
        String tokenKey = buildTokenKey(token);
        Map<Object, Object> entries = template.opsForHash().entries(tokenKey);
        if (entries.isEmpty()) {
            throw new BaseI18nException(CaErrorCode.PARAM_ERROR);
        }
        if (entries.containsKey(TENANT_ID_KEY)) {
            throw new BaseI18nException(CaErrorCode.ALREADY_SELECT_TENANT);
        }
        Long userId = Long.parseLong(entries.get(USER_ID_KEY).toString());
        String userKey = buildUserKey(userId);
        String userTokenKey = TOKEN_KEY_PREFIX + token;
        Map<String, String> map = new HashMap<>();
        String tenantIdString = String.valueOf(tenantId);
        map.put(TENANT_ID_KEY, tenantIdString);
        map.put("extraInfo_isNeedSelectTenant", Boolean.FALSE.toString());
        // The token hash is updated first, then the user-hash record, so both report the same
        // tenant for later pruning.
        template.opsForHash().putAll(tokenKey, map);
        // userSession同步维护更新tenantId处理
        Object tokenInfoJson = template.opsForHash().get(userKey, userTokenKey);
        // A missing record is replaced by a fresh DTO that carries only the tenant id.
        TokenInfoDto tokenInfoDto = tokenInfoJson == null ? new TokenInfoDto() : JSON.parseObject(tokenInfoJson.toString(), TokenInfoDto.class);
        tokenInfoDto.setTenantId(tenantIdString);
        template.opsForHash().put(userKey, userTokenKey, JSON.toJSONString(tokenInfoDto));

        // 清除所选租户的额外信息，不允许多租户登录时同时清理其他租户的令牌
        String tenantExtraInfoPrefix = "tExtraInfo_" + tenantId + "_";
        Set<Object> deleteUserTokenKeys = new HashSet<>();
        Set<String> deleteTokenKeys = new HashSet<>();
        if (allowMultiTenantLogin) {
            template.opsForHash().keys(userKey).forEach(k -> {
                String key = k.toString();
                if (key.startsWith(tenantExtraInfoPrefix)) {
                    deleteUserTokenKeys.add(key);
                }
            });
        } else {
            // Unlike the login-time check, cleanMultiTenant keeps records that have no tenant and
            // revokes only those bound to a different tenant.
            cleanMultiTenant(userKey, tenantIdString, tenantExtraInfoPrefix, deleteUserTokenKeys, deleteTokenKeys);
        }
        if (!deleteUserTokenKeys.isEmpty()) {
            template.opsForHash().delete(userKey, deleteUserTokenKeys.toArray(new Object[0]));
        }
        if (!deleteTokenKeys.isEmpty()) {
            template.delete(deleteTokenKeys);
        }
    }

    /**
     * Scans the user hash once. It marks the selected tenant's extra info for deletion, and marks
     * token records (and their token hashes) whose recorded tenant is set and differs.
     */
    private void cleanMultiTenant(String userKey, String tenantIdString, String tenantExtraInfoPrefix,
                                  Set<Object> deleteUserTokenKeys, Set<String> deleteTokenKeys) {
        template.opsForHash().entries(userKey).forEach((k, v) -> {
            String key = k.toString();
            if (key.startsWith(tenantExtraInfoPrefix)) {
                deleteUserTokenKeys.add(key);
            } else if (key.startsWith(TOKEN_KEY_PREFIX)) {
                String entryToken = key.substring(TOKEN_KEY_PREFIX.length());
                String entryTokenKey = buildTokenKey(entryToken);
                TokenInfoDto tokenInfo = JSON.parseObject(v.toString(), TokenInfoDto.class);
                if (tokenInfo.getTenantId() != null && !tenantIdString.equals(tokenInfo.getTenantId())) {
                    deleteUserTokenKeys.add(key);
                    deleteTokenKeys.add(entryTokenKey);
                }
            }
        });
    }

    /**
     * Issues a new token for another tenant. The user id comes from the service context, and app
     * and device are copied from the old token's record. Only tenantId, appId, deviceId and userId
     * are written to the new token hash; the old token's extraInfo_ fields are not carried over.
     * The old token is then deleted, and the new expiry is returned.
     */
    @Override
    public Date switchCurrentUserTenant(String newToken, long tokenValidMs, long tenantId, boolean allowMultiTenantLogin) {
        String oldToken = getCurrentToken();
        if (oldToken == null) {
            throw new BaseI18nException(CaErrorCode.PARAM_ERROR);
        }
        String tokenKey = buildTokenKey(newToken);
        Long userId = ServiceContext.getContext().getRequestUserId();
        String userKey = buildUserKey(userId);
        String oldUserTokenKey = TOKEN_KEY_PREFIX + oldToken;
        Object tokenInfoJson = template.opsForHash().get(userKey, oldUserTokenKey);
        TokenInfoDto tokenInfoDto = tokenInfoJson == null ? new TokenInfoDto() : JSON.parseObject(tokenInfoJson.toString(), TokenInfoDto.class);

        Map<String, String> userInfoMap = new HashMap<>();
        Map<String, String> tokenMap = new HashMap<>();
        // This snapshot still contains the old token's record; the cleanup deletes it along with
        // the old token hash.
        Map<Object, Object> oldEntries = template.opsForHash().entries(userKey);

        String tenantIdString = String.valueOf(tenantId);
        tokenMap.put(TENANT_ID_KEY, tenantIdString);
        tokenInfoDto.setTenantId(tenantIdString);
        tokenMap.put(APP_ID_KEY, StringUtils.defaultString(tokenInfoDto.getAppId()));
        tokenMap.put(DEVICE_ID_KEY, StringUtils.defaultString(tokenInfoDto.getDeviceId()));
        userInfoMap.put(TOKEN_KEY_PREFIX + newToken, JSON.toJSONString(tokenInfoDto));
        tokenMap.put(USER_ID_KEY, String.valueOf(userId));

        // Cleanup runs before the save, so the new token's record and hash are written after the
        // old ones and any conflicting tenants' entries are gone.
        cleanCacheAndCurrentToken(userKey, oldEntries, allowMultiTenantLogin, tenantId);
        return saveTokenCache(userKey, tokenKey, tokenValidMs, oldEntries, userInfoMap, tokenMap);
    }

    /**
     * Records the chosen role on the token and clears its need-to-select flag. No tenant is
     * required, and the stored tenant's extra info is left untouched.
     */
    @Override
    public void selectCurrentUserRole(long roleId) {
        String token = getCurrentToken();
        if (token == null) {
            throw new BaseI18nException(CaErrorCode.PARAM_ERROR);
        }
        String tokenKey = buildTokenKey(token);
        Map<Object, Object> entries = template.opsForHash().entries(tokenKey);
        if (entries.isEmpty()) {
            throw new BaseI18nException(CaErrorCode.PARAM_ERROR);
        }
        Map<String, String> map = new HashMap<>();
        String roleIdString = String.valueOf(roleId);
        map.put("extraInfo_selectedRoleId", roleIdString);
        map.put("extraInfo_isNeedSelectRole", Boolean.FALSE.toString());
        template.opsForHash().putAll(tokenKey, map);
    }

    /**
     * Changes the role of a token that already has a tenant. The tenant's extra info is cleared
     * for the whole user, so every token of that user in the tenant loses it, not just this one.
     */
    @Override
    public void switchCurrentUserRole(long roleId) {
        String token = getCurrentToken();
        if (token == null) {
            throw new BaseI18nException(CaErrorCode.PARAM_ERROR);
        }
        String tokenKey = buildTokenKey(token);
        Map<Object, Object> entries = template.opsForHash().entries(tokenKey);
        if (entries.isEmpty()) {
            throw new BaseI18nException(CaErrorCode.PARAM_ERROR);
        }
        if (!entries.containsKey(TENANT_ID_KEY)) {
            throw new BaseI18nException(CaErrorCode.NEED_SELECT_TENANT);
        }
        long tenantId = Long.parseLong(entries.get(TENANT_ID_KEY).toString());
        long userId = Long.parseLong(entries.get(USER_ID_KEY).toString());
        template.opsForHash().put(tokenKey, "extraInfo_selectedRoleId", String.valueOf(roleId));
        // 将当前租户的额外信息都清除掉
        clearTenantExtraInfo(userId, tenantId);
    }

    /**
     * Logs out the current session, which may be the thread-local one, by deleting its token hash.
     * The user hash is deleted only when it holds no other token record. Otherwise this token's
     * record stays behind, and a later login prunes it once its token hash is found missing.
     */
    @Override
    public void clearCurrentUserSession() {
        // 清除当前用户会话
        SimpleUserSession userSession = currentSimpleUserSession();
        if (userSession != null) {
            clearThreadLocal();
            String token = userSession.getToken();
            template.delete(buildTokenKey(token));
            String userKey = buildUserKey(userSession.getUserId());
            // 看看是否有其他token，都没了再删除用户实体信息
            Set<Object> keys = template.opsForHash().keys(userKey);
            boolean hasOtherToken = false;
            String tokenKey = TOKEN_KEY_PREFIX + token;
            for (Object key : keys) {
                // The hash keys come back as Strings from the string template, so equals against
                // the String field name works.
                if (key.toString().startsWith(TOKEN_KEY_PREFIX) && !tokenKey.equals(key)) {
                    hasOtherToken = true;
                    break;
                }
            }
            if (!hasOtherToken) {
                template.delete(userKey);
            }
        }
    }

    /**
     * StringRedisTemplate fits the RedisTemplate<String, String> field. getBean throws if the
     * context has no such bean or more than one.
     */
    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        template = applicationContext.getBean(StringRedisTemplate.class);
    }
}
