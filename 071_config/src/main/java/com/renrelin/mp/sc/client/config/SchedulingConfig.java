/*
 * Registers an xxl-job executor built from the bound SchedulingProperties, and skips it when the
 * context already holds an XxlJobSpringExecutor bean. Admin addresses come from the top level of
 * the properties; every other setting comes from the nested executor section.
 */
package com.renrelin.mp.sc.client.config;

import com.xxl.job.core.executor.impl.XxlJobSpringExecutor;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties(SchedulingProperties.class)
public class SchedulingConfig {

    /**
     * Injected before the bean method runs; getExecutor() must return non-null, since every
     * setting except the admin addresses reads from it.
     */
    @Autowired
    private SchedulingProperties schedulingProperties;


    /**
     * xxl-job executor (for spring-boot)
     */
    @Bean
    @ConditionalOnMissingBean(XxlJobSpringExecutor.class)
    public XxlJobSpringExecutor xxlJobExecutor() {
        // The local keeps the subclass type so setStartDelaySeconds can be called before the
        // executor is returned as the base type.
        StartDelayXxlJobSpringExecutor xxlJobSpringExecutor = new StartDelayXxlJobSpringExecutor();
        xxlJobSpringExecutor.setAdminAddresses(this.schedulingProperties.getAdminAddresses());
        xxlJobSpringExecutor.setAppname(this.schedulingProperties.getExecutor().getAppname());
        xxlJobSpringExecutor.setIp(this.schedulingProperties.getExecutor().getIp());
        // A missing port becomes 0 because setPort takes a primitive int, and unboxing null would
        // throw.
        xxlJobSpringExecutor.setPort(Optional.ofNullable(this.schedulingProperties.getExecutor().getPort()).orElse(0));
        xxlJobSpringExecutor.setAccessToken(this.schedulingProperties.getExecutor().getAccessToken());
        xxlJobSpringExecutor.setLogPath(this.schedulingProperties.getExecutor().getLogpath());
        // Log retention falls back to 30 days when unset.
        xxlJobSpringExecutor.setLogRetentionDays(Optional.ofNullable(this.schedulingProperties.getExecutor().getLogretentiondays()).orElse(30));
        // Passed through with no default, unlike port and log retention.
        xxlJobSpringExecutor.setStartDelaySeconds(this.schedulingProperties.getExecutor().getStartDelaySeconds());
        return xxlJobSpringExecutor;
    }
}
