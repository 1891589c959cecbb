/*
 * Tests which instance MpLoadBalancer picks from a fixed list of two Nacos instances, one untagged
 * and one tagged gray. Each check builds a balancer with an optional env tag and service mappings,
 * sends a request with an optional mp-tag header and compares the chosen host. The checks cover
 * header, env tag, no tag, an unknown tag and a mapping.
 */
package com.renrelin.mp.bc.common.lb;

import com.alibaba.cloud.nacos.NacosServiceInstance;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.support.StaticListableBeanFactory;
import org.springframework.cloud.client.ServiceInstance;
import org.springframework.cloud.client.loadbalancer.DefaultRequest;
import org.springframework.cloud.client.loadbalancer.RequestData;
import org.springframework.cloud.client.loadbalancer.RequestDataContext;
import org.springframework.cloud.client.loadbalancer.Response;
import org.springframework.cloud.loadbalancer.core.ServiceInstanceListSupplier;
import org.springframework.cloud.loadbalancer.support.ServiceInstanceListSuppliers;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

import java.net.URI;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * The mp-tag header (else the configured env tag) picks the instances with that tag; without one
 * the untagged instances are used, and a service mapping overrides discovery.
 */
class MpLoadBalancerTest {

    /**
     * plain carries no tag; gray carries tag=gray in its metadata.
     */
    private final ServiceInstance plain = nacosInstance("plain-host", Map.of());
    private final ServiceInstance gray = nacosInstance("gray-host", Map.of("tag", "gray"));

    /**
     * The weighted pick works on Nacos instances and reads the weight and health Nacos puts in the
     * metadata.
     */
    private static ServiceInstance nacosInstance(String host, Map<String, String> metadata) {
        NacosServiceInstance instance = new NacosServiceInstance();
        instance.setServiceId("svc");
        instance.setInstanceId(host);
        instance.setHost(host);
        instance.setPort(8080);
        Map<String, String> allMetadata = new HashMap<>(metadata);
        // Both instances get weight 1 and are marked healthy, so neither is favoured or dropped by
        // the weighted pick.
        allMetadata.put("nacos.weight", "1");
        allMetadata.put("nacos.healthy", "true");
        instance.setMetadata(allMetadata);
        return instance;
    }

    private MpLoadBalancer balancer(String envTag, Map<String, String> mappings) {
        StaticListableBeanFactory beanFactory = new StaticListableBeanFactory();
        // The supplier lists both instances for service svc, the same id the balancer is built
        // for.
        beanFactory.addBean("supplier", ServiceInstanceListSuppliers.from("svc", plain, gray));
        ObjectProvider<ServiceInstanceListSupplier> provider = beanFactory.getBeanProvider(ServiceInstanceListSupplier.class);
        MpLoadBalancerProperties properties = new MpLoadBalancerProperties();
        // A null mapping map means no service is overridden.
        properties.setServiceMappings(mappings);
        return new MpLoadBalancer(provider, "svc", envTag, properties);
    }

    private String choose(MpLoadBalancer balancer, String tagHeader) {
        HttpHeaders headers = new HttpHeaders();
        if (tagHeader != null) {
            headers.add("mp-tag", tagHeader);
        }
        // Only the headers matter for the choice; the URL names the service svc.
        RequestData requestData = new RequestData(HttpMethod.GET, URI.create("http://svc/x"), headers, null, null);
        // block waits for the reactive choice to finish before the host is read.
        Response<ServiceInstance> response = balancer.choose(new DefaultRequest<>(new RequestDataContext(requestData))).block();
        return response.getServer().getHost();
    }

    @Test
    void chooseByTagThenDefaultThenMapping() {
        // The gray header selects the gray instance.
        assertThat(choose(balancer(null, null), "gray")).isEqualTo("gray-host");
        // Without a header the env tag gray is used instead.
        assertThat(choose(balancer("gray", null), null)).isEqualTo("gray-host");
        // With no header and no env tag only the untagged instance is chosen.
        assertThat(choose(balancer(null, null), null)).isEqualTo("plain-host");
        // No instance carries blue, so the choice falls back to the untagged instance.
        assertThat(choose(balancer(null, null), "blue")).isEqualTo("plain-host");
        // The mapping for svc wins even over the gray header; the host part of mapped-host:9000 is
        // the answer.
        assertThat(choose(balancer(null, Map.of("svc", "mapped-host:9000")), "gray")).isEqualTo("mapped-host");
    }
}
