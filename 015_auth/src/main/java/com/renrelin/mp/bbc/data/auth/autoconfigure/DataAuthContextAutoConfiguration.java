/*
 * Switches on the data auth module: unless mp.data.auth.enabled is set to something other than
 * true, it imports the context and API configurations and scans the controller package for
 * endpoints.
 */
package com.renrelin.mp.bbc.data.auth.autoconfigure;

import com.renrelin.mp.bbc.data.auth.infra.config.DataAuthContextConfiguration;
import com.renrelin.mp.bc.common.annotation.EnableCommonControllerConfig;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * matchIfMissing makes the module load when the property is absent altogether.
 */
@ConditionalOnProperty(prefix = "mp.data.auth", name = "enabled", havingValue = "true", matchIfMissing = true)
@Configuration
@EnableCommonControllerConfig
@Import({DataAuthContextConfiguration.class, DataAuthApiConfiguration.class})
@ComponentScan(basePackages = "com.renrelin.mp.bbc.data.auth.controller")
public class DataAuthContextAutoConfiguration {


}
