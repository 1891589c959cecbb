/*
 * Auto-configuration registering the FieldAuthAspect bean that handles @EnableFieldAuth methods.
 */
package com.renrelin.mp.bbc.data.auth.autoconfigure;

import com.renrelin.mp.bbc.data.auth.aspect.FieldAuthAspect;
import com.renrelin.mp.ca.auth.repository.UserSessionRepository;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;

/**
 * 字段权限：@EnableFieldAuth 切面
 */
@AutoConfiguration
public class FieldAuthAutoConfiguration {

    @Bean
    @ConditionalOnMissingBean
    public FieldAuthAspect fieldAuthAspect(ObjectProvider<UserSessionRepository> userSessionRepository) {
        // The provider is passed on unresolved; the aspect looks up the repository only after an
        // advised method returns.
        return new FieldAuthAspect(userSessionRepository);
    }
}
