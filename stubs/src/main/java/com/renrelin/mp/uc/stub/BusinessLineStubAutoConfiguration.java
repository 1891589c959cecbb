/*
 * Stand-in for the business-line service of the user centre (uc-server, the service behind
 * BusinessLineApi), which is not part of this code. Registers NoBusinessLineApi only when the program has
 * no other BusinessLineApi.
 */
package com.renrelin.mp.uc.stub;

import com.renrelin.mp.user.api.businessline.BusinessLineApi;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;

/**
 * Runs after the user feign part's configuration, so a program that reaches a real business-line
 * service keeps its client.
 */
@AutoConfiguration(afterName = "com.renrelin.mp.user.feign.autoconfigure.UserFeignAutoConfiguration")
public class BusinessLineStubAutoConfiguration {

    @Bean
    @ConditionalOnMissingBean(BusinessLineApi.class)
    public BusinessLineApi noBusinessLineApi() {
        return new NoBusinessLineApi();
    }
}
