/*
 * Picks one instance of a discovered service for each load-balanced call. choose takes the first
 * instance list from the supplier and passes it to getInstanceResponse. That method first honours
 * a fixed host:port mapping from the properties. Otherwise it narrows the list to instances whose
 * metadata tag matches the request's tag, falls back to untagged instances, and makes a weighted
 * random pick. The tag comes from the mp-tag header when the request carries client request data,
 * and otherwise from the environment tag given at construction.
 */
package com.renrelin.mp.bc.common.lb;

import com.alibaba.cloud.nacos.balancer.NacosBalancer;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.cloud.client.DefaultServiceInstance;
import org.springframework.cloud.client.ServiceInstance;
import org.springframework.cloud.client.loadbalancer.DefaultResponse;
import org.springframework.cloud.client.loadbalancer.EmptyResponse;
import org.springframework.cloud.client.loadbalancer.Request;
import org.springframework.cloud.client.loadbalancer.RequestDataContext;
import org.springframework.cloud.client.loadbalancer.Response;
import org.springframework.cloud.loadbalancer.core.NoopServiceInstanceListSupplier;
import org.springframework.cloud.loadbalancer.core.ReactorServiceInstanceLoadBalancer;
import org.springframework.cloud.loadbalancer.core.ServiceInstanceListSupplier;
import org.springframework.http.HttpHeaders;

import reactor.core.publisher.Mono;

public class MpLoadBalancer implements ReactorServiceInstanceLoadBalancer {

    /**
     * Metadata key that places each instance in a tag group; an instance without it joins the
     * "default" group.
     */
    private static final String TAG_KEY = "tag";

    /**
     * Property that the client configuration reads to supply envTag, the tag used when a request
     * has no mp-tag header.
     */
    public static final String TAG_ENV_KEY = "spring.cloud.nacos.discovery.metadata.tag";

    private static final Logger log = LoggerFactory.getLogger(MpLoadBalancer.class);

    private final String serviceId;

    /**
     * Null when the property is unset; untagged requests then go straight to the default group.
     */
    private final String envTag;

    private ObjectProvider<ServiceInstanceListSupplier> serviceInstanceListSupplierProvider;

    private final MpLoadBalancerProperties properties;

    public MpLoadBalancer(ObjectProvider<ServiceInstanceListSupplier> serviceInstanceListSupplierProvider,
            String serviceId, String envTag, MpLoadBalancerProperties properties) {
        this.serviceId = serviceId;
        this.envTag = envTag;
        this.serviceInstanceListSupplierProvider = serviceInstanceListSupplierProvider;
        this.properties = properties;
    }

    @Override
    public Mono<Response<ServiceInstance>> choose(Request request) {

        // The supplier is looked up on every call; without a supplier bean the no-op supplier is
        // used.
        ServiceInstanceListSupplier supplier = this.serviceInstanceListSupplierProvider
                .getIfAvailable(NoopServiceInstanceListSupplier::new);
        // next() takes only the first list the supplier emits, so each selection works on one
        // snapshot.
        return supplier.get().next().map(serviceInstances -> getInstanceResponse(serviceInstances, request));
    }

    private Response<ServiceInstance> getInstanceResponse(List<ServiceInstance> serviceInstances, Request request) {
        // This check runs before the mapping, so a fixed mapping is used only when discovery lists
        // at least one instance.
        if (serviceInstances.isEmpty()) {
            log.warn("No servers available for service: {}", this.serviceId);
            return new EmptyResponse();
        }
        try {
            Map<String, String> serviceMappings = this.properties.getServiceMappings();
            if (null != serviceMappings && serviceMappings.containsKey(this.serviceId)) {
                String ipPort = serviceMappings.get(this.serviceId);
                if (StringUtils.isNotBlank(ipPort)) {
                    log.info("call service [{}] by mapping: [{}]", this.serviceId, ipPort);
                    DefaultServiceInstance instance = new DefaultServiceInstance();
                    String[] arr = ipPort.split(":");
                    instance.setInstanceId(this.serviceId);
                    instance.setHost(arr[0]);
                    instance.setPort(Integer.parseInt(arr[1]));
                    return new DefaultResponse(instance);
                }
            }
            // get client request data context from request
            String tag = this.resolveTag(request);
            // Instances explicitly tagged "default" share this group with untagged ones. Example:
            // A(tag=gray), B(no tag) and C(tag=gray) group as {gray:[A,C], default:[B]}. A request
            // tagged gray picks between A and C, while one tagged blue logs a warning and falls
            // back to [B].
            String defaultTag = "default";
            List<ServiceInstance> instancesToChoose = null;
            // group by tag
            Map<String, List<ServiceInstance>> instancesGroupByTag =
                    serviceInstances.stream().collect(Collectors.groupingBy(o -> Optional
                            .ofNullable(o.getMetadata().get(TAG_KEY)).orElse(defaultTag)));
            // choose by tag
            if (StringUtils.isNotBlank(tag)) {
                if (instancesGroupByTag.containsKey(tag) && !instancesGroupByTag.get(tag).isEmpty()) {
                    log.info("call service [{}] by tag: [{}]", this.serviceId, tag);
                    instancesToChoose = instancesGroupByTag.get(tag);
                } else {
                    log.warn("no service [{}] found by tag: [{}]", this.serviceId, tag);
                }
            }
            // Reached when the tag is blank or matched no group.
            if (null == instancesToChoose || instancesToChoose.isEmpty()) {
                log.info("call service [{}] by default", this.serviceId);
                instancesToChoose = instancesGroupByTag.get(defaultTag);
                // With no untagged instances this returns an empty response, even if instances
                // with other tags exist.
                if (null == instancesToChoose || instancesToChoose.isEmpty()) {
                    log.warn("No default servers available for service: {}", this.serviceId);
                    return new EmptyResponse();
                }
            }
            // random weight balance
            ServiceInstance instance = NacosBalancer.getHostByRandomWeight3(instancesToChoose);
            // The pick is limited to the chosen group, so instances from other tag groups are
            // never returned.
            return new DefaultResponse(instance);
        } catch (Exception e) {
            log.warn("MpLoadBalancer error", e);
            return null;
        }
    }

    /**
     * Only the first mp-tag header value is used. A missing, empty or whitespace-only header falls
     * back to envTag.
     */
    private String resolveTag(Request request) {
        String tag = null;
        Object requestContext = request.getContext();
        // Other context types never consult headers and always use envTag.
        if (requestContext instanceof RequestDataContext) {
            RequestDataContext requestDataContext = (RequestDataContext) requestContext;
            HttpHeaders headers = requestDataContext.getClientRequest().getHeaders();
            tag = headers.getFirst("mp-tag");
        }
        return StringUtils.isBlank(tag) ? this.envTag : tag;
    }

}
