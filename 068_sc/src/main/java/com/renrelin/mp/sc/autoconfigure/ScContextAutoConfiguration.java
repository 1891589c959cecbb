/*
 * Plugs the scheduling context into a host application. It scans the admin and controller packages
 * for components, turns on the shared controller setup through @EnableCommonControllerConfig, and
 * imports ScContextConfiguration for the remaining infrastructure.
 */
package com.renrelin.mp.sc.autoconfigure;

import com.renrelin.mp.bc.common.annotation.EnableCommonControllerConfig;
import com.renrelin.mp.sc.admin.XxlJobAdminApplication;
import com.renrelin.mp.sc.infra.ScContextConfiguration;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.FilterType;
import org.springframework.context.annotation.Import;

/**
 * The exclude filter drops XxlJobAdminApplication, and any class assignable to it, from the scan,
 * even though that class sits inside the scanned admin package.
 */
@Configuration
@ComponentScan(basePackages = {"com.renrelin.mp.sc.admin","com.renrelin.mp.sc.controller"},
        excludeFilters = @ComponentScan.Filter(
                type = FilterType.ASSIGNABLE_TYPE,
                classes = XxlJobAdminApplication.class
))
@EnableCommonControllerConfig
@Import(ScContextConfiguration.class)
public class ScContextAutoConfiguration {
}
