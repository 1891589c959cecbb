/*
 * Switches on the i18n web layer as one unit by scanning the controller package, importing
 * SystemInfoI18nContextConfiguration and enabling the common controller config.
 */
package com.renrelin.mp.bbc.i18n.autoconfigure;

import com.renrelin.mp.bbc.i18n.infra.config.SystemInfoI18nContextConfiguration;
import com.renrelin.mp.bc.common.annotation.EnableCommonControllerConfig;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * Because matchIfMissing is true, all of this loads unless i18n.enabled is set to something other
 * than true.
 */
@ConditionalOnProperty(
        prefix = "i18n",
        name = "enabled",
        havingValue = "true",
        matchIfMissing = true
)
@Configuration
@ComponentScan(basePackages = {"com.renrelin.mp.bbc.i18n.controller"})
@Import(value = {SystemInfoI18nContextConfiguration.class})
@EnableCommonControllerConfig
public class SystemInfoI18nContextAutoConfiguration {
}
