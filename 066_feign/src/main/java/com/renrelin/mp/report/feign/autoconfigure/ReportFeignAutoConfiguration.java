/*
 * Registers the report service's remote panel API when the report-feign.enabled property is "true"
 * or absent. Feign proxies are built for the interfaces in the client package, and the
 * RcPanelClient proxy is wrapped in RcPanelFeignService, so callers depend only on RcPanelApi.
 */
package com.renrelin.mp.report.feign.autoconfigure;

import com.renrelin.mp.bc.common.annotation.EnableCommonFeignConfig;
import com.renrelin.mp.report.api.panel.RcPanelApi;
import com.renrelin.mp.report.feign.client.RcPanelClient;
import com.renrelin.mp.report.feign.service.RcPanelFeignService;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;

/**
 * @className: ReportFeignAutoConfiguration
 * @description: 报表服务feign接口配置
 *
 **/
@EnableCommonFeignConfig
@ConditionalOnProperty(prefix = "report-feign", name = "enabled", havingValue = "true", matchIfMissing = true)
@EnableFeignClients(basePackages = {"com.renrelin.mp.report.feign.client"})
public class ReportFeignAutoConfiguration {

    @Bean
    public RcPanelApi rcPanelFeignService(RcPanelClient rcPanelClient) {
        // The argument is the Feign proxy that the client-package scan creates.
        return new RcPanelFeignService(rcPanelClient);
    }
}
