/*
 * Holds one sensitive-operation verification for a user: a random UUID token, the operation type
 * name, a verified flag and a failure counter checked against a limit. Callers record outcomes
 * with fail and success and call checkEnable to reject the session once failures pass the limit.
 */
package com.renrelin.mp.ca.domain.auth.entity;

import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.ca.CaErrorCode;
import com.renrelin.mp.ca.auth.enums.SensitiveOperationType;

import java.util.UUID;

/**
 * @describe: 敏感操作session
 **/
public class SensitiveOperationSession {

    /**
     * Both argument-taking constructors fill this with a new random UUID; the no-argument
     * constructor leaves it null.
     */
    private String sensitiveOperationToken;// 敏感操作token
    private Long userId;// 用户id
    // 校验状态
    private boolean hasVerify = false;
    // 允许最大失败次数
    private int maxFailTime = 999;
    // 已失败次数
    private int alreadyFailTime = 0;
    // 操作类型
    private String operationType;

    public SensitiveOperationSession() {
    }

    /**
     * Uses the caller's failure limit, whereas the one-argument constructor keeps the default of
     * 999 and DEFAULT_TYPE.
     */
    public SensitiveOperationSession(Long userId, SensitiveOperationType operationType, int maxFailTime) {
        this.userId = userId;
        this.maxFailTime = maxFailTime;
        this.operationType = operationType.name();
        this.sensitiveOperationToken = UUID.randomUUID().toString();
    }

    public SensitiveOperationSession(Long userId) {
        this.userId = userId;
        this.operationType = SensitiveOperationType.DEFAULT_TYPE.name();
        this.sensitiveOperationToken = UUID.randomUUID().toString();
    }

    public String getSensitiveOperationToken() {
        return sensitiveOperationToken;
    }

    public void setSensitiveOperationToken(String sensitiveOperationToken) {
        this.sensitiveOperationToken = sensitiveOperationToken;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public boolean isHasVerify() {
        return hasVerify;
    }

    public void setHasVerify(boolean hasVerify) {
        this.hasVerify = hasVerify;
    }

    public int getMaxFailTime() {
        return maxFailTime;
    }

    public void setMaxFailTime(int maxFailTime) {
        this.maxFailTime = maxFailTime;
    }

    public int getAlreadyFailTime() {
        return alreadyFailTime;
    }

    public void setAlreadyFailTime(int alreadyFailTime) {
        this.alreadyFailTime = alreadyFailTime;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    /**
     * 已失败次数超过允许最大失败次数时抛出异常
     */
    public void checkEnable() {
        // Blocking needs failures strictly above the limit: with maxFailTime 3, three failures
        // still pass and the fourth makes the count 4 and throws.
        if (0 != alreadyFailTime && alreadyFailTime > maxFailTime) {
            throw new BaseI18nException(CaErrorCode.ALREADY_FAIL_MUCH_TIME);
        }
    }

    // 失败
    public void fail() {
        // Clearing the flag means an earlier success no longer counts once a later attempt fails.
        this.hasVerify = false;
        this.alreadyFailTime++;
    }

    // 成功
    public void success() {
        this.hasVerify = true;
        // Success resets the counter, so the failure limit applies only to consecutive failures.
        this.alreadyFailTime = 0;
    }
}
