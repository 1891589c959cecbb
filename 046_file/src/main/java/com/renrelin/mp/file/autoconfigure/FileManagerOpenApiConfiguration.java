/*
 * Registers two OpenAPI beans for the file module. One groups the module's REST controllers under
 * the "file-manager" documentation group. The other supplies a default OpenAPI description that
 * Spring creates only when the context holds no other OpenAPI bean.
 */
package com.renrelin.mp.file.autoconfigure;

import com.renrelin.mp.bc.common.doc.DefaultOpenAPI;

import io.swagger.v3.oas.models.OpenAPI;

import org.springdoc.core.models.GroupedOpenApi;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * FileManager模块OpenApi配置
 */
@Configuration
public class FileManagerOpenApiConfiguration {

    /**
     * 配置FileManager模块文档相关Controller路径
     * @return 分组OpenApi
     */
    @Bean
    public GroupedOpenApi fileManagerGroupedOpenApi() {
        // Only controllers in these four packages appear in the group, so a controller placed in
        // any other package is left out of this documentation group.
        return GroupedOpenApi.builder().group("file-manager")
                .packagesToScan("com.renrelin.mp.file.controller", "com.renrelin.mp.file.oss.controller",
                        "com.renrelin.mp.file.cos.controller", "com.renrelin.mp.file.pg.controller").build();
    }

    /**
     * 默认的OpenApi，IOC容器中能找到相同Bean的OpenApi则不起效
     * @return OpenApi
     */
    @Bean
    @ConditionalOnMissingBean
    public OpenAPI fileManagerOpenApi() {
        return new DefaultOpenAPI();
    }
}
