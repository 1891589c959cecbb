package com.renrelin.mp.bc.event;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * 事件框架配置
 *
 */
@Configuration
@EnableConfigurationProperties(FrameworkEventConfigProperties.class)
@ConditionalOnProperty(name = "framework.event.enabled", matchIfMissing = true)
public class FrameworkEventAutoConfiguration {

}
