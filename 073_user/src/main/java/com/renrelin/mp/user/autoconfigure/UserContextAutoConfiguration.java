/*
 * Registers the user module's web layer when the property mp.user.enabled is "true" or absent,
 * importing its context and OpenAPI configuration and component-scanning the controller package.
 */
package com.renrelin.mp.user.autoconfigure;

import com.renrelin.mp.bc.common.annotation.EnableCommonControllerConfig;
import com.renrelin.mp.user.config.OpenApiConfiguration;
import com.renrelin.mp.user.infra.config.UserContextConfiguration;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * Because matchIfMissing is true, the module is on by default, and only a value other than "true",
 * such as mp.user.enabled=false, turns it off.
 */
@ConditionalOnProperty(prefix = "mp.user", name = "enabled", havingValue = "true", matchIfMissing = true)
@Configuration
@EnableCommonControllerConfig
@Import({UserContextConfiguration.class, OpenApiConfiguration.class})
@ComponentScan(basePackages = "com.renrelin.mp.user.controller")
public class UserContextAutoConfiguration {


}
