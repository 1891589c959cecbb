/*
 * Registers three logging aspects through Spring Boot auto-configuration; each one steps aside
 * when the application already defines a bean of its type, via @ConditionalOnMissingBean.
 */
package com.renrelin.mp.lc.api.autoconfigure;

import com.renrelin.mp.lc.api.aop.ApiLogAspect;
import com.renrelin.mp.lc.api.aop.AuditLogAspect;
import com.renrelin.mp.lc.api.aop.LoginLogAspect;
import com.renrelin.mp.lc.api.log.LogApi;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;

/**
 * 日志切面：@EnableAuditLog、@EnableLoginLog 的切面在有 {@link LogApi} 时生效，@EnableApiLog 的切面总是生效
 */
@AutoConfiguration
public class LogAspectAutoConfiguration {

    @Bean
    @ConditionalOnBean(LogApi.class)
    @ConditionalOnMissingBean
    public AuditLogAspect auditLogAspect(LogApi logApi) {
        return new AuditLogAspect(logApi);
    }

    @Bean
    @ConditionalOnBean(LogApi.class)
    @ConditionalOnMissingBean
    public LoginLogAspect loginLogAspect(LogApi logApi) {
        return new LoginLogAspect(logApi);
    }

    @Bean
    @ConditionalOnMissingBean
    public ApiLogAspect apiLogAspect() {
        return new ApiLogAspect();
    }
}
