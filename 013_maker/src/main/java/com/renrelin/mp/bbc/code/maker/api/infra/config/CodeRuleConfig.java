/*
 * Registers a Redis-backed code rule repository. Both conditions set matchIfMissing, so with no
 * properties configured the class and its bean both apply.
 */
package com.renrelin.mp.bbc.code.maker.api.infra.config;

import com.renrelin.mp.bbc.code.maker.api.infra.redis.RedisCodeMakerRuleRepository;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;

/**
 * 编码规则配置类
 */
@ConditionalOnProperty(prefix = "mp.bc.code-rule", name = "enabled", matchIfMissing = true)
public class CodeRuleConfig {

    /**
     * Only a repository-type of redis, or no value at all, creates this bean.
     */
    @Bean
    @ConditionalOnProperty(prefix = "mp.bc.code-rule", name = "repository-type", havingValue = "redis", matchIfMissing = true)
    public RedisCodeMakerRuleRepository redisCodeRuleRepository() {
        return new RedisCodeMakerRuleRepository();
    }
}
