/*
 * Registers the remote job endpoint and a RemoteJobService built from the discovery client and the
 * RemoteJobHandler beans. Nothing is registered when mp.remote-job.enabled has a value other than
 * true, and a missing property counts as enabled.
 */
package com.renrelin.mp.bbc.remotejob.config;

import com.renrelin.mp.bbc.remotejob.controller.RemoteJobController;
import com.renrelin.mp.bbc.remotejob.handler.RemoteJobHandler;
import com.renrelin.mp.bbc.remotejob.service.RemoteJobService;

import java.util.List;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.cloud.client.discovery.DiscoveryClient;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;

/**
 * 远程job 配置
 *
 */
@ConditionalOnProperty(prefix = "mp.remote-job", name = "enabled", havingValue = "true", matchIfMissing = true)
@Import({RemoteJobController.class})
public class RemoteJobConfig {

    // The handler list is filled by Spring with the RemoteJobHandler beans found in the context.
    @Bean
    public RemoteJobService remoteJobService(DiscoveryClient discoveryClient, List<RemoteJobHandler> remoteJobHandlers) {
        return new RemoteJobService(discoveryClient, remoteJobHandlers);
    }
}
