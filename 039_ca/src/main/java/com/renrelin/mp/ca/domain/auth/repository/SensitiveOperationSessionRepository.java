package com.renrelin.mp.ca.domain.auth.repository;

import com.renrelin.mp.ca.auth.enums.SensitiveOperationType;
import com.renrelin.mp.ca.domain.auth.entity.SensitiveOperationSession;

/**
 * 敏感操作会话缓存
 * 用于存储用户进行敏感操作时的会话信息，包括：敏感操作信息、敏感操作后的Token
 */
public interface SensitiveOperationSessionRepository {

    /**
     * 保存敏感操作会话信息
     */
    void save(SensitiveOperationSession session);

    /**
     * 根据操作后的Token获取敏感操作会话信息
     */
    SensitiveOperationSession findByToken(String token);

    /**
     * 根据登录Token及需求的操作类型获取敏感操作会话信息
     *
     * @param type      敏感操作类型
     */
    SensitiveOperationSession findByToken(String token, SensitiveOperationType type);

    /**
     * 根据登录用户id及需求的操作类型获取敏感操作会话信息
     */
    SensitiveOperationSession findByUserId(Long userId, SensitiveOperationType type);
}
