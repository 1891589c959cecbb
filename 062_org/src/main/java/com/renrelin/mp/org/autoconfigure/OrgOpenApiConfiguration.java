/*
 * Registers two springdoc beans: an "org" API group covering only the controller package, and a
 * fallback OpenAPI document.
 */
package com.renrelin.mp.org.autoconfigure;

import com.renrelin.mp.bc.common.doc.DefaultOpenAPI;

import io.swagger.v3.oas.models.OpenAPI;

import org.springdoc.core.models.GroupedOpenApi;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * openapi 分组和文档配置
 *
 */
@Configuration
public class OrgOpenApiConfiguration {

  @Bean
  public GroupedOpenApi orgGroupedOpenApi() {
    return GroupedOpenApi.builder()
      .group("org")
      .packagesToScan("com.renrelin.mp.org.controller")
      .build();
  }

  /**
   * Created only when no other OpenAPI bean exists, so a document defined elsewhere takes
   * precedence over this one.
   */
  @Bean
  @ConditionalOnMissingBean
  public OpenAPI orgOpenApi() {
    return new DefaultOpenAPI();
  }
}
