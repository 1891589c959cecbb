/*
 * Wires the flow module's web layer into Spring: the common controller settings are switched on,
 * beans in the controller package are picked up, and a springdoc group named flow documents that
 * same package. ModelResolver.enumsAsRef is a static flag set once at class load, so it affects
 * every document generated in the JVM, not only the flow group.
 */
package com.renrelin.mp.flow.config;

import com.renrelin.mp.bc.common.annotation.EnableCommonControllerConfig;
import com.renrelin.mp.bc.common.doc.DefaultOpenAPI;

import io.swagger.v3.core.jackson.ModelResolver;
import io.swagger.v3.oas.models.OpenAPI;

import org.springdoc.core.models.GroupedOpenApi;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;

/**
 * 流程模块的控制器配置类。
 * 负责启用通用控制器配置、扫描控制器包以及提供 OpenAPI 文档配置。
 */
@EnableCommonControllerConfig
@ComponentScan({"com.renrelin.mp.flow.controller"})
public class FlowControllerConfiguration {

    static {
        // 文档中的枚举以引用方式输出
        ModelResolver.enumsAsRef = true;
    }

    /**
     * 配置 Swagger 文档的分组。
     * 该分组用于扫描和展示流程模块控制器包下的 API 接口文档。
     *
     * @return GroupedOpenApi 实例，用于在 Swagger/OpenAPI 配置中定义流程模块的文档分组。
     */
    @Bean
    public GroupedOpenApi flowGroupedOpenApi() {
        return GroupedOpenApi.builder()
                .group("flow")
                .packagesToScan("com.renrelin.mp.flow.controller")
                .build();
    }

    // Registered only when the context holds no other OpenAPI bean, so any module that defines its
    // own OpenAPI takes precedence and this DefaultOpenAPI is then skipped.
    @Bean
    @ConditionalOnMissingBean
    public OpenAPI flowOpenApi() {
        return new DefaultOpenAPI();
    }

}
