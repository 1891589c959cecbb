/*
 * Builds an MpLoadBalancer inside each load balancer client context when discovery is enabled. It
 * binds MpLoadBalancerProperties and reads the service name and environment tag from that
 * context's environment.
 */
package com.renrelin.mp.bc.common.lb;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cloud.client.ConditionalOnDiscoveryEnabled;
import org.springframework.cloud.client.ServiceInstance;
import org.springframework.cloud.loadbalancer.core.ReactorLoadBalancer;
import org.springframework.cloud.loadbalancer.core.ServiceInstanceListSupplier;
import org.springframework.cloud.loadbalancer.support.LoadBalancerClientFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.core.env.Environment;

@ConditionalOnDiscoveryEnabled
@EnableConfigurationProperties(MpLoadBalancerProperties.class)
public class MpLoadBalancerClientConfiguration {

    private final Logger logger = LoggerFactory.getLogger(MpLoadBalancerClientConfiguration.class);

    /**
     * Any other ReactorLoadBalancer bean defined in the context takes precedence over this one.
     */
    @Bean
    @ConditionalOnMissingBean
    public ReactorLoadBalancer<ServiceInstance> mpLoadBalancer(Environment environment,
            LoadBalancerClientFactory loadBalancerClientFactory, MpLoadBalancerProperties properties) {
        logger.info("mpLoadBalancer init");
        // PROPERTY_NAME holds the service id of the client context this bean is built in, so each
        // service gets its own balancer.
        String name = environment.getProperty(LoadBalancerClientFactory.PROPERTY_NAME);
        // May be null when the tag property is unset.
        String envTag = environment.getProperty(MpLoadBalancer.TAG_ENV_KEY);
        // The lazy provider lets the supplier bean be resolved on each choose call instead of at
        // construction.
        return new MpLoadBalancer(loadBalancerClientFactory.getLazyProvider(name, ServiceInstanceListSupplier.class),
                name, envTag, properties);
    }

}
