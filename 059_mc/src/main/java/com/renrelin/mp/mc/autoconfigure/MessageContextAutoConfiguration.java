package com.renrelin.mp.mc.autoconfigure;

import com.renrelin.mp.bc.common.annotation.EnableCommonControllerConfig;
import com.renrelin.mp.mc.infra.config.MessageContextConfiguration;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * <p>Description  : MessageContextAutoConfiguration.</p>
 *
 */
@ConditionalOnProperty(prefix = "message", name = "enabled", havingValue = "true", matchIfMissing = true)
@Configuration
@ComponentScan(basePackages = "com.renrelin.mp.mc")
@Import({MessageContextConfiguration.class})
@EnableCommonControllerConfig
@EnableScheduling
public class MessageContextAutoConfiguration {

}
