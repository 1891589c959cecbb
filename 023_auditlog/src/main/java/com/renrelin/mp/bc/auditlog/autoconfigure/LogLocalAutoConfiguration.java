/*
 * Spring configuration that stays active unless log-feign.enabled is set to something other than
 * true. It component-scans the audit-log package and registers the data-source post-processor and
 * the proxy creator. Both beans receive the same exclusion list, and each is skipped if a bean of
 * its type is already defined.
 */
package com.renrelin.mp.bc.auditlog.autoconfigure;

import com.renrelin.mp.bc.auditlog.aop.AutoDataSourceProxyCreator;
import com.renrelin.mp.bc.auditlog.aop.DataSourceProxyBeanPostProcessor;
import com.renrelin.mp.bc.common.annotation.EnableCommonFeignConfig;

import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@ConditionalOnProperty(prefix = "log-feign", name = "enabled", havingValue = "true", matchIfMissing = true)
@Configuration
@ComponentScan(basePackages = {"com.renrelin.mp.bc.auditlog"})
@EnableCommonFeignConfig
public class LogLocalAutoConfiguration {
	// The list is empty, so no data source class is excluded. Arrays.asList yields a fixed-size
	// list that cannot grow.
	private final List<String> excludes = Arrays.asList(new String[0]);

	// Passed to the proxy creator; it is false when the property is absent.
	@Value("${audit.use-jdk-proxy:false}")
	private boolean useJdkProxy;

	@Bean("dataSourceProxyBeanPostProcessor")
	@ConditionalOnMissingBean(DataSourceProxyBeanPostProcessor.class)
	public DataSourceProxyBeanPostProcessor dataSourceProxyBeanPostProcessor() {
		return new DataSourceProxyBeanPostProcessor(excludes);
	}

	// Shares the excludes instance with the post-processor above, so both consult identical
	// exclusions.
	@Bean("autoDataSourceProxyCreator")
	@ConditionalOnMissingBean(AutoDataSourceProxyCreator.class)
	public AutoDataSourceProxyCreator autoDataSourceProxyCreator() {
		return new AutoDataSourceProxyCreator(useJdkProxy, excludes);
	}
}
