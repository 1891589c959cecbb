package com.renrelin.mp.app;

import com.renrelin.mp.api.api.Api;
import com.renrelin.mp.api.application.ApiApplicationService;
import com.renrelin.mp.api.domain.ApiService;
import com.renrelin.mp.api.domain.repository.ApiRepository;

import org.apache.tomcat.util.buf.EncodedSolidusHandling;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.web.embedded.tomcat.TomcatServletWebServerFactory;
import org.springframework.boot.web.server.WebServerFactoryCustomizer;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * API登记服务(003_api)接入本程序: 该部分没有自己的配置, 这里登记其仓储并提供 Api 的本地实现(002_api 的 feign 关闭);
 * 其表 api 由 010_api 的 liquibase 建立
 */
@Configuration
@MapperScan(basePackageClasses = ApiRepository.class)
public class ApiRegistryConfiguration {

    @Bean
    public ApiService apiService(ApiRepository apiRepository) {
        return new ApiService(apiRepository);
    }

    @Bean
    public Api apiApplicationService(ApiService apiService) {
        return new ApiApplicationService(apiService);
    }

    /**
     * GET /api/api/{route}/{url}/{method} (010's ApiController) takes a route and url that hold slashes: the
     * feign clients send them encoded (spring.cloud.openfeign.client.decode-slash: false), and Tomcat hands
     * %2F on to the path variables instead of refusing the request.
     */
    @Bean
    public WebServerFactoryCustomizer<TomcatServletWebServerFactory> encodedSlashInPathVariables() {
        return factory -> factory.addConnectorCustomizers(
                connector -> connector.setEncodedSolidusHandling(EncodedSolidusHandling.PASS_THROUGH.getValue()));
    }
}
