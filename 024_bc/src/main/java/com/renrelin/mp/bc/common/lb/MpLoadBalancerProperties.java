package com.renrelin.mp.bc.common.lb;

import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 负载均衡配置. serviceMappings maps a service id to a fixed "host:port" that MpLoadBalancer
 * calls instead of choosing among the discovered instances.
 *
 */
@ConfigurationProperties(prefix = "mp.lb")
public class MpLoadBalancerProperties {

    /**
     * service id -> host:port
     */
    private Map<String, String> serviceMappings;

    public Map<String, String> getServiceMappings() {
        return serviceMappings;
    }

    public void setServiceMappings(Map<String, String> serviceMappings) {
        this.serviceMappings = serviceMappings;
    }
}
