/*
 * Registers the message-center client side as auto-configuration, active unless the property
 * mc-feign.enabled is set to something other than true. It enables Feign clients in the client
 * package, scans com.renrelin.mp.mc for components, and exposes IEventPushApi as an
 * EventPushFeignService that wraps the injected EventPushClient proxy.
 */
package com.renrelin.mp.mc.autoconfigure;

import com.renrelin.mp.bc.common.annotation.EnableCommonFeignConfig;
import com.renrelin.mp.mc.api.push.IEventPushApi;
import com.renrelin.mp.mc.client.EventPushClient;
import com.renrelin.mp.mc.service.EventPushFeignService;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * 描述 消息中心自动装配类
 *
 */
@ConditionalOnProperty(prefix = "mc-feign", name = "enabled", havingValue = "true", matchIfMissing = true)
@Configuration
@EnableFeignClients(basePackages = {"com.renrelin.mp.mc.client"})
@EnableCommonFeignConfig
@ComponentScan("com.renrelin.mp.mc")
public class McAutoConfiguration {

    /**
     * 描述 事件推送接口
     *
     */
    @Bean
    public IEventPushApi eventPushFeignService(EventPushClient eventPushClient) {
        // Spring supplies the Feign-generated EventPushClient proxy as the argument.
        return new EventPushFeignService(eventPushClient);
    }

}
