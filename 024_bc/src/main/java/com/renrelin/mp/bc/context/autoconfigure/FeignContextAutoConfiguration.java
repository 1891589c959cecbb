/*
 * Wires header propagation in both directions when feign.context.isEnable is true or absent and
 * Spring MVC is on the classpath. Outgoing Feign calls get the assemble interceptor as a bean.
 * Incoming MVC requests get the parse interceptor added to the registry. Both read the same
 * ContextProperties, imported here so its lists are bound before either is built.
 */
package com.renrelin.mp.bc.context.autoconfigure;

import com.renrelin.mp.bc.context.intercepter.feign.FeignContextAssembleIntercepter;
import com.renrelin.mp.bc.context.intercepter.feign.FeignContextParseInterceptor;

import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
@ConditionalOnProperty(prefix = "feign.context", name = "isEnable", havingValue = "true", matchIfMissing = true)
@ConditionalOnClass({WebMvcConfigurer.class})
@Import({ContextProperties.class})
public class FeignContextAutoConfiguration implements WebMvcConfigurer {
    private final ContextProperties contextProperties;

    public FeignContextAutoConfiguration(ContextProperties contextProperties) {
        this.contextProperties = contextProperties;
    }

    // Spring injects the ContextProperties argument itself, so this bean does not use the
    // constructor field.
    @Bean
    public FeignContextAssembleIntercepter feignFilter(ContextProperties contextProperties){
        return new FeignContextAssembleIntercepter(contextProperties);
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // A fresh instance is registered here rather than taken from the context, so its own
        // @ConditionalOnProperty annotation is not evaluated.
        registry.addInterceptor(new FeignContextParseInterceptor(contextProperties));
    }
}
