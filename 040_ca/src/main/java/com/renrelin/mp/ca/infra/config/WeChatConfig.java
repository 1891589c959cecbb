/*
 * Builds one Redis-backed store adapter over the StringRedisTemplate and passes it to each WeChat
 * context that needs one. Each context bean is created only when its wechat prefix has enabled set
 * to true, so contexts not switched on are never built. The adapter itself is created
 * unconditionally, even when no context is enabled.
 */
package com.renrelin.mp.ca.infra.config;

import com.renrelin.mp.ca.wechat.WeChatCpContext;
import com.renrelin.mp.ca.wechat.WeChatMaContext;
import com.renrelin.mp.ca.wechat.WechatMpContext;
import com.renrelin.mp.ca.wechat.WechatOpenContext;

import me.chanjar.weixin.common.redis.RedisTemplateWxRedisOps;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * @description 启用微信相关功能
 **/
@Configuration
public class WeChatConfig {
    /**
     * Requires a StringRedisTemplate bean; without one, Spring cannot build this adapter and
     * startup fails.
     */
    @Bean
    public RedisTemplateWxRedisOps redisTemplateWxRedisOps(StringRedisTemplate stringRedisTemplate) {
        return new RedisTemplateWxRedisOps(stringRedisTemplate);
    }


    /**
     * The mp, ma and open contexts share this single adapter instance through injection.
     */
    @Bean
    @ConditionalOnProperty(prefix = "wechat.mp", name = "enabled", havingValue = "true")
    public WechatMpContext wechatMpContext(RedisTemplateWxRedisOps redisTemplateWxRedisOps) {
        return new WechatMpContext(redisTemplateWxRedisOps);
    }


    @Bean
    @ConditionalOnProperty(prefix = "wechat.ma", name = "enabled", havingValue = "true")
    public WeChatMaContext weChatMaContext(RedisTemplateWxRedisOps redisTemplateWxRedisOps) {
        return new WeChatMaContext(redisTemplateWxRedisOps);
    }

    @Bean
    @ConditionalOnProperty(prefix = "wechat.open", name = "enabled", havingValue = "true")
    public WechatOpenContext wechatOpenContext(RedisTemplateWxRedisOps redisTemplateWxRedisOps) {
        return new WechatOpenContext(redisTemplateWxRedisOps);
    }

    /**
     * Unlike the other three contexts, this one is built with no Redis adapter, under its own
     * enabled flag.
     */
    @Bean
    @ConditionalOnProperty(prefix = "wechat.cp", name = "enabled", havingValue = "true")
    public WeChatCpContext weChatCpContext() {
        return new WeChatCpContext();
    }


}
