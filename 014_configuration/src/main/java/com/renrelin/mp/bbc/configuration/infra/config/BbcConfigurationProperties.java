/*
 * Binds properties under the configuration prefix, loaded from bbc-configuration.yml through
 * YmlResourceFactory. The bound white list is passed into ConfigurationService by
 * AutoConfiguration.
 */
package com.renrelin.mp.bbc.configuration.infra.config;

import java.util.Map;
import java.util.Set;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;

/**
 * 配置
 *
 */
@Configuration
@ConfigurationProperties(prefix = "configuration")
@PropertySource(value = {"classpath:config/bbc-configuration.yml"}, factory = YmlResourceFactory.class)
public class BbcConfigurationProperties {

    /**
     * 白名单
     */
    private Map<String, Set<String>> whiteList;

    // The map stays null when the yml defines no white-list entry.
    public Map<String, Set<String>> getWhiteList() {
        return whiteList;
    }

    public void setWhiteList(Map<String, Set<String>> whiteList) {
        this.whiteList = whiteList;
    }
}
