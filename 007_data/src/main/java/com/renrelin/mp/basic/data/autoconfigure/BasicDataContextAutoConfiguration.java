/*
 * Activates the basic-data module unless mp.basic-data.enabled is set to a value other than true
 * (an absent property counts as on). It then scans the controller package, imports
 * BasicDataContextConfiguration and applies the shared controller setup.
 */
package com.renrelin.mp.basic.data.autoconfigure;

import com.renrelin.mp.basic.data.infra.config.BasicDataContextConfiguration;
import com.renrelin.mp.bc.common.annotation.EnableCommonControllerConfig;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@ConditionalOnProperty(prefix = "mp.basic-data", name = "enabled", havingValue = "true", matchIfMissing = true)
@Configuration
@ComponentScan(basePackages = "com.renrelin.mp.basic.data.controller")
@Import(BasicDataContextConfiguration.class)
@EnableCommonControllerConfig
public class BasicDataContextAutoConfiguration {
    public BasicDataContextAutoConfiguration() {
    }
}
