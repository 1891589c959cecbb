/*
 * Registers MpLoadBalancerClientConfiguration for all load balancer clients when the property
 * mp.lb.enabled is present and not false.
 */
package com.renrelin.mp.bc.common.lb;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.cloud.loadbalancer.annotation.LoadBalancerClientSpecification;
import org.springframework.context.annotation.Bean;

@ConditionalOnProperty(prefix = "mp.lb", name = "enabled")
public class MpLoadBalancerAutoConfiguration {

    @Bean
    public LoadBalancerClientSpecification mpLoadBalancerClientSpecification() {
        // The "default." name prefix applies the specification to every client instead of one
        // named service.
        return new LoadBalancerClientSpecification("default." + MpLoadBalancerClientConfiguration.class.getName(),
                new Class[] {MpLoadBalancerClientConfiguration.class});
    }

}
