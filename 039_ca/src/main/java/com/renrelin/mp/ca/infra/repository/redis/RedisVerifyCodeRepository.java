/*
 * Keeps verification codes in Redis as plain string values with a time limit, using one key per
 * code type and unique id. save and findAndRemove both build their key through buildKey, so a code
 * is found only under the same type and unique id it was saved with.
 */
package com.renrelin.mp.ca.infra.repository.redis;

import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.ca.CaErrorCode;
import com.renrelin.mp.ca.domain.verifycode.entity.VerifyCode;
import com.renrelin.mp.ca.domain.verifycode.repository.VerifyCodeRepository;
import com.renrelin.mp.ca.infra.config.CaProperties;
import com.renrelin.mp.ca.verifycode.VerifyCodeType;

import java.util.concurrent.TimeUnit;

import org.springframework.data.redis.core.RedisTemplate;

/**
 * 基于redis的校验码保存的实现
 *
 */
public class RedisVerifyCodeRepository implements VerifyCodeRepository {
    private static final String REDIS_SMS_PREFIX = "renrelin:sms:verifycode:";

    private static final String REDIS_EMAIL_PREFIX = "renrelin:email:verifycode:";

    private static final String REDIS_CAPTCHA_PREFIX = "renrelin:captcha:verifycode:";

    /**
     * auth相关的配置参数
     */
    private final CaProperties caProperties;

    /**
     * redis template
     */
    private final RedisTemplate<String, String> redisTemplate;

    public RedisVerifyCodeRepository(CaProperties caProperties,
        RedisTemplate<String, String> redisTemplate) {
        this.caProperties = caProperties;
        this.redisTemplate = redisTemplate;
    }

    @Override
    public void save(VerifyCode verifyCode) {
        this.save(verifyCode.getType(), verifyCode.getUniqueId(), verifyCode.getVerifyCodeValue());
    }

    @Override
    public void save(VerifyCodeType type, String uniqueId, String verifyCodeShouldBe) {
        String key = this.buildKey(type, uniqueId);
        // The lifetime is the CaProperties expire time in minutes, truncated to an int by
        // intValue.
        this.redisTemplate.opsForValue()
            .set(key, verifyCodeShouldBe, caProperties.getExpireTime().intValue(), TimeUnit.MINUTES);
    }

    private String buildKey(VerifyCodeType type, String uniqueId) {
        // For example, SMS with unique id u1 gives renrelin:sms:verifycode:u1; any other type,
        // including null, reaches the exception below.
        if (VerifyCodeType.SMS.equals(type)) {
            return REDIS_SMS_PREFIX + uniqueId;
        } else if (VerifyCodeType.EMAIL.equals(type)) {
            return REDIS_EMAIL_PREFIX + uniqueId;
        } else if (VerifyCodeType.CAPTCHA.equals(type)) {
            return REDIS_CAPTCHA_PREFIX + uniqueId;
        }
        throw new BaseI18nException(CaErrorCode.SYSTEM_ERROR.getCode(), "不支持该种验证码类型");
    }

    @Override
    public String findAndRemove(String uniqueId, VerifyCodeType type) {
        String key = this.buildKey(type, uniqueId);
        // Reading and then deleting makes each code usable once, so a second lookup returns null.
        // The delete runs even when nothing was found.
        String result = this.redisTemplate.opsForValue().get(key);
        // 清除
        this.redisTemplate.delete(key);
        return result;

    }
}
