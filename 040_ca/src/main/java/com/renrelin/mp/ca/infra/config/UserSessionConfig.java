/*
 * Registers the session repository bean unless mp.ca.user-session.enabled is set to false. The
 * EnableUserSession annotation imports this class.
 */
package com.renrelin.mp.ca.infra.config;

import com.renrelin.mp.ca.infra.repository.redis.RedisUserSessionRepository;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;

/**
 * @description 会话配置
 **/
@ConditionalOnProperty(prefix = "mp.ca.user-session", name = "enabled", matchIfMissing = true)
public class UserSessionConfig {

    /**
     * Created when repository-type is redis or not set; any other value leaves this class adding
     * no repository bean.
     */
    @Bean
    @ConditionalOnProperty(prefix = "mp.ca.user-session", name = "repository-type", havingValue = "redis", matchIfMissing = true)
    public RedisUserSessionRepository redisUserSessionRepository() {
        return new RedisUserSessionRepository();
    }
}
