/*
 * Stores sensitive-operation sessions in Redis as hashes of string fields, so that a session can
 * be found either by its token or by its user id. save writes the same field map under two keys,
 * one for each lookup path, and gives both keys the same configured lifetime; the find methods
 * rebuild a session from whichever hash they read. The operation type is not stored as a field: it
 * is part of each key and is copied back from the argument on reading, so a session saved under
 * one type is not found by lookups for another.
 */
package com.renrelin.mp.ca.infra.repository.redis;

import com.renrelin.mp.ca.auth.enums.SensitiveOperationType;
import com.renrelin.mp.ca.domain.auth.entity.SensitiveOperationSession;
import com.renrelin.mp.ca.domain.auth.repository.SensitiveOperationSessionRepository;
import com.renrelin.mp.ca.infra.config.CaProperties;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.util.CollectionUtils;

/**
 * 敏感操作session redis保存实现
 *
 */
public class RedisSensitiveOperationSessionRepository implements SensitiveOperationSessionRepository {

    /**
     * Hash field names shared by save and getSensitiveOperationSession; renaming one on only one
     * side makes stored sessions unreadable.
     */
    private static final String USER_ID_FILED_NAME = "userId";
    private static final String TOKEN_FILED_NAME = "token";
    private static final String HAS_VERIFY_FILED_NAME = "hasVerify";
    private static final String ALREADY_FAIL_TIME_FILED_NAME = "alreadyFailTime";
    private static final String MAX_FAIL_TIME_FILED_NAME = "maxFailTime";

    /**
     * Keys embed the operation type before the token or user id. For example, type DEFAULT_TYPE
     * and user id 42 give "renrelin:auth:DEFAULT_TYPE:userid(42)".
     */
    private static final String SESSION_KEY_BY_TOKEN_TEMPLATE = "renrelin:auth:%s:token(%s)";
    private static final String SESSION_KEY_BY_USER_ID_TEMPLATE = "renrelin:auth:%s:userid(%s)";

    private final RedisTemplate<String, String> template;

    private final CaProperties caProperties;

    public RedisSensitiveOperationSessionRepository(RedisTemplate<String, String> template, CaProperties caProperties) {
        this.template = template;
        this.caProperties = caProperties;
    }

    @Override
    public void save(SensitiveOperationSession sensitiveOperationSession) {
        // Every value is converted to a String here and parsed back into its type in
        // getSensitiveOperationSession.
        Map<String, Object> sessionMap = new HashMap<>(8);
        sessionMap.put(TOKEN_FILED_NAME, sensitiveOperationSession.getSensitiveOperationToken());
        sessionMap.put(USER_ID_FILED_NAME, String.valueOf(sensitiveOperationSession.getUserId()));
        sessionMap.put(HAS_VERIFY_FILED_NAME, String.valueOf(sensitiveOperationSession.isHasVerify()));
        sessionMap.put(ALREADY_FAIL_TIME_FILED_NAME, String.valueOf(sensitiveOperationSession.getAlreadyFailTime()));
        sessionMap.put(MAX_FAIL_TIME_FILED_NAME, String.valueOf(sensitiveOperationSession.getMaxFailTime()));

        // The entity's type string goes into the key as it is, while lookups use the enum name, so
        // it must equal a SensitiveOperationType name for the session to be found again.
        String keyByToken = buildSessionKeyByToken(sensitiveOperationSession.getSensitiveOperationToken(),
            sensitiveOperationSession.getOperationType());
        String keyByUser = buildSessionKeyByUser(sensitiveOperationSession.getUserId(),
            sensitiveOperationSession.getOperationType());

        template.opsForHash().putAll(keyByToken, sessionMap);
        template.opsForHash().putAll(keyByUser, sessionMap);

        // Expiry is set after putAll because Redis ignores EXPIRE on a key that does not exist
        // yet; each save also restarts the lifetime of both keys.
        template.expire(keyByToken, caProperties.getSensitiveOperationSessionExpireMinutes(), TimeUnit.MINUTES);
        template.expire(keyByUser, caProperties.getSensitiveOperationSessionExpireMinutes(), TimeUnit.MINUTES);
    }

    @Override
    public SensitiveOperationSession findByToken(String token) {
        // The single-argument lookup always searches under DEFAULT_TYPE.
        return this.findByToken(token, SensitiveOperationType.DEFAULT_TYPE);
    }

    @Override
    public SensitiveOperationSession findByToken(String token, SensitiveOperationType operationType) {
        // A null type yields no session instead of building a key that contains null.
        if(null == operationType) {
            return null;
        }
        String keyByToken = buildSessionKeyByToken(token, operationType.name());
        return getSensitiveOperationSession(keyByToken, operationType);
    }

    @Override
    public SensitiveOperationSession findByUserId(Long userId, SensitiveOperationType operationType) {
        if(null == operationType) {
            return null;
        }
        String keyByUser = buildSessionKeyByUser(userId, operationType.name());
        return getSensitiveOperationSession(keyByUser, operationType);
    }

    private SensitiveOperationSession getSensitiveOperationSession(String redisKey,
                                                                   SensitiveOperationType operationType) {
        Map<Object, Object> sessionMap = template.opsForHash().entries(redisKey);

        // An empty map means the key is absent or has expired, so no session is returned.
        if (CollectionUtils.isEmpty(sessionMap)) {
            return null;
        }

        SensitiveOperationSession sensitiveOperationSession = new SensitiveOperationSession();
        // Each field is expected to be present, as written by save; for example, the stored user
        // id string "42" parses back to 42L.
        sensitiveOperationSession.setUserId(Long.valueOf(sessionMap.get(USER_ID_FILED_NAME).toString()));
        sensitiveOperationSession.setHasVerify(Boolean.parseBoolean(sessionMap.get(HAS_VERIFY_FILED_NAME).toString()));
        sensitiveOperationSession.setAlreadyFailTime(Integer.parseInt(sessionMap.get(ALREADY_FAIL_TIME_FILED_NAME).toString()));
        sensitiveOperationSession.setMaxFailTime(Integer.parseInt(sessionMap.get(MAX_FAIL_TIME_FILED_NAME).toString()));
        sensitiveOperationSession.setSensitiveOperationToken(sessionMap.get(TOKEN_FILED_NAME).toString());
        sensitiveOperationSession.setOperationType(operationType.name());
        return sensitiveOperationSession;
    }

    /**
     * For example, token abc with type DEFAULT_TYPE gives renrelin:auth:DEFAULT_TYPE:token(abc).
     */
    private String buildSessionKeyByToken(String token, String operationType) {
        return String.format(SESSION_KEY_BY_TOKEN_TEMPLATE, operationType, token);
    }

    private String buildSessionKeyByUser(Long userId, String operationType) {
        return String.format(SESSION_KEY_BY_USER_ID_TEMPLATE, operationType, userId);
    }
}
