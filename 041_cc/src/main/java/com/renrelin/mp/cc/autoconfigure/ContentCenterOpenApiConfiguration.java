/*
 * Publishes API documentation for the content-center controllers as the cc-server group, and
 * supplies a default OpenAPI description only when the application defines none.
 */
package com.renrelin.mp.cc.autoconfigure;

import com.renrelin.mp.bc.common.doc.DefaultOpenAPI;

import io.swagger.v3.oas.models.OpenAPI;

import org.springdoc.core.models.GroupedOpenApi;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ContentCenterOpenApiConfiguration {

	@Bean
	public GroupedOpenApi ccGroupedOpenApi() {
		return GroupedOpenApi.builder().group("cc-server")
				// 扫描的包名，可配置多个
				.packagesToScan("com.renrelin.mp.cc.controller")
				.build();
	}

	/**
	 * Backs off if any other OpenAPI bean exists, so an application-supplied description takes
	 * precedence over DefaultOpenAPI.
	 */
	@Bean
	@ConditionalOnMissingBean
	public OpenAPI ccOpenApi() {
		return new DefaultOpenAPI();
	}
}
