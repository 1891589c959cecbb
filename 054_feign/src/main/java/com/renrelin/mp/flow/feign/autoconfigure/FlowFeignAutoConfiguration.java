/*
 * Exposes the flow server's HTTP clients to the rest of the application as the flow Api
 * interfaces. @EnableFeignClients scans the client package and registers a proxy bean for each
 * @FeignClient interface it finds there. Each @Bean method below asks for one such proxy by its
 * interface type, wraps it in the matching FeignService and returns it under the Api type. A
 * caller that needs, say, delegation operations injects DelegationApi; the call then passes from
 * that service to the client proxy and out over HTTP.
 */
package com.renrelin.mp.flow.feign.autoconfigure;

import com.renrelin.mp.bc.common.annotation.EnableCommonFeignConfig;
import com.renrelin.mp.flow.api.category.FlowCategoryApi;
import com.renrelin.mp.flow.api.communicate.FlowCommunicateApi;
import com.renrelin.mp.flow.api.condition.ConditionMatrixApi;
import com.renrelin.mp.flow.api.customapi.FlowCustomApiApi;
import com.renrelin.mp.flow.api.delegation.DelegationApi;
import com.renrelin.mp.flow.api.instance.FlowInstanceApi;
import com.renrelin.mp.flow.api.log.FlowLogApi;
import com.renrelin.mp.flow.api.model.FlowModelApi;
import com.renrelin.mp.flow.api.node.FlowNodeApi;
import com.renrelin.mp.flow.api.opinion.OpinionPoolApi;
import com.renrelin.mp.flow.api.project.FlowProjectApi;
import com.renrelin.mp.flow.api.script.FlowScriptApi;
import com.renrelin.mp.flow.api.task.FlowTaskApi;
import com.renrelin.mp.flow.feign.client.ConditionMatrixClient;
import com.renrelin.mp.flow.feign.client.DelegationClient;
import com.renrelin.mp.flow.feign.client.FlowCategoryClient;
import com.renrelin.mp.flow.feign.client.FlowCommunicateClient;
import com.renrelin.mp.flow.feign.client.FlowCustomApiClient;
import com.renrelin.mp.flow.feign.client.FlowInstanceClient;
import com.renrelin.mp.flow.feign.client.FlowLogClient;
import com.renrelin.mp.flow.feign.client.FlowModelClient;
import com.renrelin.mp.flow.feign.client.FlowNodeClient;
import com.renrelin.mp.flow.feign.client.FlowProjectClient;
import com.renrelin.mp.flow.feign.client.FlowScriptClient;
import com.renrelin.mp.flow.feign.client.FlowTaskClient;
import com.renrelin.mp.flow.feign.client.OpinionPoolClient;
import com.renrelin.mp.flow.feign.service.ConditionMatrixFeignService;
import com.renrelin.mp.flow.feign.service.DelegationFeignService;
import com.renrelin.mp.flow.feign.service.FlowCategoryFeignService;
import com.renrelin.mp.flow.feign.service.FlowCommunicateFeignService;
import com.renrelin.mp.flow.feign.service.FlowCustomApiFeignService;
import com.renrelin.mp.flow.feign.service.FlowInstanceFeignService;
import com.renrelin.mp.flow.feign.service.FlowLogFeignService;
import com.renrelin.mp.flow.feign.service.FlowModelFeignService;
import com.renrelin.mp.flow.feign.service.FlowNodeFeignService;
import com.renrelin.mp.flow.feign.service.FlowProjectFeignService;
import com.renrelin.mp.flow.feign.service.FlowScriptFeignService;
import com.renrelin.mp.flow.feign.service.FlowTaskFeignService;
import com.renrelin.mp.flow.feign.service.OpinionPoolFeignService;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * With matchIfMissing = true the clients are on by default. If mp.flow-feign.enabled is absent or
 * "true", everything here is registered. Any other value, such as "false", skips this class, so
 * neither the scanned client proxies nor the Api beans come from it.
 */
@ConditionalOnProperty(prefix = "mp.flow-feign", name = "enabled", havingValue = "true", matchIfMissing = true)
@Configuration
@EnableFeignClients(basePackages = "com.renrelin.mp.flow.feign.client")
@EnableCommonFeignConfig
public class FlowFeignAutoConfiguration {

    /**
     * Spring fills the parameter with the proxy that the client scan registered. The declared
     * return type is the Api interface, and that is the type other beans match against when they
     * inject it. The method name, flowCategoryFeignService, becomes the bean name.
     */
    @Bean
    public FlowCategoryApi flowCategoryFeignService(FlowCategoryClient flowCategoryClient) {
        // Beans are singleton-scoped by default, so this runs once and the resulting service holds
        // this single client proxy for the life of the context.
        return new FlowCategoryFeignService(flowCategoryClient);
    }
    /**
     * Arguments are resolved by type. If a client interface is removed from the scanned package,
     * or its package changes, the matching bean method fails at startup with an unsatisfied
     * dependency rather than when it is first called.
     */
    @Bean
    public FlowModelApi flowModelFeignService(FlowModelClient flowModelClient) {
        return new FlowModelFeignService(flowModelClient);
    }

    @Bean
    public FlowProjectApi flowProjectFeignService(FlowProjectClient flowProjectClient) {
        return new FlowProjectFeignService(flowProjectClient);
    }

    @Bean
    public FlowCustomApiApi flowCustomApiFeignService(FlowCustomApiClient flowCustomApiClient) {
        return new FlowCustomApiFeignService(flowCustomApiClient);
    }

    @Bean
    public FlowInstanceApi flowInstanceFeignService(FlowInstanceClient flowInstanceClient) {
        return new FlowInstanceFeignService(flowInstanceClient);
    }

    @Bean
    public FlowTaskApi flowTaskFeignService(FlowTaskClient flowTaskClient) {
        return new FlowTaskFeignService(flowTaskClient);
    }

    @Bean
    public FlowLogApi flowLogFeignService(FlowLogClient flowLogClient) {
        return new FlowLogFeignService(flowLogClient);
    }

    @Bean
    public FlowScriptApi flowScriptFeignService(FlowScriptClient flowScriptClient) {
        return new FlowScriptFeignService(flowScriptClient);
    }

    @Bean
    public DelegationApi delegationFeignService(DelegationClient delegationClient) {
        return new DelegationFeignService(delegationClient);
    }

    @Bean
    public FlowNodeApi flowNodeFeignService(FlowNodeClient flowNodeClient) {
        return new FlowNodeFeignService(flowNodeClient);
    }

    @Bean
    public FlowCommunicateApi flowCommunicateFeignService(FlowCommunicateClient flowCommunicateClient) {
        return new FlowCommunicateFeignService(flowCommunicateClient);
    }

    /**
     * The contract of ConditionMatrixClient appears below. Its proxy sends every request under
     * /api/conditionMatrix on the configured flow server.
     */
    @Bean
    public ConditionMatrixApi conditionMatrixFeignService(ConditionMatrixClient conditionMatrixClient) {
        return new ConditionMatrixFeignService(conditionMatrixClient);
    }

    /**
     * The opinion pool bean follows the same one-client, one-service, one-interface pattern as
     * every method above it.
     */
    @Bean
    public OpinionPoolApi opinionPoolFeignService(OpinionPoolClient opinionPoolClient) {
        return new OpinionPoolFeignService(opinionPoolClient);
    }

}
