/*
 * Enables Feign clients found in this configuration package, so the datasource client declared
 * there becomes an injectable bean.
 */
package com.renrelin.mp.bbc.api.infra.config;

import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Configuration;

@EnableFeignClients(basePackages = "com.renrelin.mp.bbc.api.infra.config")
@Configuration
public class BbcAgApiAutoConfiguration {
}
