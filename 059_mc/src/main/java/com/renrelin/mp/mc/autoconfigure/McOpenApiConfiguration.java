package com.renrelin.mp.mc.autoconfigure;

import com.renrelin.mp.bc.common.doc.DefaultOpenAPI;

import io.swagger.v3.oas.models.OpenAPI;

import org.springdoc.core.models.GroupedOpenApi;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 配置 OpenAPI 文档信息
 *
 */
@Configuration
public class McOpenApiConfiguration {

    /**
     * 消息上下文 Open Api 分组
     *
     * @return 分组配置
     */
    @Bean
    public GroupedOpenApi mcGroupedOpenApi() {
        // The "mc" group lists only endpoints under com.renrelin.mp.mc.
        return GroupedOpenApi.builder()
                .group("mc")
                .packagesToScan("com.renrelin.mp.mc")
                .build();
    }

    /**
     * 配置 OpenAPI 文档元信息
     *
     * @return the open api
     */
    @Bean
    @ConditionalOnMissingBean
    public OpenAPI mcOpenApi() {
        // Used only when no other OpenAPI bean exists, so a definition from another module
        // replaces this default.
        return new DefaultOpenAPI();
    }

}
