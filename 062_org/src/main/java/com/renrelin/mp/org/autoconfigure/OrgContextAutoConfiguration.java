package com.renrelin.mp.org.autoconfigure;

import com.renrelin.mp.bc.common.annotation.EnableCommonControllerConfig;
import com.renrelin.mp.org.infra.config.OrgContextConfiguration;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * 业务域配置
 *
 */
@ConditionalOnProperty(prefix = "mp.org", name = "enabled", havingValue = "true", matchIfMissing = true)
@Configuration
@ComponentScan(basePackages = {"com.renrelin.mp.org.controller"})
@Import(OrgContextConfiguration.class)
@EnableCommonControllerConfig
public class OrgContextAutoConfiguration {

}
