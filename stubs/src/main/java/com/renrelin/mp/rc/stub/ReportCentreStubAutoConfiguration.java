/*
 * Stand-in for the report centre server (rc-server, the service behind RcPanelApi), which is not part of
 * this code. Registers NoPanelRcPanelApi only when the program has no other RcPanelApi.
 */
package com.renrelin.mp.rc.stub;

import com.renrelin.mp.report.api.panel.RcPanelApi;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;

/**
 * Runs after the report feign part's configuration, so a program that reaches a real report centre keeps
 * its client.
 */
@AutoConfiguration(afterName = "com.renrelin.mp.report.feign.autoconfigure.ReportFeignAutoConfiguration")
public class ReportCentreStubAutoConfiguration {

    @Bean
    @ConditionalOnMissingBean(RcPanelApi.class)
    public RcPanelApi noPanelRcPanelApi() {
        return new NoPanelRcPanelApi();
    }
}
