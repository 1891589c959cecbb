/*
 * Registers the content-center controllers with Spring Boot by scanning their package, importing
 * the context configuration and enabling the shared controller setup.
 */
package com.renrelin.mp.cc.autoconfigure;

import com.renrelin.mp.bc.common.annotation.EnableCommonControllerConfig;
import com.renrelin.mp.cc.infra.config.ContentCenterContextConfiguration;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * Active when mp.cc.enabled is absent or equals "true"; any other value skips the whole
 * configuration, controllers included.
 */
@ConditionalOnProperty(prefix = "mp.cc", name = "enabled", havingValue = "true", matchIfMissing = true)
@Configuration
@ComponentScan("com.renrelin.mp.cc.controller")
@Import(ContentCenterContextConfiguration.class)
@EnableCommonControllerConfig
public class ContentCenterContextAutoConfiguration {

}
